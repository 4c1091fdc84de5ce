/*
 * Copies a loaded fee breakdown into the detail screen when message 1 arrives. Addresses and time
 * come from orderMoneyDetail, and the item rows come from the parallel itemLabels and itemValues
 * arrays, which are filled before the message is sent.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailedActivityHandler extends Handler {
  final DetailedActivity activity;

  DetailedActivityHandler(DetailedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        activity.startAddressView.setText(activity.orderMoneyDetail.getStartAddress()); // 起始地点
        activity.endAddressView.setText(activity.orderMoneyDetail.getEndAddress()); // 目的地点
        // Start and end are joined by a hyphen: start "A" and end "B" show as "A-B".
        activity.timeView.setText(activity.orderMoneyDetail.getStartTime() + "-" + activity.orderMoneyDetail.getEndTime()); // 订单时间
        activity.detailNum1.setText(activity.itemValues[0]);
        activity.detailNum2.setText(activity.itemValues[1]);
        activity.detailNum3.setText(activity.itemValues[2]);
        activity.detailNum4.setText(activity.itemValues[3]);
        activity.detailNum5.setText(activity.itemValues[4]);
        activity.detailNum6.setText(activity.itemValues[5]);
        activity.detailText1.setText(activity.itemLabels[0]);
        activity.detailText2.setText(activity.itemLabels[1]);
        activity.detailText3.setText(activity.itemLabels[2]);
        activity.detailText4.setText(activity.itemLabels[3]);
        activity.detailText5.setText(activity.itemLabels[4]);
        activity.detailText6.setText(activity.itemLabels[5]);
        // Rows 1 to 6 are always filled, and orderType "1" also fills rows 7 and 8, so both arrays
        // then need eight entries; orderType must not be null.
        if (activity.orderType.equals("1")) {
          activity.detailNum7.setText(activity.itemValues[6]);
          activity.detailNum8.setText(activity.itemValues[7]);
          activity.detailText7.setText(activity.itemLabels[6]);
          activity.detailText8.setText(activity.itemLabels[7]);
          activity.extraFeeLayout.setVisibility(View.GONE);
        } else {
          // Other order types also hide the remote and service fee rows, while the extra fee row
          // is hidden in both branches.
          activity.remoteFeeLayout.setVisibility(View.GONE);
          activity.serviceFeeLayout.setVisibility(View.GONE);
          activity.extraFeeLayout.setVisibility(View.GONE);
        }
        break;
    }
  }
}
