/*
 * JPush callback for the alias request made by LoginAliasHandler.
 */
package com.elberex.travel.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.NetworkUtils;
import com.elberex.travel.utils.SpUtils;

import java.util.Set;

class LoginTagAliasCallback implements TagAliasCallback {

    final LoginActivity activity;
    LoginTagAliasCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            // On success, isAlias is stored as 1 in shared preferences and a success line is
            // logged.
            case 0:
                logs = "Set tag and alias success";
                SpUtils.put(activity.getApplicationContext(), "isAlias", 1);
                LogUtil.logError("log", logs);
                break;

            // On timeout, a retry is queued only if the network is available: message 1001 with
            // the same alias is sent after 1000 * 30 ms, which is 30 seconds. Without a network,
            // nothing is queued or logged.
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias), 1000 * 30);
                    LogUtil.logError("log", logs);
                }

                break;

            // Every other error code takes the same retry path: if the network is available, 1001
            // is re-posted after 30 seconds and the code is logged.
            default:
                logs = "Failed with errorCode = " + code;
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias), 1000 * 30);
                    LogUtil.logError("log", logs);
                }

        }
    }

}
