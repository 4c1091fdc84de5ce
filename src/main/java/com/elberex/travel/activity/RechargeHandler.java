/*
 * Runs recharge UI updates on the main thread for loadHandler messages. Message 1 shows the
 * payment hint popup. Message 2 reveals the amount group and makes the first amount the default,
 * as both the money text and amount. It then labels the three radio buttons with their amount and
 * rebate and closes the loading dialog.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.elberex.travel.R;

class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {

			activity.showPaymentImagePopup(R.layout.yiwangtong_hint);
		}
		if (msg.what == 2) {
			activity.amountGroup.setVisibility(View.VISIBLE);
			activity.moneyText.setText(activity.amountText1);
			// parseDouble throws NumberFormatException when count1 is not a number, and the dialog
			// then stays open.
			activity.amount = Double.parseDouble(activity.amountText1);
			// Html.fromHtml shrinks the fixed words with nested small tags around the amount and
			// rebate values, which are inserted as they are, without escaping.
			activity.amountRadio1.setText(Html.fromHtml("<small><small><font>充</font></small></small>"
					+ activity.amountText1 + "<small><small><font>\t元送\t</font></small></small>"
					+ activity.rebateText1 + "<small><small><font>积分</font></small></small>"));
			activity.amountRadio2.setText(Html.fromHtml("<small><small><font>充</font></small></small>"
					+ activity.amountText2 + "<small><small><font>\t元送\t</font></small></small>"
					+ activity.rebateText2 + "<small><small><font>积分</font></small></small>"));
			activity.amountRadio3.setText(Html.fromHtml("<small><small><font>充</font></small></small>"
					+ activity.amountText3 + "<small><small><font>\t元送\t</font></small></small>" + activity.rebateText3
					+ "<small><small><font>积分</font></small></small>"));
			activity.loadingDialog.dismiss();
		}

	}
};
