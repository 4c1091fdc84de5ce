/*
 * Handles taps on MainActivity's pending-order popup. With exactly one entry in carOrderList it
 * opens a screen chosen by that order's status, filling the intent from index 0 of carOrderList
 * and driverList, then dismisses popupWindow4. With any other count it stores 0 under "ordersize",
 * shows an order-completed toast and dismisses the popup. A status outside 0 to 3 opens nothing
 * and leaves the popup showing.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

/**
 * 提示用户有订单的PopupWindow按钮点击事件
 */
class OrderStatusClickListener implements View.OnClickListener {
    final MainActivity activity;

    OrderStatusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logError("log", "订单数wei" + activity.carOrderList.size());
        // size() is read on each click, so orders appended later by CurrentOrderResponseListener
        // change the outcome; zero or several orders both take the else branch and are treated as
        // finished.
        if (activity.carOrderList.size() == 1) {
            // Status 0 branches on order kind, statuses 1 and 2 share the waiting screen, and
            // status 3 opens tracking.
            switch (activity.carOrderList.get(0).getStatus()) {
                case 0:
                    // Kind "1" opens AssignDriverActivity with the order number plus start
                    // coordinates from the first driver entry, so driverList needs an entry; any
                    // other kind opens CurrentOrderDetailActivity with addresses, order number and
                    // estimate from the order alone.
                    if (activity.carOrderList.get(0).getOrderKind().equals("1")) {
                        Intent intent = new Intent(activity
                                .getApplicationContext(), AssignDriverActivity.class);
                        intent.putExtra("orderNo", activity.carOrderList
                                .get(0).getSubOrderNo());
                        intent.putExtra("sLat", activity.driverList.get(0)
                                .getsLat());
                        intent.putExtra("sLng", activity.driverList.get(0)
                                .getsLng());
                        activity.startActivity(intent);
                        // Every branch dismisses popupWindow4 only after startActivity, so the
                        // popup closes once navigation has been requested.
                        activity.popupWindow4.dismiss();
                    } else {
                        Intent intent = new Intent(activity
                                .getApplicationContext(),
                                CurrentOrderDetailActivity.class);
                        intent.putExtra("saddress", activity.carOrderList
                                .get(0).getStartAddress());
                        intent.putExtra("eaddress", activity.carOrderList
                                .get(0).getEndAddress());
                        intent.putExtra("orderNo", activity.carOrderList
                                .get(0).getSubOrderNo());
                        intent.putExtra("estimateMoney",
                                activity.carOrderList.get(0)
                                        .getEstimateMoney());
                        activity.startActivity(intent);
                        activity.popupWindow4.dismiss();
                    }
                    break;
                case 1:
                case 2:
                    // The waiting screen gets the driver's name, phone, photo, current position
                    // and car details plus the start point, all from driverList index 0; only
                    // orderNo comes from the order.
                    Intent intent = new Intent(activity
                            .getApplicationContext(), WaitActivity.class);
                    intent.putExtra("driverName", activity.driverList.get(0)
                            .getDriverName());
                    intent.putExtra("driverPhone", activity.driverList.get(0)
                            .getDriverPhone());
                    intent.putExtra("driverImg", activity.driverList.get(0)
                            .getDriverImg());
                    intent.putExtra("driverLatitude", activity.driverList
                            .get(0).getDriverLatitude());
                    intent.putExtra("driverLongitude", activity.driverList
                            .get(0).getDriverLongitude());
                    intent.putExtra("brandName", activity.driverList.get(0)
                            .getBrandName());
                    intent.putExtra("outSideColor", activity.driverList.get(0)
                            .getOutSideColor());
                    intent.putExtra("plateNo", activity.driverList.get(0)
                            .getPlateNo());
                    intent.putExtra("orderNo", activity.carOrderList.get(0)
                            .getSubOrderNo());
                    intent.putExtra("sLat", activity.driverList.get(0).getsLat());
                    intent.putExtra("sLng", activity.driverList.get(0).getsLng());
                    activity.startActivity(intent);
                    activity.popupWindow4.dismiss();
                    break;
                case 3:
                    // The tracking screen gets start and end coordinates and the driver and car
                    // details, all from driverList index 0; unlike the other screens it receives
                    // no order number.
                    Intent trackIntent = new Intent(activity
                            .getApplicationContext(), TrackActivity.class);
                    trackIntent.putExtra("sLat", activity.driverList.get(0)
                            .getsLat());
                    trackIntent.putExtra("sLng", activity.driverList.get(0)
                            .getsLng());
                    trackIntent.putExtra("eLat", activity.driverList.get(0)
                            .geteLat());
                    trackIntent.putExtra("eLng", activity.driverList.get(0)
                            .geteLng());
                    trackIntent.putExtra("driverName", activity.driverList.get(0)
                            .getDriverName());
                    trackIntent.putExtra("driverPhone", activity.driverList.get(0)
                            .getDriverPhone());
                    trackIntent.putExtra("driverImg", activity.driverList.get(0)
                            .getDriverImg());
                    trackIntent.putExtra("brandName", activity.driverList.get(0)
                            .getBrandName());
                    trackIntent.putExtra("outSideColor", activity.driverList.get(0)
                            .getOutSideColor());
                    trackIntent.putExtra("plateNo", activity.driverList.get(0)
                            .getPlateNo());
                    activity.startActivity(trackIntent);
                    activity.popupWindow4.dismiss();
                    break;
            }
        } else {
            // Resets the count that CurrentOrderResponseListener stores under "ordersize" and
            // reads back to decide on sending message 2.
            SpUtils.putValue(activity.getApplicationContext(), "ordersize", 0);
            ToastUtils.showToast(activity.getApplicationContext(), "订单已完成", Toast.LENGTH_SHORT);
            activity.popupWindow4.dismiss();
        }
    }
}
