/*
 * Two-tab order screen. A ViewPager holds a current-journey fragment and a history fragment, with
 * text tabs and an indicator line above them. Tapping a tab only sets the pager item; the pager's
 * onPageSelected callback recolours the tabs and moves the indicator, so taps and swipes share one
 * path. The indicator width is the screen width divided by the page count, and its left margin is
 * that width times the selected position.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.fragment.CurrentFragment;
import com.elberex.travel.fragment.OldJourneyFragment;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.utils.SessionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private CarOrderInfo carOrderInfo = new CarOrderInfo();
	private List<CarOrderInfo> orderList = new ArrayList<CarOrderInfo>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private com.google.gson.Gson gson = new com.google.gson.Gson();
	private View tabView;
	private View secondaryView;

	private ViewPager viewPager;
	private TextView currentTab; // 当前行程
	private TextView oldTab; // 历史行程
	private LinearLayout tabGroup;
	private ImageView indicatorLine;
	/**
	 * Set from fragments.size() in initViews; updateIndicatorWidth and onPageSelected divide by
	 * it, so it must be set before either runs.
	 */
	private int pageCount;

	private Fragment selectedFragment;
	private OrderFragmentAdapter pagerAdapter;
	private CurrentFragment currentJourneyFragment = new CurrentFragment(); // 当前行程
	private OldJourneyFragment oldJourneyFragment = new OldJourneyFragment(); // 历史行程
	private ImageButton backButton;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_carorder);
		// The adapter keeps the same list object as fragments, so the two fragments added below
		// appear in the pager once notifyDataSetChanged is called.
		pagerAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		currentTab = (TextView) findViewById(R.id.rb_order_currjourney);
		oldTab = (TextView) findViewById(R.id.rb_order_oldjourney);
		tabGroup = (LinearLayout) findViewById(R.id.rg_car_order);

		backButton = (ImageButton) findViewById(R.id.car_order_back); // 返回
		backButton.setOnClickListener(this);
		currentTab.setOnClickListener(this);
		oldTab.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		fragments.add(currentJourneyFragment);
		fragments.add(oldJourneyFragment);
		pagerAdapter.notifyDataSetChanged();
		pageCount = fragments.size();
		// Runs last because it divides by pageCount, which stays zero until the line above.
		updateIndicatorWidth();
	}

	private void updateIndicatorWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		indicatorLine = (ImageView) findViewById(R.id.v_order_line);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
		// Example: a 1080-pixel screen with 2 pages gives a 540-pixel indicator.
		lp.width = screenWidth / pageCount;
		indicatorLine.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			currentTab.setTextColor(getResources().getColor(R.color.cline));
			oldTab.setTextColor(getResources().getColor(R.color.tv_black));
			LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
			// Position 0 gives margin 0. For position 1 on a 1080-pixel screen, 1080 / 2 * 1 =
			// 540; the integer division happens first, so a 1081-pixel screen also gives 540.
			lp0.leftMargin = screenWidth / pageCount * position;
			indicatorLine.setLayoutParams(lp0);
			break;

		case 1:
			currentTab.setTextColor(getResources().getColor(R.color.tv_black));
			oldTab.setTextColor(getResources().getColor(R.color.cline));
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
			lp1.leftMargin = screenWidth / pageCount * position;
			indicatorLine.setLayoutParams(lp1);
			break;

		// Positions other than 0 and 1 leave the tabs unchanged; the adapter holds only two pages.
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_order_back: // 返回
			finish();
			break;
		case R.id.rb_order_currjourney: // 当前行程
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_order_oldjourney: // 历史行程
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Pager adapter backed by the activity's list. getItem returns the stored instances rather
	 * than creating new fragments.
	 */
	class OrderFragmentAdapter extends FragmentStatePagerAdapter {
		List<Fragment> fragments = new ArrayList<Fragment>();

		public OrderFragmentAdapter(android.support.v4.app.FragmentManager fragmentManager, List<Fragment> fragments) {
			super(fragmentManager);
			// The caller's list replaces the empty list from the field initializer, so later
			// additions to that list show up here.
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Clears the session and blanks phoneNumber and sessionId in the "isFirst" preferences,
	 * committing synchronously. It then closes this screen, opens LoginActivity, stops JPush and
	 * clears its alias and tags.
	 */
	public void logout() {
		SessionUtils.clear();
		SharedPreferences mShare = getSharedPreferences("isFirst", MODE_PRIVATE);
		SharedPreferences.Editor editor = mShare.edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		finish();
		startActivity(new Intent(this, LoginActivity.class));
		JPushInterface.stopPush(this);//停止极光推送
		JPushInterface.setAliasAndTags(this, "", null);//清空极光推送TAG标签
	}
}
