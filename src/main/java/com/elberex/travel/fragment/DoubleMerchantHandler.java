/*
 * On message 10, switches DoubleMerchantFragment between its empty-state icon and its list area
 * based on the size of recommendList. It notifies the adapter in both cases and ignores all other
 * codes.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DoubleMerchantHandler extends Handler {
    final DoubleMerchantFragment fragment;

    DoubleMerchantHandler(DoubleMerchantFragment doublemerchantfragment) {
        fragment = doublemerchantfragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        case 10:
            // The empty case hides listView, while the non-empty case shows frameLayout, so the
            // two branches change different views.
            if(fragment.recommendList.size() == 0) {
                fragment.iconLayout.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                fragment.iconLayout.setVisibility(View.GONE);
                fragment.frameLayout.setVisibility(View.VISIBLE);
            }
            fragment.recommendAdapter.notifyDataSetChanged();
            break;
        }
    }
}
