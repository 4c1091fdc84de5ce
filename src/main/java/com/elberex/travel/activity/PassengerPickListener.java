/*
 * Sends the tapped passenger back to the calling activity. The name, the phone and the callCar
 * flag go into a result intent under result code 86, and then the picker closes.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PassengerPickListener implements AdapterView.OnItemClickListener {
	final PassengerActivity activity;

	PassengerPickListener(PassengerActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adp, View view, int index, long arg3) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("shangche_ren", activity.passengers.get(index).getName());
		resultIntent.putExtra("shangche_hao", activity.passengers.get(index).getPhone());
		resultIntent.putExtra("iscall", activity.callCar);
		// 设置结果，并进行传送
		activity.setResult(86, resultIntent);
		// finish comes after setResult so the caller receives this result.
		activity.finish();
	}
}
