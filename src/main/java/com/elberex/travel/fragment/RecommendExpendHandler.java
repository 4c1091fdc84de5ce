/*
 * Updates RecommendExpendFragment's views on message 10, which RecommendExpendResponseListener
 * sends after appending entries. An empty withdrawList shows iconLayout and removes the list;
 * otherwise the reverse. The adapter is then refreshed. Other messages do nothing beyond the base
 * Handler call.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecommendExpendHandler extends Handler {
    final RecommendExpendFragment fragment;

    RecommendExpendHandler( RecommendExpendFragment recommendexpendfragment ) {
        this.fragment = recommendexpendfragment;
    }

    @Override
    public void handleMessage( Message message ) {
        super.handleMessage( message ) ;
        if( message.what == 10 ) {
            if( fragment.withdrawList.size() == 0 ) {
                fragment.iconLayout.setVisibility( View.VISIBLE ) ;
                fragment.listView.setVisibility( View.GONE ) ;
            } else {
                fragment.iconLayout.setVisibility( View.GONE ) ;
                fragment.listView.setVisibility( View.VISIBLE ) ;
            }
            fragment.adapter.notifyDataSetChanged() ;
        }
    }
}
