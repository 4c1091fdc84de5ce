// Stand-in for the WeChat SDK's WXAPIFactory (billing): the IWXAPI it makes talks to no WeChat client, so
// nothing is ever paid; it keeps the last request sent for tests to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI();
    }

    /** WeChat is not installed on this device: requests are kept, never delivered. */
    public static class StandInWXAPI implements IWXAPI {
        private volatile BaseReq lastReq;

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            // The SDK gives true when WeChat receives the request; false here means it went
            // nowhere.
            return false;
        }

        /** For tests: the last request passed to sendReq, or null. */
        public BaseReq getLastReq() {
            return lastReq;
        }
    }
}
