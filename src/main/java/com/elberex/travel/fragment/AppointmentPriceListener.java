/*
 * Parses the price-estimate reply for AppointmentFragment. On resCode "1" it reads five nested
 * objects, one per car class, and stores each estimateMoney as a double and each str as a
 * description in the matching fragment fields. It then sends message 1 to the fragment's handler
 * and closes the loading dialog. On resCode "0" it shows a toast and logs out through CarActivity.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class AppointmentPriceListener implements Response.Listener {
    final AppointmentFragment fragment;

    AppointmentPriceListener( AppointmentFragment appointmentfragment ) {
        this.fragment = appointmentfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parsePriceEstimates( (JSONObject)obj ) ;
    }

    public void parsePriceEstimates( JSONObject jsonobject ) {
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONObject jsonobject1 = jsonobject.optJSONObject( "comfortList" ) ;
            // estimateMoney is read as a string and parsed, so "35.5" becomes 35.5. An empty or
            // non-numeric string makes parseDouble throw NumberFormatException.
            fragment.carPrice1 = Double.parseDouble( jsonobject1.optString( "estimateMoney" ) ) ;
            fragment.comfortDesc = jsonobject1.optString( "str" ) ;
            JSONObject jsonobject2 = jsonobject.optJSONObject( "businessList" ) ;
            fragment.carPrice2 = Double.parseDouble( jsonobject2.optString( "estimateMoney" ) ) ;
            fragment.businessDesc = jsonobject2.optString( "str" ) ;
            JSONObject jsonobject3 = jsonobject.optJSONObject( "richList" ) ;
            fragment.carPrice3 = Double.parseDouble( jsonobject3.optString( "estimateMoney" ) ) ;
            fragment.richDesc = jsonobject3.optString( "str" ) ;
            JSONObject jsonobject4 = jsonobject.optJSONObject( "luxuryList" ) ;
            fragment.carPrice4 = Double.parseDouble( jsonobject4.optString( "estimateMoney" ) ) ;
            fragment.luxuryDesc = jsonobject4.optString( "str" ) ;
            // economyList fills slot 0 even though it is read last. The slot numbers match the
            // positions AppointmentSlideListener uses to pick a price.
            JSONObject jsonobject5 = jsonobject.optJSONObject( "economyList" ) ;
            fragment.carPrice0 = Double.parseDouble( jsonobject5.optString( "estimateMoney" ) ) ;
            fragment.economyDesc = jsonobject5.optString( "str" ) ;
            // Message 1 is sent only after all ten fields are set, so whatever the handler does
            // with it sees a full set of estimates.
            fragment.handler.sendEmptyMessage( 1 ) ;
            fragment.loadingDialog.dismiss() ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (CarActivity)fragment.getActivity() ).logout() ;
        }
    }
}
