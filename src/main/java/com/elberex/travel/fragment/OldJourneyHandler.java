/*
 * Runs OldJourneyFragment's view updates on the handler's thread. Message 1, sent by
 * OldJourneyResponseListener after it appends orders, picks between the empty state and the list,
 * refreshes the adapter and closes the loading dialog. Message 2 only refreshes the adapter.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OldJourneyHandler extends Handler {
    final OldJourneyFragment fragment;

    OldJourneyHandler( OldJourneyFragment oldjourneyfragment ) {
        this.fragment = oldjourneyfragment;
    }

    @Override
    public void handleMessage( Message message ) {
        super.handleMessage( message ) ;
        switch( message.what ) {
        
        case 1:
            // When orders exist only the list is shown; noJourneyLayout is not touched in that
            // branch and keeps its current visibility.
            if( fragment.orders.size() == 0 ) {
                fragment.noJourneyLayout.setVisibility( View.VISIBLE ) ;
                fragment.listView.setVisibility( View.INVISIBLE ) ;
            } else {
                fragment.listView.setVisibility( View.VISIBLE ) ;
            }
            fragment.adapter.notifyDataSetChanged() ;
            fragment.loadingDialog.dismiss() ;
            break;
        case 2:
            fragment.adapter.notifyDataSetChanged() ;
            break ;

        default:
            break;
        }
    }
}
