/*
 * Applies person-list UI updates on the handler's thread. Message 10, posted after infoList is
 * filled, toggles the empty-state icon from the list size.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
				fragment.iconLayout.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			} else {
				fragment.iconLayout.setVisibility(View.GONE);
			}
			// Runs in both branches so the adapter redraws from the already-updated infoList.
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
