/*
 * Parses the account balance reply for InstantCarFragment. On resCode "1" it copies five values
 * from data into the fragment, logs four of them, and then calls showRechargeDialog, which reads
 * the values just stored. On resCode "0" it shows a toast and logs out through CarActivity. Other
 * codes are ignored.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class InstantCarAccountListener implements Response.Listener {
    final InstantCarFragment fragment;

    InstantCarAccountListener( InstantCarFragment instantcarfragment ) {
        this.fragment = instantcarfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parseBalance( (JSONObject )obj ) ;
    }

    public void parseBalance( JSONObject jsonobject ) {
        LogUtil.logError( "log", "\u6240\u6709\u8D26\u6237\u91D1\u989D" + jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONObject jsonobject1 = jsonobject.optJSONObject( "data" ) ;
            // optDouble gives NaN for a missing key, which then shows as "NaN" in the log line
            // below.
            fragment.accountBalance = jsonobject1.optDouble( "chargeMoney" ) ;
            fragment.pointsBalance = jsonobject1.optDouble( "rebateMoney" ) ;
            fragment.pointsNeeded = jsonobject1.optDouble( "mixRebate" ) ;
            fragment.moneyNeeded = jsonobject1.optDouble( "mixCharge" ) ;
            fragment.certificationStatus = jsonobject1.optInt( "notarizeStatus" ) ;
            LogUtil.logError( "log", "chargeMoney=" + fragment.accountBalance + "rebateMoney=" + fragment.pointsBalance + "mixRebate=" + fragment.pointsNeeded + "mixCharge=" + fragment.moneyNeeded ) ;
            // This runs only after the fields are set. Calling it earlier would show the previous
            // values.
            fragment.showRechargeDialog() ;
        }

        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (CarActivity)fragment.getActivity() ).logout() ;
        }
    }
}
