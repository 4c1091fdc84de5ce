/*
 * Fills withdrawal and rebate rows from WithdrawInfo items in one of three modes chosen by
 * displayType at construction. getView reuses rows through a view holder kept in the view's tag,
 * then writes money, time and type text by mode. Mode 1 shows amounts signed by operation. Mode 2
 * shows every item as income with a rebate time. Mode 3 shows debits, with fallbacks for missing
 * fields.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.WithdrawInfo;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<WithdrawInfo> withdrawList;
	/**
	 * Fixed for the adapter's lifetime. Only the values 1, 2 and 3 cause getView to write any
	 * text.
	 */
	private int displayType;//列表显示类型 1、2、3
	
	public WithdrawAdapter(Context context, List<WithdrawInfo> withdrawList, int displayType){
		this.context = context;
		this.withdrawList = withdrawList;
		inflater = LayoutInflater.from(context);
		this.displayType = displayType;
	}

	@Override
	public int getCount() {
		return withdrawList.size();
	}

	@Override
	public Object getItem(int position) {
		return withdrawList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawViewHolder holder;
		// The four TextView lookups run only when a row is first inflated. A recycled row gets its
		// holder back from the tag, which is why the tag is always set here.
		if(null == convertView){
			holder = new WithdrawViewHolder();
			convertView = inflater.inflate(R.layout.withdraw_adapter, null);
			holder.moneyView = (TextView)convertView.findViewById(R.id.tv_withdrawadapter_money);
			holder.consumeTimeView = (TextView)convertView.findViewById(R.id.tv_withdrawadapter_consumetime);
			holder.consumeTypeView = (TextView)convertView.findViewById(R.id.tv_withdrawadapter_consumetype);
			holder.rebateTimeView = (TextView)convertView.findViewById(R.id.tv_withdrawadapter_rebatetime);
			convertView.setTag(holder);
		}else {
			holder = (WithdrawViewHolder)convertView.getTag();
		}
		
		if(displayType == 1){
			// Operation "1" gives a blue "+" amount and "2" a red "-" amount. Any other value
			// leaves moneyView as it last was. The operation must be non-null, or equals is called
			// on null. Mode 1 puts the consume time into rebateTimeView and does not touch
			// consumeTimeView.
			if(withdrawList.get(position).getOpertion().equals("1")){//增加
				holder.moneyView.setText("￥ +"+withdrawList.get(position).getMoney());
				holder.moneyView.setTextColor(0xFF0096FF);
			}
			if(withdrawList.get(position).getOpertion().equals("2")){//减少
				holder.moneyView.setText("￥ -"+withdrawList.get(position).getMoney());
				holder.moneyView.setTextColor(0xFFF70202);
			}
			holder.consumeTypeView.setText(withdrawList.get(position).getConsumeType());
			holder.rebateTimeView.setText(withdrawList.get(position).getConsumeTime());
		}
		if(displayType == 2){
			// Every row in mode 2 is shown as income. For example, money "10" renders as "￥ +10"
			// in blue.
			holder.moneyView.setText("￥ +"+withdrawList.get(position).getMoney());
			holder.moneyView.setTextColor(0xFF0096FF);
			holder.consumeTimeView.setText(withdrawList.get(position).getConsumeTime());
			holder.consumeTypeView.setText(withdrawList.get(position).getConsumeType());
			holder.rebateTimeView.setText("返现时间:" + withdrawList.get(position).getRebateTime());
		}
		if(displayType == 3){
			// Mode 3 falls back whenever the preferred field is null: actual money when money is
			// missing, consume time when create time is missing, consume type when desc is
			// missing. consumeTimeView is then emptied.
			if(withdrawList.get(position).getMoney() == null)
				holder.moneyView.setText("￥- "+withdrawList.get(position).getActualMoney());
			else
				holder.moneyView.setText("￥- "+withdrawList.get(position).getMoney());
			holder.moneyView.setTextColor(0xFFF70202);
			if(withdrawList.get(position).getCreateTime() == null)
				holder.rebateTimeView.setText(withdrawList.get(position).getConsumeTime());
			else
				holder.rebateTimeView.setText(withdrawList.get(position).getCreateTime());
			if(withdrawList.get(position).getDesc() == null)
				holder.consumeTypeView.setText(withdrawList.get(position).getConsumeType());
			else
				holder.consumeTypeView.setText(withdrawList.get(position).getDesc());
			holder.consumeTimeView.setText("");
		}
		
		return convertView;
	}
	
	class WithdrawViewHolder{
		TextView moneyView;
		TextView consumeTimeView;
		TextView consumeTypeView;
		TextView rebateTimeView;
	}

}
