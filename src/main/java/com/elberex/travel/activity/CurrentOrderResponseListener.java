/*
 * Handles the current-order response for MainActivity. On resCode "1" it parses the driver from
 * data.jumpData when that key is present and the order list from data.order, appends both to the
 * activity's lists, stores the list size under "ordersize", and schedules message 2 one second
 * later when that size is positive. Any other result code changes nothing.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.info.DriverInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 当前订单
 */
class CurrentOrderResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    CurrentOrderResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCurrentOrder(response);
    }
    public void handleCurrentOrder(JSONObject response) {
        LogUtil.logError("log", "当前订单" + response.toString());
        String resCode = response.optString("resCode");
        if (resCode.equals("1")) {
            JSONObject orderObject = response.optJSONObject("data");
            String order = orderObject.optString("order");
            if (orderObject.has("jumpData")) {
                String driver = orderObject.optString("jumpData");
                DriverInfo driverInfo = activity.gson.fromJson(driver, DriverInfo.class);
                // The lists are appended to, not replaced, so each successful response adds
                // entries to what is already there.
                activity.driverList.add(driverInfo);
            }
            List<CarOrderInfo> carOrderInfos = activity.gson.fromJson(order,
                    new CarOrderListTypeToken(this).getType());
            activity.carOrderList.addAll(carOrderInfos);
            // The size is written to preferences and read straight back; the value read, not
            // carOrderList.size(), decides whether message 2 is sent, e.g. two orders store 2 and
            // schedule it.
            SpUtils.putValue(activity.getApplicationContext(), "ordersize",
                    activity.carOrderList.size());
            int size = (Integer) SpUtils.getValue(activity
                    .getApplicationContext(), "ordersize", 0);
            if (size > 0) {
                activity.handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }
}
