/*
 * Mirrors the page-load progress into HouseActivity's progress bar.
 */
package com.elberex.travel.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HouseChromeClient extends WebChromeClient {

    final HouseActivity activity;
    HouseChromeClient(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // At 100 the bar is hidden. Any lower value makes a hidden bar visible again, so a new
        // load, for example at progress 10, shows it.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
