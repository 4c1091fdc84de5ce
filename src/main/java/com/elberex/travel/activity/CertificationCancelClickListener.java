/*
 * Click handler for the cancel choice of CertificationActivity's picker popup; it keeps the
 * activity reference only to reach its popupWindow.
 */
package com.elberex.travel.activity;

import android.view.View;

class CertificationCancelClickListener implements View.OnClickListener {
    final CertificationActivity activity;

    CertificationCancelClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup without acting on any choice.
        activity.popupWindow.dismiss();
    }
}
