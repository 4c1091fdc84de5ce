/*
 * Fills car order rows in an Android list from a list of order objects. getView inflates the row
 * layout only when no view is passed for reuse, keeps the child views in a ViewHolder stored as
 * the view's tag, then writes the time, addresses, order number and passenger type. It also picks
 * a state label and a money line from the order's status code. The constructor keeps the caller's
 * list by reference, so the caller's changes to it show once the list view binds the rows again.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.CarOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class CarOrderAdapter extends BaseAdapter{
	/**
	 * The constructor is the only one and always replaces this empty list with its argument.
	 */
	private List<CarOrderInfo> orders = new ArrayList<CarOrderInfo>(); 
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder{
		ImageView image;
		TextView detailText;//详情
		TextView timeText;//开始时间
		TextView orderNoText;//订单号
		TextView statusText;//乘车人类型
		TextView startAddressText;//开始地址
		TextView endAddressText;//结束地址
		TextView stateText;//订单状态
		TextView moneyText;//用车费用
	}
	public CarOrderAdapter(Context context, List<CarOrderInfo> orders){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.orders = orders;
	}
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means the list has no row to reuse, so a new one is inflated and tagged with
		// its holder; otherwise the holder is read back from the tag.
		if(view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.currentjourney_adapter, null);
			holder.image = (ImageView) view.findViewById(R.id.tv_currentjourney_image);
			holder.detailText = (TextView) view.findViewById(R.id.tv_currentjourney_xq);
			holder.timeText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_time);
			holder.startAddressText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_saddress);
			holder.endAddressText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_eaddress);
			holder.moneyText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_money);
			holder.orderNoText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_orderno);
			holder.stateText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_state);
			holder.statusText = (TextView) view.findViewById(R.id.tv_currentjourneyadapter_status);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// An empty start time still clears the text, so a reused row does not keep the previous
		// order's time.
		if(orders.get(position).getStartTime().isEmpty()){
			holder.timeText.setText("");
		}else {
			holder.timeText.setText(orders.get(position).getStartTime());
		}
		 // The end address follows the same clearing rule.
		 if(orders.get(position).getEndAddress().isEmpty()){
         	holder.endAddressText.setText("");
		 }else {
			 holder.endAddressText.setText(orders.get(position).getEndAddress());
		 }
        	holder.startAddressText.setText(orders.get(position).getStartAddress());
        	// Order number 1001 shows as "订单号 1001", with a space after the label.
        	holder.orderNoText.setText("订单号 "+orders.get(position).getSubOrderNo());

        	holder.statusText.setText(orders.get(position).getPersonType());
        	// Statuses 0 to 3 show the estimate, 4, 7 and 8 show the total, and 6 shows a fixed 0.
        	// Status 5 or any other code sets neither text, so a reused row keeps its old state
        	// and amount. The image and the detail text show unless the status hides them.
        	holder.image.setVisibility(View.VISIBLE);
        	holder.detailText.setVisibility(View.VISIBLE);
        	switch(orders.get(position).getStatus()){
        	case 0:
        		holder.stateText.setText("未开始");
        		holder.moneyText.setText("费用金额："+orders.get(position).getEstimateMoney()+"元");
        		break;
        	case 1:
        		holder.stateText.setText("已出发");
        		holder.moneyText.setText("费用金额："+orders.get(position).getEstimateMoney()+"元");
        		break;
        	case 2:
        		holder.stateText.setText("确认达到");
        		holder.moneyText.setText("费用金额："+orders.get(position).getEstimateMoney()+"元");
        		break;
        	case 3:
        		holder.stateText.setText("行程进行中");
        		holder.moneyText.setText("费用金额："+orders.get(position).getEstimateMoney()+"元");
        		break;
        	case 4:
        		holder.stateText.setText("完成");
        		holder.moneyText.setText("费用金额："+orders.get(position).getTotalMoney()+"元");
        		break;
        	// A cancelled order shows a zero amount whatever its estimate or total holds.
        	case 6:
        		holder.stateText.setText("取消");
        		holder.moneyText.setText("费用金额："+"0元");
        		break;
        	case 7:
        		holder.stateText.setText("异常");
        		holder.moneyText.setText("费用金额："+orders.get(position).getTotalMoney()+"元");
        		// Abnormal orders hide the image and the detail text.
        		holder.image.setVisibility(View.GONE);
        		holder.detailText.setVisibility(View.GONE);
        		break;
        	case 8:
        		holder.stateText.setText("异常修复");
        		holder.moneyText.setText("费用金额："+orders.get(position).getTotalMoney()+"元");
        		break;
        	}
		return view;
	}

}
