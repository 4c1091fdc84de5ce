/*
 * Forwards a tap to the adapter's delete listener with the position fixed at bind time, and
 * ignores the tap while no listener is set.
 */
package com.elberex.travel.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
    final DeleteAdapter adapter;
    final int position;

    DeleteClickListener(DeleteAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.deleteListener != null){
            adapter.deleteListener.onDelete(view, position);
        }
    }
}
