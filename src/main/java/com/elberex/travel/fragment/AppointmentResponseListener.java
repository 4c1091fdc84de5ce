/*
 * Handles the server reply to an appointment order placed from AppointmentFragment. The reply
 * passes through nested checks of versionFlag, resCode, outOrderNumber, flag and isConnection.
 * Only when every check passes is the chosen time saved, an order count of 1 stored and
 * MainActivity opened. Each branch that ends the request dismisses the fragment's loading dialog,
 * and each failing check shows its own message.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.activity.MainActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class AppointmentResponseListener implements Response.Listener{

    final AppointmentFragment fragment;
    /**
     * Appointment time passed in by the fragment; it is saved to shared preferences under
     * "subTime" only on success.
     */
    final String subTime;

    AppointmentResponseListener(AppointmentFragment appointmentfragment, String s) {
        fragment = appointmentfragment;
        subTime = s;
    }

    @Override
    public void onResponse(Object obj) {
        handleOrderResponse((JSONObject)obj);
    }

    public void handleOrderResponse(JSONObject jsonobject) {
        LogUtil.logError("log", "预约"+jsonobject.toString());
        if(jsonobject.optString("versionFlag").equals("1")) {
            if(jsonobject.optString("resCode").equals("1")) {
                if(!jsonobject.optBoolean("outOrderNumber")) {
                    if(jsonobject.optBoolean("flag")) {
                        if(jsonobject.optInt("isConnection") == 1) {
                            jsonobject.optJSONObject("data");
                            SpUtils.put(fragment.getActivity(), "subTime", subTime);
                            SpUtils.put(fragment.getActivity(), "ordersize", Integer.valueOf(1));
                            ToastUtils.show(fragment.getActivity(),"预约成功", Toast.LENGTH_SHORT);
                            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                            fragment.startActivity(intent);
                            fragment.loadingDialog.dismiss();
                        } else {
                            ToastUtils.show(fragment.getActivity(), "下单失败", Toast.LENGTH_SHORT);
                            fragment.loadingDialog.dismiss();
                        }
                    } else {
                        ToastUtils.show(fragment.getActivity(), "\u62B1\u6B49\uFF01\u6709\u4E00\u4E2A\u8BA2\u5355\u672A\u5B8C\u6210\u65E0\u6CD5\u4E0B\u5355", Toast.LENGTH_SHORT);
                        fragment.loadingDialog.dismiss();
                    }
                } else {
                    ToastUtils.show(fragment.getActivity(), "\u62B1\u6B49\uFF01\u53D6\u6D88\u8BA2\u5355\u5DF2\u8FBE\u4E09\u6B21\uFF0C\u4ECA\u65E5\u65E0\u6CD5\u4E0B\u5355\uFF01", Toast.LENGTH_SHORT);
                    fragment.loadingDialog.dismiss();
                }
            } else {
                // A resCode of "0" also takes this branch, so the dialog is dismissed here before
                // the logout check below runs.
                fragment.loadingDialog.dismiss();
            }
            // This check sits inside the versionFlag test, so a login-elsewhere reply is acted on
            // only when versionFlag is "1".
            if(jsonobject.optString("resCode").equals("0")) {
                ToastUtils.show(fragment.getActivity(),"用户已在其他设备登录，请重新登录",Toast.LENGTH_SHORT);
                ((CarActivity)fragment.getActivity()).logout();
            }
        } else {
            // Any versionFlag other than "1", including a missing one, dismisses the dialog and
            // asks the user to update the app.
            fragment.loadingDialog.dismiss();
            ToastUtils.show(fragment.getActivity(),"请更新至最新版本",Toast.LENGTH_SHORT);
        }
    }
}
