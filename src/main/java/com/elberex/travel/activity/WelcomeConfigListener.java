/*
 * Stores the download url and latest version from the config reply into WelcomeActivity, then
 * calls loadHomePictures. There is no status check, and missing keys become empty strings.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class WelcomeConfigListener implements Response.Listener {
    final WelcomeActivity activity;

    WelcomeConfigListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        applyConfig((JSONObject) response);
    }

    public void applyConfig(JSONObject response) {
        this.activity.apkUrl = response.optString("url");
        this.activity.latestVersion = response.optString("version");
        activity.loadHomePictures();
    }
}
