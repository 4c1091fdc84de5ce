/*
 * Applies expense-list UI updates on the handler's thread. Message 10 chooses between the
 * empty-state icon and the list from the size of infoList, then refreshes the adapter. Message 998
 * builds a new WithdrawAdapter over the same infoList, with third argument 3, and attaches it to
 * the list view.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.adapter.WithdrawAdapter;

class ExpendHandler extends Handler {
	final ExpendFragment fragment;

	ExpendHandler(ExpendFragment expendfragment) {
		fragment = expendfragment;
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
				// The list is made visible again here, so it reappears after an earlier empty or
				// failed load.
				fragment.listView.setVisibility(View.VISIBLE);
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		case 998:
			fragment.adapter = new WithdrawAdapter(fragment.getActivity(), fragment.infoList,
					3);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
