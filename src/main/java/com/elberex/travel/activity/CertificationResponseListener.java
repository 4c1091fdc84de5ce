/*
 * Handles the qualification-submission reply. resCode "1" finishes CertificationActivity, opens
 * CertificationIngActivity and dismisses the loading dialog. resCode "0" only dismisses the
 * dialog, and other codes leave it showing.
 */
package com.elberex.travel.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;

import org.json.JSONObject;

class CertificationResponseListener implements Response.Listener {
    final CertificationActivity activity;

    CertificationResponseListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCertificationResponse((JSONObject) response);
    }

    public void handleCertificationResponse(JSONObject jsonResponse) {
        LogUtil.logError("log", "提交资质" + jsonResponse.toString());
        if (jsonResponse.optString("resCode").equals("1")) {
            jsonResponse.optJSONObject("data");
            // finish() only marks the activity for finishing, so startActivity and the dialog
            // dismiss below still run on it.
            activity.finish();
            activity.startActivity(new Intent(activity.getApplicationContext(), CertificationIngActivity.class));
            activity.loadingDialog.dismiss();
        }
        if (jsonResponse.optString("resCode").equals("0")) {
            activity.loadingDialog.dismiss();
        }
    }
}
