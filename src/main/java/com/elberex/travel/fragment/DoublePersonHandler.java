package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the person list after DoublePersonResponseListener has filled infoList and sent message
 * 10.
 */
class DoublePersonHandler extends Handler {
	final DoublePersonFragment fragment;

	DoublePersonHandler(DoublePersonFragment doublepersonfragment) {
		fragment = doublepersonfragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 10:
			if (fragment.infoList.size() == 0) {
				// 0 is View.VISIBLE and 8 is View.GONE.
				fragment.iconLayout.setVisibility(0);
				fragment.listView.setVisibility(8);
			} else {
				fragment.iconLayout.setVisibility(8);
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
