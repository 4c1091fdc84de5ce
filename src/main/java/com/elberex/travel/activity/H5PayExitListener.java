/*
 * Dialog button callback that finishes H5PayActivity, whichever button position was clicked.
 */
package com.elberex.travel.activity;

import android.content.DialogInterface;

class H5PayExitListener implements DialogInterface.OnClickListener{

    final H5PayActivity activity;
    H5PayExitListener(H5PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        activity.finish();
    }
}
