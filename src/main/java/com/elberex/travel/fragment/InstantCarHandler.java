/*
 * Applies estimate and passenger updates to the car-booking fragment's views. Message 1, sent once
 * prices arrive, fills the price and description texts for the current slide. It reveals them only
 * when endSet is 1, otherwise it asks for a destination. Message 2 reads the stored nickName value
 * and shows it together with the fragment's phone number.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

class InstantCarHandler extends Handler {
	final InstantCarFragment fragment;

	InstantCarHandler(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			LogUtil.logError("log", "item" + fragment.slideShow.getCurrentItem());
			// Slide indexes map to the same fields as InstantCarSlideListener. For example, slide
			// 3 shows priceThree with richDesc, and slide 5 reuses priceTwo and businessDesc.
			switch (fragment.slideShow.getCurrentItem()) {
			case 0:
				// Only slide 0 resets priceIndex and ownerType here; other slides keep the values
				// the slide listener set.
				fragment.priceIndex = 0;
				fragment.ownerType = 1;
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceBase).append("元").toString());
				fragment.infoText.setText(fragment.economyDesc);
				break;
			case 1:
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceOne).append("元").toString());
				fragment.infoText.setText(fragment.comfortDesc);
				break;
			case 2:
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceTwo).append("元").toString());
				fragment.infoText.setText(fragment.businessDesc);
				break;
			case 3:
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceThree).append("元").toString());
				fragment.infoText.setText(fragment.richDesc);
				break;
			case 4:
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceFour).append("元").toString());
				fragment.infoText.setText(fragment.luxuryDesc);
				break;
			case 5:
				fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceTwo).append("元").toString());
				fragment.infoText.setText(fragment.businessDesc);
				break;
			default:
				break;
			}
			// The texts are filled before this check, so they already hold current prices whenever
			// they become visible.
			if (fragment.endSet != 1) {
				ToastUtils.show(fragment.getActivity(), "请填写终点",
						0);
			} else {
				fragment.futureText.setVisibility(View.VISIBLE);
				fragment.infoText.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			fragment.realPersonName = (String) SpUtils.get(
					fragment.getActivity(), "nickName", "");
			// Text is the name, then "+86 ", then the number; for name A and number 123 it reads
			// "A+86 123".
			fragment.passengerText.setText((new StringBuilder(String
					.valueOf(fragment.realPersonName))).append("+86 ")
					.append(fragment.phoneNumber).toString());
			break;
		default:
			break;
		}
	}
}
