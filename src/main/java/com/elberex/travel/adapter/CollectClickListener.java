package com.elberex.travel.adapter;

import android.view.View;

import com.elberex.travel.R;

/**
 * Swaps one row's icon and flips the adapter-wide collectState between 0 and 1. The icon chosen
 * depends on that shared flag, not on the row's own icon.
 */
class CollectClickListener implements View.OnClickListener{
    final PoiAddressAdapter adapter;
    final PoiAddressAdapter.ViewHolder holder;

    CollectClickListener(PoiAddressAdapter adapter, PoiAddressAdapter.ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View uv) {
        if(adapter.collectState == 0){
            holder.collectImage.setImageResource(R.drawable.list_button_shouchang_sel);
            adapter.collectState = 1;
        }else{
            holder.collectImage.setImageResource(R.drawable.list_button_shouchang_nor);
            adapter.collectState = 0;
        }
    }
}
