/*
 * Adapter over a list of strings that inflates the same voucher row layout for every position
 * without reading the string there. Only the list's size affects what is shown.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elberex.travel.R;

import java.util.List;

public class VouchersAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	
	public VouchersAdapter(Context context,List<String> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled convertView passed in is ignored, and a fresh row is inflated on every
		// call.
		convertView = inflater.inflate(R.layout.vouchersadapter, null);
		return convertView;
	}

}
