/*
 * Fills the current-order detail views when message 1 arrives, using fields already set on the
 * activity; other message codes are ignored.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import com.elberex.travel.utils.SpUtils;

class CurrentOrderDetailHandler extends Handler {
  final CurrentOrderDetailActivity activity;

  CurrentOrderDetailHandler(CurrentOrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      // subTime is reread from SpUtils on each message and falls back to an empty string.
      activity.subTime = (String) SpUtils.get(activity.getApplicationContext(), "subTime", "");
      activity.orderNoText.setText(activity.orderNo);
      activity.timeText.setText(activity.subTime);
      activity.startAddressText.setText(activity.startAddress); // 起点地址
      activity.endAddressText.setText(activity.endAddress); // 目的地址
      activity.moneyText.setText(activity.estimateMoney + "元");
    }
  }
}
