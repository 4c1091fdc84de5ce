// Stands in for the app's servers: the records the stub server (StubServer) keeps in memory for
// customers, orders and their money, plus small helpers (time text, money text, md5, a generated PNG).
package com.elberex.travel.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StubModel {

    private StubModel() {
    }

    /** One passenger account, keyed by phone. */
    static final class Customer {
        final String phone;
        String nickName = "";
        int sex = 1;
        /** Stored avatar: the imageUrl an upload answered (a path on this server), or "". */
        String customerImg = "";
        /** 0 not certified, 1 waiting for review, 2 certified, 3 refused. */
        int notarize;
        String idCardNo, idCardName;
        double balance, rebate, referralMoney;
        String referrer;
        double lastKm, lastMinutes;
        final List<MoneyLog> moneyLogs = new ArrayList<MoneyLog>();
        final List<RebateEntry> rebates = new ArrayList<RebateEntry>();
        final List<ReferralEntry> referralLogs = new ArrayList<ReferralEntry>();
        final List<Long> cancelTimes = new ArrayList<Long>();
        final List<String> feedbacks = new ArrayList<String>();

        Customer(String phone) {
            this.phone = phone;
        }
    }

    /** A balance movement; operate codes as MoneyDetailAdapter reads them (1 top-up, 2 car). */
    static final class MoneyLog {
        final int operate;
        final double money;
        final long time;

        MoneyLog(int operate, double money, long time) {
            this.operate = operate;
            this.money = money;
            this.time = time;
        }
    }

    /** Member rebate record: kind 2 waiting, 4 credited (opertion "1" in, "2" out), 3 spent. */
    static final class RebateEntry {
        int kind;
        final double money;
        final String consumeType;
        final long consumeTime;
        final long rebateTime;
        final String opertion;

        RebateEntry(int kind, double money, String consumeType, long consumeTime, long rebateTime, String opertion) {
            this.kind = kind;
            this.money = money;
            this.consumeType = consumeType;
            this.consumeTime = consumeTime;
            this.rebateTime = rebateTime;
            this.opertion = opertion;
        }
    }

    /** Referral money record: inout 1 a reward earned, inout 0 money moved out; type 0 person, 1 merchant. */
    static final class ReferralEntry {
        final int type;
        final int inout;
        final double money;
        final long time;
        final String desc;

        ReferralEntry(int type, int inout, double money, long time, String desc) {
            this.type = type;
            this.inout = inout;
            this.money = money;
            this.time = time;
            this.desc = desc;
        }
    }

    /** A car order. Status: 0 waiting for a driver, 1 driver set off, 2 driver arrived, 3 on the trip,
     *  4 finished, 6 cancelled, 7 abnormal, 8 abnormal mended. */
    static final class Order {
        String orderNo, phone, startAddress = "", endAddress = "", subTime = "";
        String realPersonPhone = "";
        int kind, carKind, payType = 1, status, useDay;
        double sLat, sLng, eLat, eLng, estimate, km, minutes;
        double startFee, kmFee, timeFee, total, discount;
        long createTime, statusTime, endTime;
        String driverPhone, driverName, plateNo, brandName, color;
        String cancelDesc;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as text: 35.5 → "35.5", 50 → "50". */
    static String money(double value) {
        return BigDecimal.valueOf(round(value, 2)).stripTrailingZeros().toPlainString();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small plain-colour PNG whose colour comes from the seed (e.g. the picture's path). */
    static byte[] png(String seed, int width, int height) {
        int rgb = seed.hashCode() | 0x303030;
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(zipped);
            z.write(raw);
            z.close();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", head.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
