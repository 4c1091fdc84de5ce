/*
 * Parses the order-detail response for OrderDetailActivity. resCode "1" stores the parsed
 * OrderDetailInfo, sets remark to "1" and starts DriverImageLoadTask on a new thread; resCode "0"
 * shows a logged-in-elsewhere toast and logs the user out.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.elberex.travel.info.OrderDetailInfo;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class OrderDetailResponseListener implements Response.Listener<JSONObject> {
    final OrderDetailActivity activity;

    OrderDetailResponseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleOrderDetail(response);
    }

    public void handleOrderDetail(JSONObject response) {
        Gson gson = new Gson();
        String result = response.optString("resCode");
        if (result.equals("1")) {
            JSONObject jsonObj = response.optJSONObject("data");
            activity.orderDetailInfo = gson.fromJson(jsonObj.toString(),
                    OrderDetailInfo.class);
            activity.remark = "1";
            // The photo download runs off the calling thread; the task reads orderDetailInfo, so
            // it must be assigned before this line.
            new Thread(new DriverImageLoadTask(this)).start();
        }
        if (response.optString("resCode").equals("0")) {
            ToastUtils.showToast(activity.getApplicationContext(),
                    "用户已在其他设备登录，请重新登录", 0);
            activity.logout();
        }
    }
}
