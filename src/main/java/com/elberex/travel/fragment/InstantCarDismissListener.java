/*
 * When the popup closes, sets the activity window's alpha back to fully opaque and resets payType
 * to 0, so an order needs a payment choice to be made again.
 */
package com.elberex.travel.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class InstantCarDismissListener implements PopupWindow.OnDismissListener {
	final InstantCarFragment fragment;

	InstantCarDismissListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams layoutparams = fragment.getActivity()
				.getWindow().getAttributes();
		layoutparams.alpha = 1.0F;
		fragment.getActivity().getWindow().setAttributes(layoutparams);
		fragment.payType = 0;
	}
}
