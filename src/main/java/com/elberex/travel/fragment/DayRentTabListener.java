/*
 * Maps the selected slide tab in DayRentFragment to a rent type and owner type, then fills the car
 * class, example models, estimated price and description views for that tab. Prices and
 * descriptions come from the fragment's priceType and carDesc fields, which
 * EstimateResponseListener fills, so the price shown is whatever was last loaded.
 */
package com.elberex.travel.fragment;

import android.view.View;

import com.elberex.travel.view.NorSlideShowView;

class DayRentTabListener implements NorSlideShowView.OnSlideListener {

    final DayRentFragment fragment;

    DayRentTabListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

@Override
public void onSlide(int i) {
	switch (i) {
	// An unknown index changes no fields, yet the price and info views below are still made
	// visible with their previous text.
	default:
		break;
	case 0:
		fragment.rentType = 0;
		fragment.ownerType = 1;
		fragment.carTypeView.setText("经济型");
		fragment.typeInfoView.setText("速腾\t新捷达\t或同等5座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType0).append("元").toString());
		fragment.infoView.setText(fragment.carDesc0);
		break;
	case 1:
		fragment.rentType = 1;
		fragment.ownerType = 1;
		fragment.carTypeView.setText("舒适型");
		fragment.typeInfoView.setText("凯美瑞\t帕萨特\t或同等5座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType1).append("元").toString());
		fragment.infoView.setText(fragment.carDesc1);
		break;
	case 2:
		fragment.rentType = 2;
		fragment.ownerType = 1;
		fragment.carTypeView.setText("商务型");
		fragment.typeInfoView.setText("GL8\tVIANO\t或同等7座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType2).append("元").toString());
		fragment.infoView.setText(fragment.carDesc2);
		break;
	case 3:
		fragment.rentType = 3;
		fragment.ownerType = 1;
		fragment.carTypeView.setText("豪华型");
		fragment.typeInfoView.setText("宝马5系\t奥迪\t或同等5座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType3).append("元").toString());
		fragment.infoView.setText(fragment.carDesc3);
		break;
	case 4:
		fragment.rentType = 4;
		fragment.ownerType = 1;
		fragment.carTypeView.setText("奢华型");
		fragment.typeInfoView.setText("宝马7系\t奔驰S系\t或同等5座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType4).append("元").toString());
		fragment.infoView.setText(fragment.carDesc4);
		break;
	// Index 5 is the business taxi tab. It sets rentType 6 and ownerType 2, the only owner type
	// other than 1, and reuses priceType2 and carDesc2 from the business tab, so both tabs show
	// the same estimate.
	case 5:
		fragment.rentType = 6;
		fragment.ownerType = 2;
		fragment.carTypeView.setText("商务型出租");
		fragment.typeInfoView.setText("GL8\tVIANO\t或同等7座车型");
		fragment.estimatePriceView.setText(new StringBuilder("预估价：")
				.append(fragment.priceType2).append("元").toString());
		fragment.infoView.setText(fragment.carDesc2);
		break;
	}
	fragment.estimatePriceView.setVisibility(View.VISIBLE);
	fragment.infoView.setVisibility(View.VISIBLE);
}
}
