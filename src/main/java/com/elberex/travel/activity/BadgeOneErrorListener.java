/*
 * Volley error callback for the first badge image request; it only logs the error's message and
 * string form and leaves the badge view unchanged.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elberex.travel.utils.LogUtil;

class BadgeOneErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    BadgeOneErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logError("log", "角标失败1？" + error.getMessage() + "***"
                + error.toString());
    }
}
