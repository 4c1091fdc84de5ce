/*
 * The tapped row picks an order from the fragment's orders by position, while every driver and
 * point extra comes from drivers.get(0), whichever row was tapped. Status 0 opens
 * AssignDriverActivity when orderKind is "1" and CurrentOrderDetailActivity otherwise; statuses 1
 * and 2 open WaitActivity; status 3 opens TrackActivity. driverIntent builds the extras common to
 * the last two.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elberex.travel.activity.AssignDriverActivity;
import com.elberex.travel.activity.CurrentOrderDetailActivity;
import com.elberex.travel.activity.TrackActivity;
import com.elberex.travel.activity.WaitActivity;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.info.DriverInfo;

/**
 * 当前行程点击：按订单状态打开对应页面（同首页当前订单弹窗）
 */
class CurrentOrderItemClickListener implements AdapterView.OnItemClickListener {
    final CurrentFragment fragment;

    CurrentOrderItemClickListener(CurrentFragment currentfragment) {
        fragment = currentfragment;
    }

    /**
     * The driver comes from drivers, which the response fills from its one jumpData. A status
     * outside 0 to 3 opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as the index, so the list's rows must stay in the same order
        // as orders.
        CarOrderInfo order = fragment.orders.get(position);
        Intent intent;
        switch (order.getStatus()) {
            case 0:
                // equals is called on orderKind, so orderKind must be non-null for status-0
                // orders.
                if (order.getOrderKind().equals("1")) {
                    intent = new Intent(fragment.getActivity(), AssignDriverActivity.class);
                    intent.putExtra("orderNo", order.getSubOrderNo());
                    // For kind "1" and for statuses 1 to 3, drivers must hold at least one entry,
                    // or get(0) throws.
                    intent.putExtra("sLat", fragment.drivers.get(0).getsLat());
                    intent.putExtra("sLng", fragment.drivers.get(0).getsLng());
                } else {
                    intent = new Intent(fragment.getActivity(), CurrentOrderDetailActivity.class);
                    intent.putExtra("saddress", order.getStartAddress());
                    intent.putExtra("eaddress", order.getEndAddress());
                    intent.putExtra("orderNo", order.getSubOrderNo());
                    intent.putExtra("estimateMoney", order.getEstimateMoney());
                }
                break;
            case 1:
            case 2:
                // Statuses 1 and 2 share this branch and get identical extras.
                intent = driverIntent(WaitActivity.class);
                intent.putExtra("driverLatitude", fragment.drivers.get(0).getDriverLatitude());
                intent.putExtra("driverLongitude", fragment.drivers.get(0).getDriverLongitude());
                intent.putExtra("orderNo", order.getSubOrderNo());
                break;
            case 3:
                // Adds the end point, eLat and eLng, to the common driver extras.
                intent = driverIntent(TrackActivity.class);
                intent.putExtra("eLat", fragment.drivers.get(0).geteLat());
                intent.putExtra("eLng", fragment.drivers.get(0).geteLng());
                break;
            default:
                return;
        }
        // Reached only from the three branches that assign intent, since the default case has
        // already returned.
        fragment.startActivity(intent);
    }

    /** The driver, car and start point that WaitActivity and TrackActivity both get. */
    private Intent driverIntent(Class<?> screen) {
        DriverInfo driver = fragment.drivers.get(0);
        Intent intent = new Intent(fragment.getActivity(), screen);
        intent.putExtra("driverName", driver.getDriverName());
        intent.putExtra("driverPhone", driver.getDriverPhone());
        intent.putExtra("driverImg", driver.getDriverImg());
        intent.putExtra("brandName", driver.getBrandName());
        intent.putExtra("outSideColor", driver.getOutSideColor());
        intent.putExtra("plateNo", driver.getPlateNo());
        intent.putExtra("sLat", driver.getsLat());
        intent.putExtra("sLng", driver.getsLng());
        return intent;
    }
}
