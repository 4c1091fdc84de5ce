/*
 * Parses a page of rebateList entries for YetWithdrawFragment. On resCode "1" each element of
 * data.rebateList is converted with Gson to WithdrawInfo and appended to withdrawList, and message
 * 10 then tells the handler to redraw. An empty page also turns off pull-to-load-more. On resCode
 * "0" it shows a toast and logs out through UserWithdrawActivity; other codes do nothing.
 */
package com.elberex.travel.fragment;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.elberex.travel.activity.UserWithdrawActivity;
import com.elberex.travel.info.WithdrawInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YetWithdrawResponseListener implements Response.Listener {
    final YetWithdrawFragment fragment;

    YetWithdrawResponseListener( YetWithdrawFragment yetwithdrawfragment ) {
        this.fragment = yetwithdrawfragment;
    }

    @Override
    public void onResponse( Object obj ) {
        parseIncome( (JSONObject)obj ) ;
    }

    public void parseIncome( JSONObject jsonobject ) {
        LogUtil.logError( "log", "\u6536\u652F" + jsonobject.toString() ) ;
        if( jsonobject.optString( "resCode" ).equals( "1" ) ) {
            JSONArray jsonarray = jsonobject.optJSONObject( "data" ).optJSONArray( "rebateList" ) ;
            // The test compares the array's text with "[]", so it matches only an array with zero
            // elements.
            if( jsonarray.toString().equals( "[]" ) ) {
                fragment.listView.setPullLoadEnable( false ) ;
            } else {
                for( int i = 0; i < jsonarray.length(); i++ ) {
                    try{
                        // Parse or access errors are only printed. The add below still runs, using
                        // the value withdrawInfo held before.
                        fragment.withdrawInfo = fragment.gson.fromJson( jsonarray.get( i ).toString(), WithdrawInfo.class ) ;
                    } catch( JsonSyntaxException jsonsyntaxexception ) {
                        jsonsyntaxexception.printStackTrace() ;
                    } catch( JSONException jsonexception ) {
                        jsonexception.printStackTrace() ;
                    }
                  
                  
                    // Entries build up in withdrawList across pages.
                    fragment.withdrawList.add( fragment.withdrawInfo ) ;
                }

            }
            // This is sent after an empty page too, so the handler can show the empty-state icon.
            fragment.handler.sendEmptyMessage( 10 ) ;
        }
        if( jsonobject.optString( "resCode" ).equals( "0" ) ) {
            ToastUtils.show( fragment.getActivity(), "\u7528\u6237\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0 ) ;
            ( (UserWithdrawActivity)fragment.getActivity() ).logout() ;
        }
    }
}
