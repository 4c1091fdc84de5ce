package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

class HouseRechargeClickListener implements View.OnClickListener {
    
    final HouseActivity activity;
    HouseRechargeClickListener(HouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the recharge screen, then dismisses rechargePopup so the popup is gone when the
        // user returns.
        Intent intent = new Intent(activity.getApplicationContext(),
                RechargeActivity.class);
        activity.startActivity(intent);
        activity.rechargePopup.dismiss();
    }

}
