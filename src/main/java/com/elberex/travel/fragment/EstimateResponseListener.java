/*
 * Loads the estimated price and description for each car class from an estimate reply into
 * DayRentFragment. It then posts REFLECT_CHOOSED to the fragment's dayRentHandler and dismisses
 * the loading dialog. On resCode "0" the user is told of a login elsewhere and is logged out
 * through the host CarActivity.
 */
package com.elberex.travel.fragment;

import android.widget.Toast;
import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class EstimateResponseListener implements Response.Listener {
    final DayRentFragment fragment;

    EstimateResponseListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleEstimate((JSONObject)obj);
    }

    public void handleEstimate(JSONObject jsonobject) {
        if(jsonobject.optString("resCode").equals("1")) {
            jsonobject.optJSONObject("data");
            // The five class objects are read from the top level of the reply and mapped by index:
            // economyList to 0, comfortList to 1, businessList to 2, richList to 3 and luxuryList
            // to 4, matching the tabs in DayRentTabListener.
            JSONObject jsonobject1 = jsonobject.optJSONObject("comfortList");
            // Each list must exist and hold a numeric estimateMoney. A missing object or an empty
            // string throws, so the handler message is not sent and the dialog stays open.
            fragment.priceType1 = Double.parseDouble(jsonobject1.optString("estimateMoney"));
            fragment.carDesc1 = jsonobject1.optString("str");
            JSONObject jsonobject2 = jsonobject.optJSONObject("businessList");
            fragment.priceType2 = Double.parseDouble(jsonobject2.optString("estimateMoney"));
            fragment.carDesc2 = jsonobject2.optString("str");
            JSONObject jsonobject3 = jsonobject.optJSONObject("richList");
            fragment.priceType3 = Double.parseDouble(jsonobject3.optString("estimateMoney"));
            fragment.carDesc3 = jsonobject3.optString("str");
            JSONObject jsonobject4 = jsonobject.optJSONObject("luxuryList");
            fragment.priceType4 = Double.parseDouble(jsonobject4.optString("estimateMoney"));
            fragment.carDesc4 = jsonobject4.optString("str");
            JSONObject jsonobject5 = jsonobject.optJSONObject("economyList");
            fragment.priceType0 = Double.parseDouble(jsonobject5.optString("estimateMoney"));
            fragment.carDesc0 = jsonobject5.optString("str");
            fragment.dayRentHandler.sendEmptyMessage(DayRentFragment.REFLECT_CHOOSED);
            fragment.loadingDialog.dismiss();
        }
        if(jsonobject.optString("resCode").equals("0")) {
            ToastUtils.show(fragment.getActivity(),"用户已在其他设备登录，请重新登录",Toast.LENGTH_SHORT);
            ((CarActivity)fragment.getActivity()).logout();
        }
    }
}
