/*
 * Volley error callback that does nothing, so a failed request shows no message and leaves
 * MainActivity's state and views as they were.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// 忽略错误
class IgnoredMainErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    IgnoredMainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
