/*
 * Shows a short toast from a thread that has no Looper by preparing one first.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	ToastRunnable(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		// loop() blocks until this looper quits.
		Looper.loop();
	}

	final Context context;
	final String text;
}
