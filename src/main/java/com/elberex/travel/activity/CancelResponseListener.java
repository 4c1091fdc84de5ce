/*
 * Handles the order-cancel reply for CancelActivity. Success needs both resCode "1" and
 * isConnection 1: it resets the saved "ordersize" to 0, shows a toast, opens MainActivity and
 * clears the activity stack. resCode "1" with any other isConnection shows a failure toast. Every
 * other resCode, including a missing one, logs out.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class CancelResponseListener implements Response.Listener {
    final CancelActivity activity;

    CancelResponseListener(CancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCancelResponse((JSONObject) response);
    }

    public void handleCancelResponse(JSONObject jsonResponse) {
        LogUtil.logError("cancel", jsonResponse.toString());
        if (jsonResponse.optString("resCode").equals("1")) {
            if (jsonResponse.optInt("isConnection") == 1) {
                SpUtils.saveValue(this.activity.getApplicationContext(), "ordersize", Integer.valueOf(0));
                ToastUtils.showToast(this.activity.getApplicationContext(), "订单取消成功", Toast.LENGTH_SHORT);
                this.activity.loadingDialog.dismiss();
                // The order is: start MainActivity, finish every stacked activity, then push a
                // newly constructed MainActivity object, which is separate from the instance the
                // intent launches.
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MainActivity.class));
                ActivityStack.getInstance().finishAll();
                ActivityStack.getInstance().push(new MainActivity());
            } else {
                ToastUtils.showToast(this.activity.getApplicationContext(), "取消失败", Toast.LENGTH_SHORT);
                this.activity.loadingDialog.dismiss();
            }
        } else {
            activity.logout();
        }
    }
}
