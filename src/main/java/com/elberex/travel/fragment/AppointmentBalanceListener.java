/*
 * Receives the account balance reply for AppointmentFragment. On resCode "1" it copies five values
 * from the nested data object into the fragment's fields and then calls checkBalance, so that
 * check reads the values just stored. On resCode "0" it shows a toast and logs out through the
 * hosting CarActivity. Any other code leaves the fragment untouched.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class AppointmentBalanceListener implements Response.Listener {
    final AppointmentFragment fragment;

    AppointmentBalanceListener( AppointmentFragment appointmentfragment ) {
        this.fragment = appointmentfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        // Volley passes the reply as Object, and the cast assumes a JSON object request; any other
        // type throws ClassCastException.
        parseBalance( (JSONObject)obj ) ;
    }

    public void parseBalance( JSONObject jsonobject ) {
        LogUtil.logError( "log", "\u6240\u6709\u8D26\u6237\u91D1\u989D" + jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONObject jsonobject1 = jsonobject.optJSONObject( "data" ) ;
            // optDouble returns NaN for a missing key, so an absent field becomes NaN, not zero.
            fragment.balance = jsonobject1.optDouble( "chargeMoney" ) ;
            fragment.points = jsonobject1.optDouble( "rebateMoney" ) ;
            fragment.pointsCost = jsonobject1.optDouble( "mixRebate" ) ;
            fragment.moneyCost = jsonobject1.optDouble( "mixCharge" ) ;
            fragment.certificationStatus = jsonobject1.optInt( "notarizeStatus" ) ;
            // This runs only after all five fields are written, so checkBalance sees the whole
            // reply.
            fragment.checkBalance() ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (CarActivity)fragment.getActivity() ).logout() ;
        }
    }
}
