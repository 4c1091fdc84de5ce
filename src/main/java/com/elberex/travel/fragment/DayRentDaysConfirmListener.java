package com.elberex.travel.fragment;

import android.view.View;

class DayRentDaysConfirmListener implements View.OnClickListener {
    final DayRentFragment fragment;

    DayRentDaysConfirmListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onClick(View view) {
        // Keeps and shows the chosen count, for example 3 gives "用车3天", then closes the popup.
        fragment.dayCount = fragment.dayCountPicker.getValue();
        fragment.dayView.setText((new StringBuilder()).append("用车").append(fragment.dayCountPicker.getValue()).append("天").toString());
        fragment.popupWindow.dismiss();
    }
}
