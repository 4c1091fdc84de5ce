/*
 * On message 10, toggles the record screen between an empty-state icon and the record list based
 * on the size of records, then refreshes the adapter; other messages are ignored.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DoubleMerchantRecordHandler extends Handler {
  final DoubleMerchantRecordActivity activity;

  DoubleMerchantRecordHandler(DoubleMerchantRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 10) {
      if (activity.records.size() == 0) {
        activity.iconLayout.setVisibility(View.VISIBLE); // 在无数据情况下显示图标
        activity.recordList.setVisibility(View.GONE);
      } else {
        activity.iconLayout.setVisibility(View.GONE); // 有数据显示消息列表
        activity.recordList.setVisibility(View.VISIBLE);
      }
      // The adapter is refreshed in both cases, so a list that drops to zero items also redraws.
      activity.recordAdapter.notifyDataSetChanged();
    }

  }
}
