package com.elberex.travel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the screens share: the phone-number and special-character checks, and the one preferences file. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void phoneNumbersAreElevenDigitMobileNumbers() {
        assertTrue(CommonUtils.isPhoneNumber("13812345678"));
        assertFalse(CommonUtils.isPhoneNumber("1381234567"));
        assertFalse(CommonUtils.isPhoneNumber("23812345678"));
        assertFalse(CommonUtils.isPhoneNumber("1381234567a"));
    }

    @Test
    public void specialCharactersAreRefusedButPlainTextIsNot() {
        assertTrue(CommonUtils.containsSpecialChar("司机#迟到"));
        assertFalse(CommonUtils.containsSpecialChar("司机迟到，等了很久"));
    }

    @Test
    public void valuesWrittenThroughSpUtilsAreReadFromTheSessionFile() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, "nickName", "小王");
        SpUtils.put(context, "isOne", true);
        assertEquals("小王", context.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getString("nickName", ""));
        context.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().putString("sessionId", "s1").commit();
        assertEquals("s1", SpUtils.get(context, "sessionId", ""));
        assertEquals(true, SpUtils.get(context, "isOne", false));
        SessionUtils.clear();
        assertEquals("", SpUtils.get(context, "sessionId", ""));
    }
}
