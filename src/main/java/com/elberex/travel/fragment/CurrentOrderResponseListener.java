/*
 * Parses the current-orders reply for CurrentFragment. On resCode "1" it reads the "order" array
 * string from "data" and adds a DriverInfo when "jumpData" is present. It then converts the orders
 * with Gson through OrderListTypeToken and posts message 1 to the fragment's handler to refresh
 * the list. On resCode "0" it dismisses the loading dialog and logs out through the host
 * OrderActivity.
 */
package com.elberex.travel.fragment;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.activity.OrderActivity;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.info.DriverInfo;
import com.elberex.travel.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class CurrentOrderResponseListener implements Response.Listener {
    final CurrentFragment fragment;

    CurrentOrderResponseListener(CurrentFragment currentfragment) {
        fragment = currentfragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleCurrentOrders((JSONObject)obj);
    }

    public void handleCurrentOrders(JSONObject jsonobject) {
        Log.e("log", "\u5F53\u524D\u8BA2\u5355" + jsonobject.toString());
        if(jsonobject.optString("resCode").equals("1")) {
            JSONObject jsonobject1 = jsonobject.optJSONObject("data");
            String s = jsonobject1.optString("order");
            if(s.equals("[]"));
            // A driver is added only when "jumpData" exists; otherwise drivers is left as it was.
            if(jsonobject1.has("jumpData")) {
                String s1 = jsonobject1.optString("jumpData");
                DriverInfo driverinfo = fragment.gson.fromJson(s1, DriverInfo.class);
                fragment.drivers.add(driverinfo);
            }
            List<CarOrderInfo> orderlist = fragment.gson.fromJson(s, new OrderListTypeToken(this).getType());
            // Orders are appended, so entries already in fragment.orders are kept.
            fragment.orders.addAll(orderlist);
            fragment.handler.sendEmptyMessage(1);
        }
        if(jsonobject.optString("resCode").equals("0")) {
            ToastUtils.show(fragment.getActivity(),"用户已在其他设备登录，请重新登录",Toast.LENGTH_SHORT);
            fragment.loadingDialog.dismiss();
            ((OrderActivity)fragment.getActivity()).logout();
        }
    }
}
