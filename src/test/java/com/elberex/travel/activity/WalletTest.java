/*
 * Covers the wallet screens with Robolectric against a StubServer: the wallet rows and their
 * screens, the balance list with its paging, empty state and session logout, and the recharge
 * flow. Recharge tests pick an amount through the number-picker popup and choose a method radio
 * button. They then tap pay through pay(), which idles the main looper past the repeat-tap guard
 * that freshTapGuard zeroes before each test. Each payment method is checked where it leaves the
 * app: the request the stub server receives, the result set on PayTask, the PayReq handed to
 * wxApi, or the intent that opens a bank or JD page. The last two tests drive the H5 and CMB web
 * pages through their ShadowWebView.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Locale;

/** The wallet, the balance and its transactions, the recharge and the CMB payment page. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** A fresh app process: no earlier pay tap for the repeat-tap guard to remember. */
    @Before
    public void freshTapGuard() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void walletRowsOpenTheirScreens() {
        Harness.server();
        Harness.login("13900012001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // rows and screens are parallel arrays, so the row tapped at index i must start
        // screens[i].
        int[] rows = {R.id.ll_mywallet_yue, R.id.ll_mywallet_userwithdraw, R.id.ll_mywallet_recommendwithdraw,
                R.id.ll_mywallet_zhidaocard};
        Class<?>[] screens = {BalanceActivity.class, UserWithdrawActivity.class, RecommendWithdrawActivity.class,
                HouseActivity.class};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            wallet.findViewById(rows[i]).performClick();
            // nextStarted follows each tap, so every row's intent is consumed before the next row
            // is tapped.
            next = Harness.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Only the last intent, the one for HouseActivity, survives the loop, and it must carry
        // urlType "CARD".
        assertEquals("CARD", next.getStringExtra("urlType")); // the travel card's page
    }

    @Test
    public void balanceShowsTheMoneyAndPagesTheTransactions() {
        StubServer server = Harness.server();
        String phone = "13900012002";
        Harness.login(phone);
        // Twelve orders give a first page of ten rows and a second page of two.
        for (int i = 0; i < 12; i++) {
            server.addOrder(phone, 1, 4);
        }
        server.setBalance(phone, 88.5);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        ListView list = (ListView) balance.findViewById(R.id.banlance_listview);
        assertTrue(Harness.waitFor(() -> list.getCount() == 10, 10000));
        assertTrue(Harness.waitFor(() -> Harness.text(balance, R.id.tv_balance_balance).equals("￥88.5"), 10000));
        String rows = Harness.text(balance);
        // At least one row must show the "支出(用车)" label and a ￥ -30 amount, and the message
        // argument prints the whole text if it fails.
        assertTrue(rows, rows.contains("支出(用车) | ") && rows.contains(" | ￥ -30"));
        // With rows present, the empty icon stays hidden.
        assertEquals(View.GONE, balance.findViewById(R.id.im_banlance_icon).getVisibility());

        list.setSelection(list.getCount() - 1); // the user scrolls to the last row: the next page loads
        assertTrue(Harness.waitFor(() -> list.getCount() == 12, 10000));
        assertEquals("2", server.lastRequest("customer/moneyDetail").get("pageNo").getAsString());
        // This is the baseline for the no-more-pages check: going back to the top and down to the
        // end again, with a second of run time, must send no further moneyDetail request.
        int requests = server.requestCount("customer/moneyDetail");
        list.setSelection(0);
        Harness.run(200);
        list.setSelection(list.getCount() - 1); // the server said no more: no request follows
        Harness.run(1000);
        assertEquals(requests, server.requestCount("customer/moneyDetail"));

        balance.findViewById(R.id.balance_but_ok).performClick();
        assertEquals(RechargeActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void noTransactionsShowTheEmptyIconAndAnEndedSessionLogsOut() {
        StubServer server = Harness.server();
        String phone = "13900012003";
        Harness.login(phone);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // This phone has no orders, so the empty icon shows and the list is hidden.
        assertTrue(Harness.waitFor(() -> balance.findViewById(R.id.im_banlance_icon).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, balance.findViewById(R.id.banlance_listview).getVisibility());

        server.newSession(phone); // the account logged in on another device
        // A second BalanceActivity is built after the server moves the session. Its load must
        // finish it, open LoginActivity and leave sessionId as an empty string.
        BalanceActivity stale = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        assertTrue(Harness.waitFor(stale::isFinishing, 10000));
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE)
                .getString("sessionId", null));
    }

    @Test
    public void rechargeOffersPresetsThePromoAndAPickedAmount() {
        StubServer server = Harness.server();
        Harness.login("13900012004");
        // Preset amounts pair with their bonus points by index (50 with 5, 100 with 12, 200 with
        // 30), which is how the button labels read.
        server.setRechargeOffers(new int[] {50, 100, 200}, new int[] {5, 12, 30});
        String promo = StubServer.SITE + "/cmb/promo.png";
        server.setCmbPromotion(promo);
        SpUtils.put(RuntimeEnvironment.getApplication(), "payImage", promo); // as the home screen stores it
        // The finally clears the offers and the promotion whatever the assertions do, so tests run
        // after this one load without them.
        try {
            RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
            // With a promotion set, popupWindow6 opens on load and shows the promotion picture.
            assertTrue(Harness.waitFor(() -> recharge.popupWindow6 != null && recharge.popupWindow6.isShowing(), 10000));
            ImageView hint = (ImageView) recharge.popupWindow6.getContentView().findViewById(R.id.im_recharge_yiwangtong_hint);
            assertTrue(Harness.waitFor(() -> hint.getDrawable() instanceof BitmapDrawable // the server's 48-px picture
                    && ((BitmapDrawable) hint.getDrawable()).getBitmap().getWidth() == 48, 10000));
            // Tapping the picture dismisses the popup.
            hint.performClick();
            assertFalse(recharge.popupWindow6.isShowing());

            assertEquals(View.VISIBLE, recharge.findViewById(R.id.rg_recharge_group).getVisibility());
            assertEquals("充50\t元送\t5积分", Harness.text(recharge, R.id.rb_recharge_button1));
            assertEquals("充200\t元送\t30积分", Harness.text(recharge, R.id.rb_recharge_button3));
            // The first preset is chosen by default, so the amount reads 50 before any tap.
            assertEquals("50", Harness.text(recharge, R.id.tv_recharge_money));
            recharge.findViewById(R.id.rb_recharge_button2).performClick();
            assertEquals("100", Harness.text(recharge, R.id.tv_recharge_money));

            recharge.findViewById(R.id.tv_recharge_add).performClick(); // 其他金额: the picker
            // From here on, the popupWindow6 field holds the number-picker popup in place of the
            // promotion.
            ViewGroup picker = (ViewGroup) recharge.popupWindow6.getContentView().findViewById(R.id.numberpicker_day);
            // Four taps on the picker's third child move it to the value that becomes 500.0 after
            // OK.
            for (int i = 0; i < 4; i++) {
                picker.getChildAt(2).performClick();
            }
            recharge.popupWindow6.getContentView().findViewById(R.id.numberpick_day_ok).performClick();
            // A picked amount is written as a double ("500.0"), while presets show as whole
            // numbers, and picking one unchecks the preset radio.
            assertEquals("500.0", Harness.text(recharge, R.id.tv_recharge_money));
            assertFalse(((RadioButton) recharge.findViewById(R.id.rb_recharge_button2)).isChecked());
            assertEquals(500.0, recharge.amount, 0);

            recharge.findViewById(R.id.tv_recharge_treaty).performClick();
            assertEquals(RechargeTreatyActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        } finally {
            server.setCmbPromotion(null);
            server.setRechargeOffers(new int[0], new int[0]);
        }
    }

    @Test
    public void rechargeRefusedWithoutAmountOrMethod() {
        StubServer server = Harness.server();
        Harness.login("13900012005");
        // The assertions compare against these baselines rather than zero, because the server
        // counts every request it has received.
        int signs = server.requestCount("pay/aliPaySign");
        int flags = server.requestCount("cmb/getCmbiscountFlag");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Waits for the discount-flag request and for the loading dialog to close, so the taps
        // below reach a screen that has finished loading.
        assertTrue(Harness.waitFor(() -> server.requestCount("cmb/getCmbiscountFlag") > flags && !recharge.loadingDialog.isShowing(), 10000));
        // No offers are set here, so the preset group is hidden and no amount is selected, and a
        // method alone is refused with a toast.
        assertEquals(View.GONE, recharge.findViewById(R.id.rg_recharge_group).getVisibility());
        recharge.findViewById(R.id.rb_zhifubaoby).performClick();
        recharge.findViewById(R.id.bt_recharge_ok).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // A second screen gets an amount but no method.
        RechargeActivity noMethod = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        pickFirstAmount(noMethod);
        pay(noMethod);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        // Neither refusal may send an Alipay sign request.
        assertEquals(signs, server.requestCount("pay/aliPaySign"));
    }

    @Test
    public void alipayReportsUnpaidAndPaidAndOnlyAConfirmedPaymentTopsUp() {
        StubServer server = Harness.server();
        String phone = "13900012006";
        Harness.login(phone);
        // Both payments must leave this balance of 20 untouched.
        server.setBalance(phone, 20);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        pickFirstAmount(recharge);
        recharge.findViewById(R.id.rb_zhifubaoby).performClick();
        pay(recharge);
        // With no result set on PayTask, the payment comes back unpaid and the toast reports
        // failure.
        assertTrue(Harness.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject sign = server.lastRequest("pay/aliPaySign");
        // pickFirstAmount confirms the picker without moving it, which gives an amount of 1, sent
        // as totalFee 1.0 with the subject "充值".
        assertEquals(1.0, sign.get("totalFee").getAsDouble(), 0);
        assertEquals("充值", sign.get("subject").getAsString());
        assertEquals(20.0, server.balance(phone), 0);

        // The app reports a result string with resultStatus 9000 as paid.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={success=\"true\"}");
        try {
            pay(recharge);
            assertTrue(Harness.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            // Cleared in finally, so the set result cannot carry over into later tests.
            PayTask.setResultForTest(null);
        }
        // The app tells the server nothing after paying: the balance is the payment service's to top up.
        assertEquals(20.0, server.balance(phone), 0);
    }

    @Test
    public void wechatSendsASignedPayRequest() throws Exception {
        StubServer server = Harness.server();
        String phone = "13900012007";
        Harness.login(phone);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        pickFirstAmount(recharge);
        recharge.findViewById(R.id.rb_weixinby).performClick();
        pay(recharge);
        // wxApi is cast to WXAPIFactory.StandInWXAPI so that getLastReq can read back the request
        // the activity sent.
        WXAPIFactory.StandInWXAPI wx = (WXAPIFactory.StandInWXAPI) recharge.wxApi;
        assertTrue(Harness.waitFor(() -> wx.getLastReq() != null, 10000));
        // The weixinPay request sends the money as "1.0", which is the same amount of 1 that the
        // picker gives by default.
        assertEquals("1.0", server.lastRequest("pay/weixinPay").get("money").getAsString());
        PayReq req = (PayReq) wx.getLastReq();
        assertEquals("wxstub", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The signing key is rebuilt from the prepay id minus its first two characters, followed
        // by the phone, hashed with MD5.
        String key = md5(req.prepayId.substring(2) + phone);
        // The expected sign is the upper-case MD5 hex of the pay fields, joined as key=value pairs
        // in alphabetical key order with the key appended last.
        assertEquals(md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + key).toUpperCase(Locale.ROOT), req.sign);
        // The install-check toast is the last one shown, after the request has been built and
        // sent.
        assertEquals("请确保手机是否安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cmbOpensTheBankPageAndJdOpensItsPage() {
        StubServer server = Harness.server();
        String phone = "13900012008";
        Harness.login(phone);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        pickFirstAmount(recharge);
        recharge.findViewById(R.id.rb_zhaoshangby).performClick();
        pay(recharge);
        // The bank page opens asynchronously, so waitStarted polls for it.
        Intent bank = waitStarted();
        assertEquals(OneWangTongPayActivity.class.getName(), bank.getComponent().getClassName());
        // The CMB page gets the amount as "1", with no decimal part, and the phone as
        // MerchantPara.
        assertEquals("1", bank.getStringExtra("Amount"));
        assertEquals(phone, bank.getStringExtra("MerchantPara"));
        assertEquals(StubServer.SITE + "/cmb/pay", bank.getStringExtra("cmbSubUrl"));

        // Only the method changes, and the amount of 1 picked earlier still holds.
        recharge.findViewById(R.id.rb_jingdongpay).performClick();
        pay(recharge);
        Intent jd = waitStarted();
        assertEquals(HouseActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("JD", jd.getStringExtra("urlType"));
        String query = jd.getStringExtra("JDUrl");
        // Only the fixed parts of the query are pinned: a 32-character sign, a numeric merchant, a
        // T-prefixed trade number, amount=100 for the same recharge of 1, CNY, the encoded
        // callback URL and the phone as userId.
        assertTrue(query, query.matches("version=V2.0&sign=\\w{32}&merchant=\\d+&tradeNum=T\\d+&tradeName=%E8%B4%A6.*"
                + "&amount=100&orderType=1&currency=CNY&callbackUrl=http%3A%2F%2Fwww.travelapp.example%2Fjdpay%2Fcallback"
                + "&notifyUrl=.*&userId=" + phone));
    }

    @Test
    public void h5PayLoadsItsPageAndRefusesAMissingOne() {
        Harness.server();
        Harness.login("13900012009");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Even with a null argument, h5Pay starts H5PayActivity with the url extra set to the page
        // asserted below.
        recharge.h5Pay(null);
        Intent intent = Harness.nextStarted();
        assertEquals(H5PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://m.taobao.com", intent.getStringExtra("url"));
        H5PayActivity page = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://m.taobao.com", web.getLastLoadedUrl());
        // A link that is no Alipay order loads in the page itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.taobao.com/item"));
        // Returning true means the client loaded the link itself, which the last loaded URL
        // confirms.
        assertEquals("http://m.taobao.com/item", web.getLastLoadedUrl());

        // Built without a url extra, so the page shows an error dialog containing "支付参数有误".
        H5PayActivity missing = Robolectric.buildActivity(H5PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5PayActivity.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Harness.text(missing), Harness.text(missing).contains("支付参数有误"));
        // Confirming the dialog, plus 50 ms of run time, leaves the page finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.run(50);
        assertTrue(missing.isFinishing());
    }

    @Test
    public void cmbPageLoadsTheOrderAndClosesOnTheCall() {
        Harness.server();
        Harness.login("13900012010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneWangTongPayActivity.class);
        // Holds every merchant field the page forwards, with cmbSubUrl as the base of the loaded
        // URL.
        intent.putExtra("Amount", "100").putExtra("BillNo", "0000000001").putExtra("BranchID", "0010")
                .putExtra("CoNo", "000000").putExtra("Date", "20260101").putExtra("ExpireTimeSpan", "30")
                .putExtra("MerchantCode", "code").putExtra("MerchantPara", "13900012010")
                .putExtra("MerchantRetPara", "T1").putExtra("MerchantRetUrl", "http://r").putExtra("MerchantUrl", "http://m")
                .putExtra("cmbSubUrl", StubServer.SITE + "/cmb/pay");
        OneWangTongPayActivity page = Robolectric.buildActivity(OneWangTongPayActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.onewangtong_pay_web));
        assertEquals(StubServer.SITE + "/cmb/pay?Amount=100&BillNo=0000000001&BranchID=0010&CoNo=000000&Date=20260101"
                + "&ExpireTimeSpan=30&MerchantCode=code&MerchantPara=13900012010&MerchantRetPara=T1&MerchantRetUrl=http://r"
                + "&MerchantUrl=http://m", web.getLastLoadedUrl());
        // A cmbkeyboard link is left to the WebView, so the client returns false.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://cmbkeyboard/x"));
        // The "[S1]" prefix is stripped from the page title before the title is shown.
        web.getWebChromeClient().onReceivedTitle(page.webView, "[S1]一网通支付");
        assertEquals("一网通支付", Harness.text(page, R.id.tv_onewangtong_title));
        ((OneWangTongPayActivity) web.getJavascriptInterface("getData")).getFinish();
        // The getData JavaScript interface is the activity itself, and calling its getFinish
        // finishes the page.
        assertTrue(page.isFinishing());
    }

    /**
     * Opens the picker and confirms at once, leaving the picker's starting value (an amount of 1)
     * as the recharge amount.
     */
    private static void pickFirstAmount(RechargeActivity recharge) {
        recharge.findViewById(R.id.tv_recharge_add).performClick();
        recharge.popupWindow6.getContentView().findViewById(R.id.numberpick_day_ok).performClick();
    }

    /** Taps pay a little over a second after any earlier tap, so the repeat-tap guard lets it through. */
    private static void pay(RechargeActivity recharge) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        recharge.findViewById(R.id.bt_recharge_ok).performClick();
    }

    /**
     * A one-element array lets the polling lambda pass the started intent back out, and the test
     * fails if none starts within 10 s.
     */
    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        assertTrue(Harness.waitFor(() -> (next[0] = Harness.nextStarted()) != null, 10000));
        return next[0];
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // A signum of 1 keeps the digest positive, and %032x pads with leading zeros, so every
        // hash is 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
