/*
 * Handler for LocationActivity that updates the UI by message code.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {

    final LocationActivity activity;
    LocationHandler(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 1 shows currentAddress and closes the loading dialog.
            case 1:
                activity.currentAddressText.setText(activity.currentAddress);
                activity.loadingDialog.dismiss();
                break;

            // Code 0 relayouts the address list and refreshes its adapter.
            case 0:
                activity.addressListView.requestLayout();
                activity.addressAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
