/*
 * Click handler that finishes MainActivity, whichever view it is attached to.
 */
package com.elberex.travel.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MainActivity activity;

    FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
