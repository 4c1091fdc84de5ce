/*
 * Shows a three-page swipeable intro built from drawable images, with a dot row marking the
 * current page and a skip label shown on the last page. onCreate first reads the isOne flag and,
 * if it is set, starts WelcomeActivity and resets ActivityStack, then still builds the pages. Each
 * image is decoded in RGB_565 into an ImageView and handed to GuidePagerAdapter, and the pager
 * reports page changes back here. onPageSelected drives updateDots, which moves the enabled state,
 * and also redraws the dot images and toggles skip.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnPageChangeListener,
		OnClickListener {
	/**
	 * Holds only the bitmap decoded most recently, so after onCreate it is the last guide image;
	 * onDestroy recycles that one.
	 */
	private static Bitmap currentBitmap;
	/**
	 * Sets page order and page count; initDots, showPage, updateDots and the page loop all use its
	 * length of 3.
	 */
	private static final int[] guideImages = new int[] { R.drawable.guide1,
			R.drawable.guide2, R.drawable.guide3 };

	private ViewPager pager;
	private TextView skipText;
	private List<View> pageViews;
	private ImageView[] dots;
	/**
	 * Index of the dot that is currently disabled; updateDots re-enables it when another page is
	 * selected.
	 */
	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Defaults to false when the key is absent, so a first launch shows the guide.
		boolean isOne = (Boolean) SpUtils.get(getApplicationContext(), "isOne",
				false);
		// 如果不是第一次启动就开启欢迎界面，并关闭所有Activity
		if (isOne) {
			// Starts WelcomeActivity, calls finishAll on ActivityStack and pushes a new
			// WelcomeActivity object; onCreate then carries on building the guide below.
			startActivity(new Intent(getApplicationContext(),
					WelcomeActivity.class));
			ActivityStack.getInstance().finishAll();
			ActivityStack.getInstance().push(new WelcomeActivity());
		}
		skipText = (TextView) findViewById(R.id.guide_tv);
		skipText.setOnClickListener(this);
		pageViews = new ArrayList<View>();
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(params);
			imgView.setImageBitmap(decodeGuideBitmap(this, guideImages[i]));
			imgView.setScaleType(ScaleType.FIT_XY);
			pageViews.add(imgView);
		}
		pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(pageViews));
		pager.setOnPageChangeListener(this);
		initDots();
	}

	/**
	 * 节省内存
	 */
	private static Bitmap decodeGuideBitmap(Context context, int resId) {
		Options options = new Options();
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving each image's memory;
		// inPurgeable and inInputShareable let the system reclaim the pixel data.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		currentBitmap = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId), null, options);
		return currentBitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
	}

	class GuidePagerAdapter extends PagerAdapter {

		private List<View> views;

		/**
		 * Keeps the given list; page i is views.get(i).
		 */
		public GuidePagerAdapter(List<View> list) {
			this.views = list;
		}

		// removes the page view from the pager
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		// number of pages
		@Override
		public int getCount() {
			// A null list yields zero pages.
			return views != null ? views.size() : 0;
		}

		/**
		 * Adds the page's view at child index 0 of the pager.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	private void initDots() {
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		dots = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			// Requires dot_layout to have at least three ImageView children in page order; a
			// missing child leaves dots[i] null here.
			dots[i] = (ImageView) dotLayout.getChildAt(i);
			dots[i].setEnabled(true);
			// Dots get this click listener, but onClick has no case for them, so a tap falls
			// through to default.
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}
		currentPage = 0;
		// Page 0 starts selected: its dot is disabled and drawn with yuan_huang.
		dots[currentPage].setEnabled(false);
		dots[currentPage].setImageResource(R.drawable.yuan_huang);
	}

	@SuppressWarnings("unused")
	private void showPage(int page) {
		// Ignores out-of-range pages, e.g. -1 or 3 with three images.
		if ((page < 0) || (page >= guideImages.length)) {
			return;
		}
		pager.setCurrentItem(page);
	}

	/**
	 * 底部小点改变
	 */
	private void updateDots(int current) {
		// Returns when current is outside 0..2 or is already current. Moving from page 0 to 1
		// disables dots[1], re-enables dots[0] and sets currentPage to 1.
		if (current < 0 || current > guideImages.length - 1
				|| currentPage == current) {
			return;
		}
		dots[current].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = current;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float 图片偏移百分比, int positionOffsetPixels) {

	}

	// a new page became the current one
	@Override
	public void onPageSelected(int current) {
		updateDots(current);
		// Redraws every dot: yuan_huang for the selected page, yuan_bai for the others.
		for (int i = 0; i < dots.length; i++) {
			if (current == i) {
				dots[i].setImageResource(R.drawable.yuan_huang);
			} else {
				dots[i].setImageResource(R.drawable.yuan_bai);
			}
			// Index 2 is the last of the three pages, so the skip label is visible only there.
			if (current == 2) {
				skipText.setVisibility(View.VISIBLE);
			} else {
				skipText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping skip opens WelcomeActivity and finishes the guide.
		case R.id.guide_tv:
			startActivity(new Intent(getApplicationContext(),
					WelcomeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
