/*
 * Copies account figures from a balance response into DayRentFragment and then hands control back
 * to it. On resCode "1" the five values from "data" are written to fragment fields first, so
 * checkBalanceAndPay() works on the new numbers. On "0" the user is told of a login on another
 * device and is logged out.
 */
package com.elberex.travel.fragment;

import android.widget.Toast;
import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class AccountBalanceResponseListener implements Response.Listener {
    final DayRentFragment fragment;

    AccountBalanceResponseListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleBalance((JSONObject)obj);
    }

    public void handleBalance(JSONObject jsonobject) {
        LogUtil.logError("log","所有账户金额"+jsonobject.toString());
        if(jsonobject.optString("resCode").equals("1")) {
            JSONObject jsonobject1 = jsonobject.optJSONObject("data");
            fragment.balance = jsonobject1.optDouble("chargeMoney");
            fragment.points = jsonobject1.optDouble("rebateMoney");
            fragment.pointCost = jsonobject1.optDouble("mixRebate");
            fragment.moneyCost = jsonobject1.optDouble("mixCharge");
            fragment.certificationStatus = jsonobject1.optInt("notarizeStatus");
            fragment.checkBalanceAndPay();
        }
        // The host activity must be a CarActivity for the logout call, and any resCode other than
        // "1" or "0" changes nothing.
        if(jsonobject.optString("resCode").equals("0")) {
            ToastUtils.show(fragment.getActivity(),"用户已在其他设备登录，请重新登录",Toast.LENGTH_SHORT);
            ((CarActivity)fragment.getActivity()).logout();
        }
    }
}
