/*
 * Handler that carries push-alias requests for LoginActivity. LoginTagAliasCallback re-posts
 * message 1001 with the same alias after a failure.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class LoginAliasHandler extends Handler {

    final LoginActivity activity;
    LoginAliasHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // request to set the push alias
            case 1001:
                // msg.obj must be the alias String. No tags are set, and the result goes to the
                // activity's aliasCallback.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null,
                        activity.aliasCallback);
                break;

            default:
                break;
        }
    }

}
