/*
 * Applies YetWithdrawFragment's view updates on the handler's thread. Message 10 shows iconLayout
 * when withdrawList is empty and the list otherwise, then refreshes the adapter. Message 998
 * builds a new WithdrawAdapter over withdrawList with the argument 1, sets it on the list and
 * refreshes it. Other messages do nothing.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.adapter.WithdrawAdapter;

class YetWithdrawHandler extends Handler {
    final YetWithdrawFragment fragment;

    YetWithdrawHandler( YetWithdrawFragment yetwithdrawfragment ) {
        this.fragment = yetwithdrawfragment;
    }

    @Override
    public void handleMessage( Message message ) {
        super.handleMessage( message ) ;
        switch( message.what ) {
        case 10: 
            if( fragment.withdrawList.size() == 0 ) {
                fragment.iconLayout.setVisibility( View.VISIBLE ) ;
                fragment.listView.setVisibility( View.GONE ) ;
            } else {
                fragment.iconLayout.setVisibility( View.GONE ) ;
                fragment.listView.setVisibility( View.VISIBLE ) ;
            }
            fragment.adapter.notifyDataSetChanged() ;
            return ;

        case 998: 
            // Message 10 reads fragment.adapter when it runs, so after this swap it refreshes the
            // new instance.
            fragment.adapter = new WithdrawAdapter(fragment.getActivity(), fragment.withdrawList, 1 );
        	fragment.listView.setAdapter( fragment.adapter ) ;	
        	fragment.adapter.notifyDataSetChanged() ;
           
        break;
        default:
            return;
        }
    }
}
