/*
 * Applies WaitWithdrawFragment's view updates. Message 10 shows iconLayout or the list, depending
 * on whether withdrawList is empty, and refreshes the adapter. Message 998 builds a new
 * WithdrawAdapter over withdrawList with the argument 2, sets it on the list and refreshes it.
 * Other messages are ignored.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.adapter.WithdrawAdapter;

class WaitWithdrawHandler extends Handler {
    final WaitWithdrawFragment fragment;

    WaitWithdrawHandler( WaitWithdrawFragment waitwithdrawfragment ) {
        this.fragment = waitwithdrawfragment;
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
            
        	// YetWithdrawHandler builds the same adapter with 1 in place of 2.
        	fragment.adapter = new WithdrawAdapter(fragment.getActivity(), fragment.withdrawList, 2 );
        	fragment.listView.setAdapter( fragment.adapter ) ;	
        	fragment.adapter.notifyDataSetChanged() ;
        

           
        break;

        default:
            return;
        }
    }
}
