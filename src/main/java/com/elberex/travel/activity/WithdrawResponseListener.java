/*
 * Handles the transfer reply for WithdrawActivity, and every branch dismisses the loading dialog.
 * resCode "1" with data.status 1 shows a success toast and finishes the activity; any other status
 * shows an insufficient-amount toast. resCode "0" shows a toast that the account is signed in
 * elsewhere and logs out. Any other code only dismisses the dialog.
 */
package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class WithdrawResponseListener implements Response.Listener {
    final WithdrawActivity activity;

    WithdrawResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleTransferResult((JSONObject) response);
    }

    public void handleTransferResult(JSONObject jsonResponse) {
        LogUtil.logError("log", jsonResponse.toString());
        if (jsonResponse.optString("resCode").equals("1")) {
            JSONObject data = jsonResponse.optJSONObject("data");
            // A missing status reads as 0, so it is reported as an insufficient amount rather than
            // as a general error.
            if (data.optInt("status") == 1) {
                ToastUtils.showToast(activity.getApplicationContext(), "转存成功", Toast.LENGTH_SHORT);
                activity.loadingDialog.dismiss();
                activity.finish();
            } else {
                ToastUtils.showToast(activity.getApplicationContext(), "转存金额不足", Toast.LENGTH_SHORT);
                activity.loadingDialog.dismiss();
            }
        } else if (jsonResponse.optString("resCode").equals("0")) {
            ToastUtils.showToast(activity.getApplicationContext(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
            activity.logout();
            activity.loadingDialog.dismiss();
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}
