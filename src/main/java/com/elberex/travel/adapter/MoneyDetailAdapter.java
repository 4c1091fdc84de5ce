/*
 * Fills balance history rows with a transaction label, a signed amount and a time, picked by each
 * record's operation code. getView reuses rows through a ViewHolder on the view's tag, then runs
 * ten separate if tests on the code; since a record holds one code, at most one branch runs.
 * Income and refund codes show a plus sign in blue, spending codes a minus sign in red.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.info.MoneyDetailInfo;

import java.util.List;

public class MoneyDetailAdapter extends BaseAdapter{
	private List<MoneyDetailInfo> details;
	private Context context;
	private LayoutInflater inflater;
	class ViewHolder{
		TextView typeText;
		TextView moneyText;
		TextView remarkText;//备注
		TextView timeText;//交易时间
	}
	public MoneyDetailAdapter(Context context,List<MoneyDetailInfo> details){
		this.context = context;
		this.details = details;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder =null;
		// A null view means there is no row to reuse, so the layout is inflated and its holder
		// stored as the tag.
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.balanceadapter, null);
			holder.typeText = (TextView) view.findViewById(R.id.tv_balanceadapter_inorout);
			holder.moneyText = (TextView) view.findViewById(R.id.tv_balanceadapter_money);
			holder.timeText = (TextView) view.findViewById(R.id.tv_balanceadapter_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		/*operat=1进账(充值) operat=2支出(用车) operat=3支出(酒店) operat=4支出(机票)  operat=5退款(酒店)  operat=6支出(商城)  operat=7退款(火车票)  operat=8支出(火车票)  operat=9退款(机票) operat=10退款(商城)  */
		if(details.get(position).getOperate()==1){
            // Amount 20 on code 1 shows as "￥ +20" in opaque blue. Each branch sets the color
            // because a reused row may still carry the red of a spending record.
            holder.typeText.setText("进账(充值)");
            holder.moneyText.setText("￥"+" +" + details.get(position).getMoney());
            holder.moneyText.setTextColor(0xFF0096FF);
            holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==2){
			// Spending branches write "￥ -" before the amount and color it opaque red, so an
			// amount of 20 reads "￥ -20".
			holder.typeText.setText("支出(用车)");
			holder.moneyText.setText("￥"+" -" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==3){
			holder.typeText.setText("支出(酒店)");
			holder.moneyText.setText("￥" + " -" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==4){
			holder.typeText.setText("支出(机票)");
			holder.moneyText.setText("￥"+" -" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==5){
			// A hotel refund is money coming back, so it takes the plus sign and blue, like a
			// top-up.
			holder.typeText.setText("退款(酒店)");
			holder.moneyText.setText("￥"+" +" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==6){
			holder.typeText.setText("支出(商城)");
			holder.moneyText.setText("￥"+" -" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==8){
			// Code 8 is tested before code 7; the order does not matter since only one can match.
			holder.typeText.setText("支出(火车票)");
			holder.moneyText.setText("￥"+" -" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFFF70202);
			holder.timeText.setText(details.get(position).getTime());

		}if(details.get(position).getOperate()==7){
			// A train ticket refund takes the plus sign and blue.
			holder.typeText.setText("退款(火车票)");
			holder.moneyText.setText("￥"+" +" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			holder.timeText.setText(details.get(position).getTime());

		}if(details.get(position).getOperate()==9){
			holder.typeText.setText("退款(机票)");
			holder.moneyText.setText("￥"+" +" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			holder.timeText.setText(details.get(position).getTime());
		}if(details.get(position).getOperate()==10){
			// A code outside 1 to 10 matches no branch, so a reused row keeps the label, amount,
			// color and time of the record it showed before.
			holder.typeText.setText("退款(商城)");
			holder.moneyText.setText("￥"+" +" + details.get(position).getMoney());
			holder.moneyText.setTextColor(0xFF0096FF);
			holder.timeText.setText(details.get(position).getTime());
		}
		return view;
	}

}
