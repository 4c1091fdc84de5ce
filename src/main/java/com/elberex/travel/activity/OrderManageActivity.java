/*
 * Order menu with four rows that open order lists; a stored trainSwitch setting hides the train
 * row. Car orders go to OrderActivity. House, plane and train orders all open HouseActivity and
 * differ only in the urlType extra.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.view.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderManageActivity extends BaseActivity implements View.OnClickListener {
	private int tempIndex;
	private SwipeListView listView;
	private ArrayList<String> orderItems = new ArrayList<String>();
	private ImageButton backButton;
    private RelativeLayout addressLayout;
    private RelativeLayout houseLayout;
    private RelativeLayout planeLayout;
    private RelativeLayout trainLayout;
    private String trainSwitch;
	private String pageName = "OrderManageActivity";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermanage);
		// Read before initViews, which checks it. The "" default keeps equals() from failing when
		// the key was never saved, and the cast assumes the stored value is a String.
		trainSwitch = (String) SpUtils.get(getApplicationContext(),"trainSwitch", "");
		initViews();
	}
	
	private void initViews() {
		addressLayout = (RelativeLayout) findViewById(R.id.ll_order_address);
	    houseLayout = (RelativeLayout) findViewById(R.id.ll_order_house);
	    planeLayout = (RelativeLayout) findViewById(R.id.ll_order_plane);
	    trainLayout = (RelativeLayout) findViewById(R.id.ll_order_train);
	    backButton = (ImageButton) findViewById(R.id.journey_back);
		backButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		houseLayout.setOnClickListener(this);
		planeLayout.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		LogUtil.logError("log", trainSwitch+"@@");
	    // Only the exact value "0" hides the row; an empty or any other value leaves it visible.
	    if (trainSwitch.equals("0")) {
	    	trainLayout.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.journey_back: // 返回 
			finish();
			break;
		case R.id.ll_order_address: // 车辆订单
			startActivity(new Intent(getApplicationContext(),OrderActivity.class));
			break;
		case R.id.ll_order_house:
			// The urlType value here ("HOUSE_ORDER"), versus "PLANE_ORDER" and "TRAIN_ORDER"
			// below, is the only difference between the three HouseActivity intents.
			Intent houseIntent = new Intent(getApplicationContext(), HouseActivity.class);
			houseIntent.putExtra("urlType", "HOUSE_ORDER");
	 		startActivity(houseIntent);
			break;
		case R.id.ll_order_plane: // 机票订单 
			Intent planeIntent = new Intent(getApplicationContext(), HouseActivity.class);
			planeIntent.putExtra("urlType", "PLANE_ORDER");
	 		startActivity(planeIntent);
			break;
		case R.id.ll_order_train: // 车票订单
			Intent trainIntent = new Intent(getApplicationContext(), HouseActivity.class);
			trainIntent.putExtra("urlType", "TRAIN_ORDER");
	 		startActivity(trainIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		// Paired with onPageEnd in onPause under the same pageName, so analytics records the time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
