/*
 * Shows a full-screen overlay window prompting the user to recharge, with a suggested amount
 * chosen from the bet, and removes it again. All state is static, so only one overlay exists per
 * process; isShowing guards show and hide so repeated calls do not add or remove the view twice.
 * The view's button opens the recharge screen and its background dismisses the overlay, both
 * through hide, and startDelayedHide removes it after three seconds.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberex.travel.R;

public class FloatingRechargeWindow {
	private static View windowView = null;
	private static View rechargeView = null;
	private static WindowManager windowManager = null;
	private static Context appContext = null;
	private static final String WINDOW_NAME = "GotoRechargeWindow";
	public static Boolean isShowing = false;
	public static PopupWindow popupWindow;

	/**
	 * 显示信息
	 *
	 * @param context
	 */
	public static void show(Context context, double betMoney) {
		// 判断是否已显示
		if (isShowing == false) {
			// 窗口显示
			isShowing = true;
			// The window manager comes from the application context; the layout still inflates
			// with the caller's context, which the recharge button also uses to start the
			// activity.
			appContext = context.getApplicationContext();
			windowManager = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			windowView = buildView(context, betMoney);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			// Not focusable and not touch-modal: touches outside the window's bounds pass to
			// windows behind it, though the MATCH_PARENT size makes the window cover the screen.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.format = PixelFormat.TRANSLUCENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			params.windowAnimations = android.R.style.Animation_Toast;
			windowManager.addView(windowView, params);
		}

	}

	public static void startDelayedHide(){
		Log.e("log","线程初始化");
		new Thread(new DelayedHideTask()).start();
	}
	/**
	 * 关闭显示
	 */
	public static void hide() {
		// 如果显示中，关闭显示
		if (isShowing && windowView != null) {
			// removeView requires the view to be attached; the isShowing check keeps a second hide
			// from calling it again.
			windowManager.removeView(windowView);
			isShowing = false;
		}
	}

	private static View buildView(Context context, double betMoney) {
		Log.e("log", "显示悬浮" + betMoney);
		rechargeView = LayoutInflater.from(context).inflate(R.layout.gotorechargewindow, null);
		TextView tvGotoMoney = (TextView) rechargeView.findViewById(R.id.tv_gotomoney);

		LinearLayout backgroundLayout = (LinearLayout) rechargeView.findViewById(R.id.layout_background);

		// Rounds the bet up to a suggested recharge tier; for example 75 falls in 51 to 100 and
		// shows 100, and anything in no range, such as 25000, shows 20000.
		if ((betMoney) >=1 && (betMoney) <= 50)
		{
			tvGotoMoney.setText("50");
		}
		else if ((betMoney) >= 51 && (betMoney) <= 100)
		{
			tvGotoMoney.setText("100");
		}
		else if ((betMoney) >= 101 && (betMoney) <= 200) {
			tvGotoMoney.setText("200");
		}
		else  if ((betMoney) >= 201 && (betMoney) <= 500) {
			tvGotoMoney.setText("500");
		}
		else  if ((betMoney) >= 501 && (betMoney) <= 800) {
			tvGotoMoney.setText("800");
		}
		else  if ((betMoney) >= 801 && (betMoney) <= 1000) {
			tvGotoMoney.setText("1000");
		}
		else  if ((betMoney) >= 1001 && (betMoney) <= 2000) {
			tvGotoMoney.setText("2000");
		}
		else  if ((betMoney) >= 2001 && (betMoney) <= 5000) {
			tvGotoMoney.setText("5000");
		}
		else  if ((betMoney) >= 5001 && (betMoney) <= 10000) {
			tvGotoMoney.setText("10000");
		}
		else  if ((betMoney) >= 10001 && (betMoney) <= 20000) {
			tvGotoMoney.setText("20000");
		}else {
			tvGotoMoney.setText("20000");
		}
		Button bt_recharge = (Button) rechargeView.findViewById(R.id.bt_recharge);
//充值弹窗
		popupWindow = new PopupWindow(rechargeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
//要为popWindow设置一个背景，这样才会有效果
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		bt_recharge.setOnClickListener(new RechargeClickListener(context));
		backgroundLayout.setOnClickListener(new DismissClickListener());

		return rechargeView;
	}
}
