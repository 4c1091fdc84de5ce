/*
 * Handles the server's reply to a payment-order request. On a result of "0" it parses the data
 * field into a JDInfo, builds a query string from its fields and opens HouseActivity with urlType
 * "JD" and that string as JDUrl. Otherwise it toasts the result value. Both branches dismiss the
 * activity's loading dialog.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.info.JDInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;

import org.json.JSONObject;

class JdPayResponseListener implements Response.Listener {
    final RechargeActivity activity;
    JdPayResponseListener(RechargeActivity activity){
        this.activity=activity;
    }
        @Override
        public void onResponse(Object response) {
            // The cast assumes the request delivers a JSONObject; any other response type throws
            // ClassCastException here.
            handlePayResponse( (JSONObject) response);
        }


    public void handlePayResponse( JSONObject json){
        LogUtil.log("log", "京东支付" + json.toString());
        String result = json.optString("result");
        // optString returns an empty string for a missing key, so a reply without a result field
        // takes the else branch.
        if (result.equals("0")) {
            String str=json.optString("data");
            // The parsed object is stored on the activity, so other code in the activity can read
            // the same order fields.
            activity.jdInfo =activity.gson.fromJson(str, JDInfo.class);
            //JD支付跳转接口信息
            Intent intent=new Intent(activity.getApplicationContext(),HouseActivity.class);
            intent.putExtra("urlType","JD");
            // Each field value goes through the activity's urlEncode before it is joined with a
            // literal key and an & separator, giving version=...&sign=...&userId=....
            String url="version="+activity.urlEncode(activity.jdInfo.getVersion())+"&sign="+activity.urlEncode(activity.jdInfo.getSign())+"&merchant="+activity.urlEncode(activity.jdInfo.getMerchant())+
                    "&tradeNum="+activity.urlEncode(activity.jdInfo.getTradeNum())+"&tradeName="+activity.urlEncode(activity.jdInfo.getTradeName())+"&tradeTime="+activity.urlEncode(activity.jdInfo.getTradeTime())+
                    "&amount="+activity.urlEncode(activity.jdInfo.getAmount())+
                    "&orderType="+activity.urlEncode(activity.jdInfo.getOrderType())+
                    "&currency="+activity.urlEncode(activity.jdInfo.getCurrency())+
                    "&callbackUrl="+activity.urlEncode(activity.jdInfo.getCallbackUrl())+
                    "&notifyUrl="+activity.urlEncode(activity.jdInfo.getNotifyUrl())+
                    "&userId="+activity.urlEncode(activity.jdInfo.getUserId());
            LogUtil.log("log",url);
            intent.putExtra("JDUrl",url);
            activity.startActivity(intent);
            activity.loadingDialog.dismiss();
        } else {
            // The toast text is the result code itself, read again from the same field.
            String error = json.optString("result");
            ToastUtils.show(activity.getApplicationContext(), error,Toast.LENGTH_LONG);
            activity.loadingDialog.dismiss();
        }



    }
}
