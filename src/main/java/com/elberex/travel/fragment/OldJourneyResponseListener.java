/*
 * Parses one page of order history for OldJourneyFragment. On resCode "1" it takes data.order as a
 * JSON string, turns it into CarOrderInfo objects with Gson, appends them to the fragment's orders
 * and sends message 1 to refreshHandler. On resCode "0" it shows a toast, closes the loading
 * dialog and logs out through OrderActivity.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.OrderActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class OldJourneyResponseListener implements Response.Listener {
    final OldJourneyFragment fragment;

    OldJourneyResponseListener( OldJourneyFragment oldjourneyfragment ) {
        this.fragment = oldjourneyfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parseOrders( (JSONObject)obj ) ;
    }

    public void parseOrders( JSONObject jsonobject ) {
        LogUtil.logError( "log", "\u5386\u53F2\u8BA2\u5355" + jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            String s = jsonobject.optJSONObject( "data" ).optString( "order" ) ;
            // An empty page turns off pull-to-load-more. Parsing still goes on, appends zero items
            // and sends message 1, so the view is updated.
            if( s.equals( "[]" ) ) {
                fragment.listView.setPullLoadEnable( false ) ;
            }
            List list = fragment.gson.fromJson( s, new CarOrderListToken(this).getType() ) ;
            // addAll appends rather than replaces, so pages build up in orders.
            fragment.orders.addAll( list ) ;
            fragment.refreshHandler.sendEmptyMessage( 1 ) ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            fragment.loadingDialog.dismiss() ;
            ( (OrderActivity)fragment.getActivity() ).logout() ;
        }
    }
}
