/*
 * Click listener that dismisses MainActivity's popupWindow4. The clicked view is ignored.
 */
package com.elberex.travel.activity;

import android.view.View;

class MainDismissClickListener implements View.OnClickListener {

    final MainActivity activity;
    MainDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow4.dismiss();
    }

}
