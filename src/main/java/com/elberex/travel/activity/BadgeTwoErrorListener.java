/*
 * Volley error callback for the second badge image; it logs a fixed message without the error's
 * details and leaves the badge view as it was.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.LogUtil;

class BadgeTwoErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    BadgeTwoErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logError("log", "角标失败2？");
    }
}
