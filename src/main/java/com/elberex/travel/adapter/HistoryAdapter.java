/*
 * Shows each history entry's city name in a row with one text view. getView inflates the row only
 * when none is passed for reuse and keeps the TextView in a ViewHolder on the view's tag. getItem
 * returns the entry itself and the id is its position.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.HistoryInfo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<HistoryInfo> histories;
	
	class ViewHolder{
		TextView addressText;
	}
	
	/**
	 * The list is kept by reference, so getCount follows the caller's changes to it.
	 */
	public HistoryAdapter(Context context,LayoutInflater inflater,List<HistoryInfo> list){
		this.context = context;
		this.histories = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means there is no row to reuse, so one is inflated and tagged with its
        // holder.
        if(view == null){
        	holder = new ViewHolder();
        	view = inflater.inflate(R.layout.history_adapter, null);
        	holder.addressText = (TextView) view.findViewById(R.id.hisaddress);
        	view.setTag(holder);
        }else {
			holder = (ViewHolder) view.getTag();
		}
        holder.addressText.setText(histories.get(position).getCityname());
		return view;
	}

}
