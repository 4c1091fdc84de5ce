/*
 * Fills rebate rows whose look depends on a type fixed when the adapter is built. Types 1 and 2
 * show a plus amount in opaque blue with the row's phone and a label, and type 3 shows a minus
 * amount in opaque red. Any other type leaves the inflated row untouched. Rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.RecommendNoWithdrawInfo;

import java.util.List;

public class RecommendAdapter extends BaseAdapter{
	private List<RecommendNoWithdrawInfo> infos;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set once in the constructor and read on every bind, so it applies to every row alike.
	 */
	private int type;
	class ViewHolder{
		TextView moneyText;
		TextView typeText;//消费类型
		TextView rebateTimeText;//返利时间
	}
	public RecommendAdapter(Context context,List<RecommendNoWithdrawInfo> infos,int type){
		this.context = context;
		this.infos = infos;
		inflater = LayoutInflater.from(context);
		this.type = type;
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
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
			view = inflater.inflate(R.layout.recommend_adapter, null);
			holder.moneyText = (TextView) view.findViewById(R.id.tv_recommendadapter_money);
			holder.typeText = (TextView) view.findViewById(R.id.tv_recommendadapter_consumetype);
			holder.rebateTimeText = (TextView) view.findViewById(R.id.tv_recommendadapter_rebatetime);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		if(type==1){
			// Money 15 shows as "￥ +15", and the label is the phone number followed by a monthly
			// consumption text.
			holder.moneyText.setText("￥"+" +" + infos.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			holder.typeText.setText(infos.get(position).getPhone()+"当月消费");
			// Types 1 and 2 hide the rebate time, and type 3 leaves it and the type text as
			// inflated, since neither is filled here.
			holder.rebateTimeText.setVisibility(View.GONE);
		}
		if(type==2){
			holder.moneyText.setText("￥"+" +" + infos.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			// Same as type 1, except the label names the merchant's monthly turnover.
			holder.typeText.setText(infos.get(position).getPhone()+"商家当月周期营业额");
			holder.rebateTimeText.setVisibility(View.GONE);
		}
		if(type==3){
			// Type 3 prints a minus sign, so money 15 reads "￥ -15".
			holder.moneyText.setText("￥"+" -" + infos.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
		}

		return view;
	}

}
