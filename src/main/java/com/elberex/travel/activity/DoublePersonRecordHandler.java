/*
 * Handles message 10 on the handler's thread, which the record listener posts. If records is empty
 * it shows the icon layout and hides the record list, and otherwise it does the reverse. In both
 * cases the adapter is then refreshed.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DoublePersonRecordHandler extends Handler {

    final DoublePersonRecordActivity activity;
    DoublePersonRecordHandler(DoublePersonRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {

            // For example, a response with zero items leaves size 0, so the icon layout is what
            // the user sees.
            if (activity.records.size() == 0) {
                activity.iconLayout.setVisibility(View.VISIBLE);
                activity.recordList.setVisibility(View.GONE);
            } else {
                activity.iconLayout.setVisibility(View.GONE);
                activity.recordList.setVisibility(View.VISIBLE);
            }
            activity.recordAdapter.notifyDataSetChanged();
        }

    }

}
