/*
 * Lets the user set three counts, shushi, shangwu and haohua, each with an add and a down button
 * and shown in its own TextView, and opens PassengerActivity from the people row and WaitActivity
 * from the OK button. Every listener is this fragment, so all clicks arrive in onClick and are
 * told apart by view id. The counts live only in this fragment's int fields, starting at 0.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.activity.PassengerActivity;
import com.elberex.travel.activity.WaitActivity;

public class EnterpriseFragment extends Fragment implements OnClickListener {
	private View contentView;
	private Button okButton;
	private RelativeLayout peopleLayout;
	private RelativeLayout startTimeLayout;
	private RelativeLayout dayLayout;
	private Button shushiAddButton;
	private Button shushiDownButton;
	private Button shangwuAddButton;
	private Button shangwuDownButton;
	private Button haohuaAddButton;
	private Button haohuaDownButton;
	private TextView shushiNumText;
	/**
	 * Each count is kept equal to the number shown in the TextView declared just before it, and is
	 * never below 0 once a click has been handled.
	 */
	private int shushiCount=0;
	private TextView shangwuNumText;
	private int shangwuCount=0;
	private TextView haohuaNumText;
	private int haohuaCount=0;
	private int unusedCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.enterprise_fragment, null);
		initViews();
		return contentView;
	}
	private void initViews() {
		okButton = (Button) contentView.findViewById(R.id.enterprise_ok);
		peopleLayout = (RelativeLayout) contentView.findViewById(R.id.enterprise_people);
		startTimeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_enterprise_starttime);
		dayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_enterprise_day);
		
		shushiAddButton = (Button) contentView.findViewById(R.id.shushi_add);
		shushiDownButton = (Button) contentView.findViewById(R.id.shushi_down);
		shangwuAddButton = (Button) contentView.findViewById(R.id.shangwu_add);
		shangwuDownButton = (Button) contentView.findViewById(R.id.shangwu_down);
		haohuaAddButton = (Button) contentView.findViewById(R.id.haohua_add);
		haohuaDownButton = (Button) contentView.findViewById(R.id.haohua_down);
		
		shushiNumText = (TextView) contentView.findViewById(R.id.shushi_num);
		shangwuNumText = (TextView) contentView.findViewById(R.id.shangwu_num);
		haohuaNumText = (TextView) contentView.findViewById(R.id.haohua_num);

		okButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		dayLayout.setOnClickListener(this);
		
		shushiAddButton.setOnClickListener(this);
		shushiDownButton.setOnClickListener(this);
		shangwuAddButton.setOnClickListener(this);
		shangwuDownButton.setOnClickListener(this);
		haohuaAddButton.setOnClickListener(this);
		haohuaDownButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens PassengerActivity with startActivity, so no result comes back to this fragment.
		case R.id.enterprise_people:
			startActivity(new Intent(getActivity(),PassengerActivity.class));
			break;
		// Decrement first, then clamp: from 2 the text shows 1; from 0 it goes to -1, which the
		// check turns back into 0 and the text back to "0", so the count never stays negative.
		case R.id.shushi_down:
			shushiNumText.setText((--shushiCount)+"");
			if (shushiCount==-1) {
				shushiCount=0;
				shushiNumText.setText("0");
			}
			break;
		// Adding has no upper limit; the int grows by one per click.
		case R.id.shushi_add:
			shushiNumText.setText((++shushiCount)+"");
			break;
		// Same decrement-then-clamp rule as the shushi counter, applied to shangwuCount.
		case R.id.shangwu_down:
			shangwuNumText.setText((--shangwuCount)+"");
			if (shangwuCount==-1) {
				shangwuCount=0;
				shangwuNumText.setText("0");
			}
			break;
		case R.id.shangwu_add:
			shangwuNumText.setText((++shangwuCount)+"");
			break;
		// Same decrement-then-clamp rule, applied to haohuaCount.
		case R.id.haohua_down:
			haohuaNumText.setText((--haohuaCount)+"");
			if (haohuaCount==-1) {
				haohuaCount=0;
				haohuaNumText.setText("0");
			}
			break;
		case R.id.haohua_add:
			haohuaNumText.setText((++haohuaCount)+"");
			break;
		// Starts WaitActivity with a plain intent; the three counts are not placed on it.
		case R.id.enterprise_ok:
			startActivity(new Intent(getActivity(),WaitActivity.class));
			break;
		}
	}
}
