/*
 * Closes the tracking screen's ad popup on click; nothing else changes.
 */
package com.elberex.travel.activity;

import android.view.View;

class TrackDismissClickListener implements View.OnClickListener {

    final TrackActivity activity;

    TrackDismissClickListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adPopup.dismiss();
    }
}
