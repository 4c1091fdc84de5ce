/*
 * Completes automatic login to the shop's web pages. It stores the reply's sign and t on the
 * activity, puts them with the activity's phone into an autologin URL that the WebView loads, then
 * closes the loading dialog.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;

import org.json.JSONObject;

class ShoppingLoginResponseListener implements Response.Listener {
    final ShoppingActivity  activity;
    ShoppingLoginResponseListener(ShoppingActivity activity){
        this.activity=activity;
    }
        @Override
        public void onResponse(Object response) {
            handleLoginResponse((JSONObject) response);
        }
        public void handleLoginResponse(JSONObject json) {
            LogUtil.log("商城首页json", json.toString());
            // optString gives an empty string when a key is absent, so the URL is still built and
            // loaded.
            activity.sign = json.optString("sign");
            activity.timestamp = json.optString("t");
            activity.webView.loadUrl("https://mall.shop.example/autologin.htm?phone="
                    + activity.phone + "&nickname=&sign=" + activity.sign + "&t=" + activity.timestamp + "&tourl=");
            activity.loadingDialog.dismiss();
        }


}
