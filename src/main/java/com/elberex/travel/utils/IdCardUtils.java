package com.elberex.travel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验 (18-digit mainland resident ID).
 */
public class IdCardUtils {
    /** First two digits: province-level area codes. */
    private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82" };
    /** ISO 7064 MOD 11-2 weights of the first 17 digits. */
    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    /**
     * @return "" when the number is valid, otherwise the reason it is not
     */
    public static String validateIdCard(String idCard) throws ParseException {
        if (idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String first17 = idCard.substring(0, 17);
        if (!first17.matches("\\d{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }
        char last = Character.toUpperCase(idCard.charAt(17));
        if (!Character.isDigit(last) && last != 'X') {
            return "身份证号码最后一位应为数字或X";
        }

        boolean provinceFound = false;
        for (String code : PROVINCE_CODES) {
            if (code.equals(idCard.substring(0, 2))) {
                provinceFound = true;
                break;
            }
        }
        if (!provinceFound) {
            return "身份证地区编码错误";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (birthday.after(new Date())) {
            return "身份证生日不在有效范围";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != last) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
