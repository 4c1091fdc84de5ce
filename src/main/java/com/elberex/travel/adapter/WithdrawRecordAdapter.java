/*
 * Lists recommendation withdrawal records, one row per RecommendWithdrawInfo. A view holder kept
 * in the row's tag means findViewById runs only on first inflation. Each row shows the actual
 * money as a blue income amount, the creation time and the description.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.RecommendWithdrawInfo;

import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<RecommendWithdrawInfo> recordList;
	private int 
	displayType;
	
	public WithdrawRecordAdapter(Context context, List<RecommendWithdrawInfo> recordList){
		this.context = context;
		this.recordList = recordList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawRecordViewHolder holder;
		// A new row has its three TextViews looked up once and cached in the tag, while a reused
		// row reads the holder back. Either way, a complete holder exists before any text is set.
		if(null == convertView){
			holder = new WithdrawRecordViewHolder();
			convertView = inflater.inflate(R.layout.withdrawrecord_adapter, null);
			holder.rebateTimeView = (TextView)convertView.findViewById(R.id.tv_withdrawrecordadapter_rebatetime);
			holder.consumeTimeView = (TextView)convertView.findViewById(R.id.tv_withdrawrecordadapter_consumetime);
			holder.consumeTypeView = (TextView)convertView.findViewById(R.id.tv_withdrawrecordadapter_consumetype);
			convertView.setTag(holder);
		}else{
			holder = (WithdrawRecordViewHolder)convertView.getTag();
		}
		// The amount goes into the view named rebateTimeView. For example, actual money "5.00"
		// shows as "￥ +5.00" in opaque blue.
		holder.rebateTimeView.setText("￥ +" + recordList.get(position).getActualMoney());
		holder.rebateTimeView.setTextColor(0xFF0096FF);
		holder.consumeTimeView.setText(recordList.get(position).getCreateTime());
		holder.consumeTypeView.setText(recordList.get(position).getDesc());
		return convertView;
	}
	
	class WithdrawRecordViewHolder{
		TextView rebateTimeView;
		TextView consumeTimeView;
		TextView consumeTypeView;
	}

}
