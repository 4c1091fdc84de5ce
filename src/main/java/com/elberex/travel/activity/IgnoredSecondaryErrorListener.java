/*
 * Volley error callback with an empty body: a failed request is dropped silently, and
 * MainActivity's views and fields stay unchanged.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoredSecondaryErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    IgnoredSecondaryErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
