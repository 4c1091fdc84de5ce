/*
 * One listener is built for each row bind. The selected flag lives in the row's ViewHolder rather
 * than in the address data, so it follows the row view as it is reused.
 */
package com.elberex.travel.adapter;

import android.view.View;

import com.elberex.travel.R;

/**
 * Swaps one row's icon and flips that row's collectState between 0 and 1.
 */
class CollectClickListener implements View.OnClickListener{
    final PoiAddressAdapter adapter;
    final PoiAddressAdapter.ViewHolder holder;

    CollectClickListener(PoiAddressAdapter adapter, PoiAddressAdapter.ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any state other than 0 is treated as selected.
        if(holder.collectState == 0){
            holder.collectImage.setImageResource(R.drawable.list_button_shouchang_sel);
            holder.collectState = 1;
        }else{
            holder.collectImage.setImageResource(R.drawable.list_button_shouchang_nor);
            holder.collectState = 0;
        }
    }
}
