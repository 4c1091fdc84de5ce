/*
 * Updates CurrentFragment's order list view from messages posted to the fragment's handler.
 * Message 1 follows a load of fragment.orders and switches between the list and the no-journey
 * layout. Message 2 builds a fresh CarOrderAdapter over the same orders list and attaches it to
 * the list view. Any other what value is ignored.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.adapter.CarOrderAdapter;

class CurrentFragmentHandler extends Handler {
    final CurrentFragment fragment;

    CurrentFragmentHandler(CurrentFragment currentfragment) {
        fragment = currentfragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            // For an empty list, the no-journey layout is shown and the list hidden.
            case 1:
                if(fragment.orders.size() == 0) {
                    fragment.noJourneyLayout.setVisibility(View.VISIBLE);
                    fragment.noJourneyLayout.setFocusable(true);
                    fragment.listView.setVisibility(View.INVISIBLE);
                } else {
                    // A non-empty list only makes the list visible; noJourneyLayout keeps whatever
                    // visibility it had.
                    fragment.listView.setVisibility(View.VISIBLE);
                }
                fragment.orderAdapter.notifyDataSetChanged();
                fragment.loadingDialog.dismiss();
                break;

            case 2:
                fragment.orderAdapter = new CarOrderAdapter(fragment.getActivity(), fragment.orders);
                fragment.listView.setAdapter(fragment.orderAdapter);
                fragment.orderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
