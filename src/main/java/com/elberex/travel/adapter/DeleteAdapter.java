/*
 * Fills passenger rows with a name, phone and time, each row split into a left content layout and
 * a right panel of fixed width. A tap on the right panel goes through a DeleteClickListener to the
 * listener set with setOnDeleteListener, together with the row's position. Rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteAdapter extends BaseAdapter{
	private Context context;
	private List<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
	private LayoutInflater inflater;
	/**
	 * Width of the right panel in pixels, applied to every row as it is bound.
	 */
	private int rightWidth = 0;
	/**
	 * Stays null until setOnDeleteListener is called, and taps on the right panel do nothing until
	 * then.
	 */
	OnDeleteListener deleteListener = null;
	class ViewHolder{
		LinearLayout leftLayout;
		RelativeLayout rightLayout;
		TextView nameText;//乘车人
		TextView phoneText;//乘车人手机
		TextView timeText;//出发时间
	}
	
	public DeleteAdapter(List<PassengerInfo> passengers,Context context,int rightWidth){
		this.passengers = passengers;
		this.context = context;
		this.rightWidth = rightWidth;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return passengers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if(view == null){
        	holder = new ViewHolder();
        	view = inflater.inflate(R.layout.passadapter, null);
        	holder.leftLayout = (LinearLayout) view.findViewById(R.id.passenger_left);
        	holder.rightLayout = (RelativeLayout) view.findViewById(R.id.passenger_right);
        	holder.nameText = (TextView) view.findViewById(R.id.tv_passenger_name);
        	holder.phoneText = (TextView) view.findViewById(R.id.tv_passenger_phone);
        	holder.timeText = (TextView) view.findViewById(R.id.tv_passenger_time);
        	view.setTag(holder);
        }else {
			holder = (ViewHolder) view.getTag();
		}
          holder.nameText.setText(passengers.get(position).getName());
          holder.phoneText.setText(passengers.get(position).getPhone());
          holder.timeText.setText(passengers.get(position).getTime());
          // Layout params are rebuilt on every bind, with the left part filling the parent and the
          // right part exactly rightWidth wide.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
          holder.leftLayout.setLayoutParams(params);
          
          LinearLayout.LayoutParams rightParams=new LinearLayout.LayoutParams(rightWidth,LinearLayout.LayoutParams.MATCH_PARENT);
          holder.rightLayout.setLayoutParams(rightParams);
          
          // A new listener on each bind captures this position, so a reused row reports the
          // position it now shows, not the one it showed before.
          holder.rightLayout.setOnClickListener(new DeleteClickListener(this,position));
		return view;
	}
	/**
	 * Receives the tapped right panel and the row position.
	 */
	public interface OnDeleteListener{
		void onDelete(View view, int position);
	}
	
	public void setOnDeleteListener(OnDeleteListener listener){
		this.deleteListener = listener;
	}
}
