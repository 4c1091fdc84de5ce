/*
 * Handler that fills OrderDetailActivity's driver, car and money views when DriverImageLoadTask
 * posts message 1, then sets the avatar; other message codes are ignored.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;

import com.elberex.travel.R;
import com.elberex.travel.utils.SessionUtils;

class OrderDetailUpdateHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailUpdateHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The driver name gets a trailing space; car info joins plate, brand and colour
                // with single spaces, e.g. "A123 Sedan Red".
                activity.nameView.setText(activity.orderDetailInfo
                        .getDriverName() + " ");
                activity.carInfoView.setText(activity.orderDetailInfo
                        .getPlateNo()
                        + " "
                        + activity.orderDetailInfo.getBrandName()
                        + " "
                        + activity.orderDetailInfo.getColor());
                // Amounts get the yuan suffix 元; the total money fills two views and the discount
                // a third.
                activity.moneyView.setText(activity.orderDetailInfo
                        .getTotalMoney()
                        + "元");
                activity.totalMoneyView.setText(activity.orderDetailInfo
                        .getTotalMoney()
                        + "元");
                activity.downMoneyView.setText(activity.orderDetailInfo
                        .getDiscount()
                        + "元");
                // A null obj means the download gave no bitmap, so the default avatar drawable is
                // shown; otherwise activity.bitmap, the same object sent as obj, is scaled by
                // SessionUtils.scaleBitmap with 152.0f.
                if (msg.obj == null) {
                    activity.headView
                            .setImageResource(R.drawable.bg_touxiangxiao);
                } else {
                    activity.headView.setImageBitmap(SessionUtils
                            .scaleBitmap(activity.bitmap, 152.0f));
                }
                break;
        }
    }
}
