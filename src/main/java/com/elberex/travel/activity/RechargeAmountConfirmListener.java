package com.elberex.travel.activity;

import android.view.View;

/**
 * Confirms the amount picked in the popup: it stores the chosen option in the activity's amount,
 * checks the preset radio button that matches 5000, 10000 or 20000, shows the amount and closes
 * the popup.
 */
class RechargeAmountConfirmListener implements View.OnClickListener {
    final RechargeActivity activity;
    RechargeAmountConfirmListener(RechargeActivity activity){
        this.activity=activity;
    }
        @Override
        public void onClick(View v) {
            // Clearing first means no preset stays checked when the picked amount matches none of
            // them.
            activity.amountGroup.clearCheck();
            activity.amount = Double.parseDouble(activity.amountOptions[activity.dayPicker.getValue()]);
            if (activity.amount == 5000) {
                activity.amountRadio1.setChecked(true);
            }
            if (activity.amount == 10000) {
                activity.amountRadio2.setChecked(true);
            }
            if (activity.amount == 20000) {
                activity.amountRadio3.setChecked(true);
            }
            activity.amount = Double.parseDouble(activity.amountOptions[activity.dayPicker.getValue()]);
            // Concatenating a double prints its decimal form, so 5000 shows as 5000.0.
            activity.moneyText.setText(activity.amount + "");
            activity.popupWindow6.dismiss();
        }
    }
