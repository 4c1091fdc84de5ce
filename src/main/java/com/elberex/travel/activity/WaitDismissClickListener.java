package com.elberex.travel.activity;

import android.view.View;

/**
 * Closes the waiting screen's mPopWindow on click; that popup's dismiss listener, if one is set,
 * then runs.
 */
class WaitDismissClickListener implements  View.OnClickListener{
    final WaitActivity activity;
    WaitDismissClickListener(WaitActivity activity){
        this.activity=activity;
    }
        @Override
        public void onClick(View v) {
            activity.mPopWindow.dismiss();
        }
    }
