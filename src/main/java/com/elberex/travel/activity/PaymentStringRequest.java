/*
 * Volley string request whose body is built from OneWangTongPayActivity fields: amount, bill
 * number, branch, company number, date, expiry span, merchant code, merchant parameters and the
 * merchant URLs.
 */
package com.elberex.travel.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PaymentStringRequest extends StringRequest {
    final OneWangTongPayActivity activity;

    PaymentStringRequest(OneWangTongPayActivity activity, int method, String url,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls getParams when it builds the request body, so field values changed after
        // construction are still sent; the params form a body only for methods that carry one,
        // such as POST.
        HashMap<String, String> params = new HashMap<>();
        params.put("Amount", activity.amount);
        params.put("BillNo", activity.billNo);
        params.put("BranchID", activity.branchId);
        params.put("CoNo", activity.coNo);
        params.put("Date", activity.date);
        params.put("ExpireTimeSpan", activity.expireTimeSpan);
        params.put("MerchantCode", activity.merchantCode);
        params.put("MerchantPara", activity.merchantPara);
        params.put("MerchantRetPara", activity.merchantRetPara);
        params.put("MerchantRetUrl", activity.merchantRetUrl);
        params.put("MerchantUrl", activity.merchantUrl);
        return params;
    }
}
