/*
 * Background task that waits three seconds, then hides the floating recharge window, even if
 * interrupted early.
 */
package com.elberex.travel.utils;

import android.util.Log;

final class DelayedHideTask implements Runnable {
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
			Log.e("log","线程睡眠3秒");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		 		Log.e("log","线程3秒后执行");
		FloatingRechargeWindow.hide();
	}
}
