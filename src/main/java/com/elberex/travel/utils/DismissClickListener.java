/*
 * Hides the floating recharge window; buildView attaches it to the background layout.
 */
package com.elberex.travel.utils;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		FloatingRechargeWindow.hide();
	}
}
