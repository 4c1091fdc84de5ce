/*
 * Handles the server's reply to a day-rental order, which arrives through onResponse and is
 * checked step by step in handleOrderResponse. Each branch shows a toast. The success branch also
 * stores the submission time and an order count of 1 in preferences, then opens MainActivity.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.activity.MainActivity;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class DayRentOrderResponseListener implements Response.Listener<JSONObject> {
    final DayRentFragment fragment;
    /**
     * Submission time passed in by the fragment; it is saved under "subTime" only when the order
     * succeeds.
     */
    final String subTime;

    DayRentOrderResponseListener(DayRentFragment dayrentfragment, String s) {
        fragment = dayrentfragment;
        subTime = s;
    }

    public void handleOrderResponse(JSONObject jsonobject) {
        // optString yields an empty string for a missing key, so a reply without versionFlag takes
        // the update-your-version branch.
        if(jsonobject.optString("versionFlag").equals("1")) {
            if(jsonobject.optString("resCode").equals("1")) {
                // The checks run in order. outOrderNumber true gives the three-cancellations
                // toast, flag false gives the unfinished-order toast, and isConnection other than
                // 1 gives the order-failed toast. A missing boolean reads as false, so a reply
                // lacking flag lands on the unfinished-order toast.
                if(!jsonobject.optBoolean("outOrderNumber")) {
                    if(jsonobject.optBoolean("flag")) {
                        if(jsonobject.optInt("isConnection") == 1) {
                            jsonobject.optJSONObject("data");
                            SpUtils.put(fragment.getActivity(), "subTime", subTime);
                            SpUtils.put(fragment.getActivity(), "ordersize", Integer.valueOf(1));
                            ToastUtils.show(fragment.getActivity(), "日租成功", Toast.LENGTH_SHORT);
                            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                            fragment.startActivity(intent);
                            fragment.loadingDialog.dismiss();
                        } else {
                            ToastUtils.show(fragment.getActivity(), "下单失败", Toast.LENGTH_SHORT);
                            fragment.loadingDialog.dismiss();
                        }
                    } else {
                        ToastUtils.show(fragment.getActivity(), "抱歉！有一个订单未完成无法下单", Toast.LENGTH_SHORT);
                        fragment.loadingDialog.dismiss();
                    }
                } else {
                    ToastUtils.show(fragment.getActivity(), "抱歉！取消订单已达三次，今日无法下单！", Toast.LENGTH_SHORT);
                    fragment.loadingDialog.dismiss();
                }
            }
            // resCode "0" logs out through the host activity, so the fragment must sit in a
            // CarActivity or the cast throws.
            if(jsonobject.optString("resCode").equals("0")) {
                ToastUtils.show(fragment.getActivity(), "用户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT);
                ((CarActivity)fragment.getActivity()).logout();
            }
        } else {
            fragment.loadingDialog.dismiss();
            ToastUtils.show(fragment.getActivity(), "请更新至最新版本", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        handleOrderResponse(jsonobject);
    }
}
