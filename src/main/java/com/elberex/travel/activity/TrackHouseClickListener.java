/*
 * Closes the ad popup, then opens HouseActivity with urlType "HOUSE", the same screen the payment
 * flow opens with urlType "JD".
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

class TrackHouseClickListener implements View.OnClickListener {

    final TrackActivity activity;

    TrackHouseClickListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adPopup.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), HouseActivity.class);
        intent.putExtra("urlType", "HOUSE");
        activity.startActivity(intent);
    }
}
