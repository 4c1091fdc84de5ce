package com.elberex.travel.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.ToastUtils;

/**
 * When any request from the shopping screen fails, shows a long toast asking the user to check the
 * network and closes the loading dialog so it does not stay showing.
 */
class ShoppingErrorListener  implements Response.ErrorListener {
    final ShoppingActivity activity;
    ShoppingErrorListener(ShoppingActivity activity){
        this.activity=activity;
    }  @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(activity.getApplicationContext(), "请求超时,请检查网络", Toast.LENGTH_LONG);
            activity.loadingDialog.dismiss();
        }

}
