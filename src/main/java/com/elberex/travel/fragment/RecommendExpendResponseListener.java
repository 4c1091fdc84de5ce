/*
 * Parses the reply for RecommendExpendFragment. On resCode "1" it turns each element of the data
 * array into a WithdrawInfo with Gson, appends each to withdrawList, and then sends message 10 to
 * the fragment's handler. On resCode "0" it shows a toast and logs out through
 * RecommendWithdrawActivity.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.elberex.travel.activity.RecommendWithdrawActivity;
import com.elberex.travel.info.WithdrawInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendExpendResponseListener implements Response.Listener {
    final RecommendExpendFragment fragment;

    RecommendExpendResponseListener( RecommendExpendFragment recommendexpendfragment ) {
        this.fragment = recommendexpendfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parseExpend( (JSONObject)obj ) ;
    }

    public void parseExpend( JSONObject jsonobject ) {
        LogUtil.logError( "log", "\u63A8\u8350\u652F\u51FA" + jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONArray jsonarray = jsonobject.optJSONArray( "data" ) ;
            // An empty array takes this empty branch, so nothing is appended, but message 10 is
            // still sent and the empty-state icon appears.
            if( jsonarray.toString().equals( "[]" ) ) {
            } else {
                for( int i = 0; i < jsonarray.length(); i++ ) {
                    try{
                        // Each item passes through the shared withdrawInfo field. A JSONException
                        // from get is only printed, and the add below still runs with whatever the
                        // field already holds.
                        fragment.withdrawInfo = fragment.gson.fromJson( jsonarray.get( i ).toString(), WithdrawInfo.class ) ;
                    } catch( JSONException jsonexception ) {
                        jsonexception.printStackTrace() ;
                    }
                    fragment.withdrawList.add( fragment.withdrawInfo ) ;
                }

            }
            // This is sent outside the else, so an empty reply also refreshes the views.
            fragment.handler.sendEmptyMessage( 10 ) ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (RecommendWithdrawActivity)fragment.getActivity() ).logout() ;
        }
    }
}
