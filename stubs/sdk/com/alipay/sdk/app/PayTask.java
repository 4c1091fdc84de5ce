// Stand-in for the Alipay SDK's PayTask (billing): every payment answers "not paid" (resultStatus 6001) unless
// a test has set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String resultForTest;

    public PayTask(Activity activity) {
    }

    /** Test-only: the result string pay() answers from now on; null restores the unpaid answer. */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }

    /**
     * The order string and the loading flag are ignored; Alipay's pay opens its checkout and
     * blocks until the user finishes.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String result = resultForTest;
        return result != null ? result : UNPAID;
    }

    /** No URL here is an Alipay H5 order: "" lets the page load as it is. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean isShowPayLoading) {
        return new H5PayResultModel("");
    }

    /** No Alipay account is on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
