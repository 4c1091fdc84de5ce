/*
 * Background job started by OrderDetailResponseListener: downloads the driver photo named in
 * orderDetailInfo, stores it in activity.bitmap, and posts message 1 carrying that bitmap as obj.
 */
package com.elberex.travel.activity;

import android.os.Message;

/**
 * 司机头像下载
 */
class DriverImageLoadTask implements Runnable {
    final OrderDetailResponseListener owner;

    DriverImageLoadTask(OrderDetailResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.bitmap = owner.activity.downloadBitmap(owner.activity.orderDetailInfo
                .getDriverImg());
        Message msg = new Message();
        msg.obj = owner.activity.bitmap;
        msg.what = 1;
        owner.activity.handler.sendMessage(msg);
    }
}
