/*
 * Asks the Alipay PayTask on a worker thread whether an account exists, then posts the result to
 * resultHandler as message 2.
 */
package com.elberex.travel.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class RechargeAlipayCheckTask implements Runnable {
	final RechargeActivity activity;

	RechargeAlipayCheckTask(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		boolean isExist = payTask.checkAccountIfExist();
		Message msg = new Message();
		msg.what = 2;
		// obj holds the autoboxed Boolean, so the receiver has to cast it back to read the result.
		msg.obj = isExist;
		activity.resultHandler.sendMessage(msg);
	}
}
