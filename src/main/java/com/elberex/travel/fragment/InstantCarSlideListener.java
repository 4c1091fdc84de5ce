/*
 * Updates the booking fragment when the user slides to another car category. For slide indexes 0
 * to 5 it sets priceIndex, ownerType, the category name, the sample-models text and the estimate
 * line built from the matching price and description. It then reveals the price texts if endSet is
 * 1, or asks for a destination.
 */
package com.elberex.travel.fragment;

import android.view.View;
import android.widget.Toast;

import com.elberex.travel.view.NorSlideShowView;
import com.elberex.travel.utils.ToastUtils;

class InstantCarSlideListener implements NorSlideShowView.OnSlideListener {
	final InstantCarFragment fragment;

	InstantCarSlideListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onSlide(int i) {
		// An index outside 0 to 5 changes no field but still reaches the destination check below.
		switch (i) {
		case 0:
			fragment.priceIndex = 0;
			fragment.ownerType = 1;
			fragment.carTypeText.setText("经济型");
			fragment.typeInfoText.setText("速腾\t新捷达\t或同等5座车型");
			// Estimate text is the price followed by "元"; Double formatting turns a priceBase of
			// 20 into "预估价：20.0元".
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceBase).append("元").toString());
			fragment.infoText.setText(fragment.economyDesc);
			break;
		case 1:
			fragment.priceIndex = 1;
			fragment.ownerType = 1;
			fragment.carTypeText.setText("舒适型");
			fragment.typeInfoText.setText("凯美瑞\t帕萨特\t或同等5座车型");
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceOne).append("元").toString());
			fragment.infoText.setText(fragment.comfortDesc);
			break;
		case 2:
			fragment.priceIndex = 2;
			fragment.ownerType = 1;
			fragment.carTypeText.setText("商务型");
			fragment.typeInfoText.setText("GL8\tVIANO\t或同等7座车型");
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceTwo).append("元").toString());
			fragment.infoText.setText(fragment.businessDesc);
			break;
		case 3:
			fragment.priceIndex = 3;
			fragment.ownerType = 1;
			fragment.carTypeText.setText("豪华型");
			fragment.typeInfoText.setText("宝马5系\t奥迪\t或同等5座车型");
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceThree).append("元").toString());
			fragment.infoText.setText(fragment.richDesc);
			break;
		case 4:
			fragment.priceIndex = 4;
			fragment.ownerType = 1;
			fragment.carTypeText.setText("奢华型");
			fragment.typeInfoText.setText("宝马7系\t奔驰S系\t或同等5座车型");
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceFour).append("元").toString());
			fragment.infoText.setText(fragment.luxuryDesc);
			break;
		case 5:
			// Slide 5 sets priceIndex 6 and ownerType 2, yet reuses slide 2's priceTwo and
			// businessDesc.
			fragment.priceIndex = 6;
			fragment.ownerType = 2;
			fragment.carTypeText.setText("商务型出租");
			fragment.typeInfoText.setText("GL8\tVIANO\t或同等7座车型");
			fragment.futureText.setText((new StringBuilder("预估价：")).append(fragment.priceTwo).append("元").toString());
			fragment.infoText.setText(fragment.businessDesc);
			break;
		}
		// Runs on every slide, so each swipe repeats the toast until a destination is set.
		if (fragment.endSet != 1) {
			ToastUtils.show(fragment.getActivity(), "请填写终点", Toast.LENGTH_SHORT);
		} else {
			fragment.futureText.setVisibility(View.VISIBLE);
			fragment.infoText.setVisibility(View.VISIBLE);
		}
	}
}
