/*
 * Parses a page of rebateList entries for WaitWithdrawFragment. On resCode "1" each element of
 * data.rebateList becomes a WithdrawInfo through Gson and is appended to withdrawList. Message 10
 * then asks the handler to redraw, and an empty page also turns off pull-to-load-more. On resCode
 * "0" it shows a toast and logs out through UserWithdrawActivity.
 */
package com.elberex.travel.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.elberex.travel.activity.UserWithdrawActivity;
import com.elberex.travel.info.WithdrawInfo;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WaitWithdrawResponseListener implements Response.Listener {
    final WaitWithdrawFragment fragment;

    WaitWithdrawResponseListener( WaitWithdrawFragment waitwithdrawfragment ) {
        this.fragment = waitwithdrawfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parseWithdrawals( (JSONObject)obj ) ;
    }

    public void parseWithdrawals( JSONObject jsonobject ) {
        // The whole raw reply is logged with Android's Log, not LogUtil.
        Log.e( "log", jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONArray jsonarray = jsonobject.optJSONObject( "data" ).optJSONArray( "rebateList" ) ;
            if( jsonarray.toString().equals( "[]" ) ) {
                // Message 10 below is still sent after an empty page, so an empty first page shows
                // the empty-state icon.
                fragment.listView.setPullLoadEnable( false ) ;
            } else {
                for( int i = 0; i < jsonarray.length(); i++ ) {
                    try{
                        // Gson syntax errors and JSONException from get are only printed, and the
                        // add below then runs with the value withdrawInfo held before.
                        fragment.withdrawInfo = fragment.gson.fromJson( jsonarray.get( i ).toString(), WithdrawInfo.class ) ;
                    } catch( JsonSyntaxException jsonsyntaxexception ) {
                        jsonsyntaxexception.printStackTrace() ;
                    } catch( JSONException jsonexception ) {
                        jsonexception.printStackTrace() ;
                    }
                   
                    // withdrawList grows across pages, and nothing in this listener clears it.
                    fragment.withdrawList.add( fragment.withdrawInfo ) ;
                }

            }
            fragment.handler.sendEmptyMessage( 10 ) ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (UserWithdrawActivity)fragment.getActivity() ).logout() ;
        }
    }
}
