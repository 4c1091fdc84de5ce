/*
 * Returns the tapped history entry's city name, latitude, longitude, city code and city to the
 * calling screen, then finishes.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final LocationActivity activity;
    LocationItemClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("address", activity.historyInfos.get(position).getCityname());
        intent.putExtra("Lat", activity.historyInfos.get(position).getLat());
        intent.putExtra("Lng", activity.historyInfos.get(position).getLng());
        intent.putExtra("cityCode", activity.historyInfos.get(position).getCityCode());
        intent.putExtra("city", activity.historyInfos.get(position).getcName());
        // The result code follows the mode flag: instantCarStart 10 gives 100, instantCarEnd 11
        // gives 101, appointmentStart 12 gives 102, appointmentEnd 13 gives 103, and dayRentStart
        // 14 gives 104.
        if (activity.instantCarStart == 10) {
            activity.setResult(100, intent);
            activity.finish();
        } else if (activity.instantCarEnd == 11) {
            activity.setResult(101, intent);
            activity.finish();
        }

        // The groups are separate ifs, so a later match replaces the earlier result. For example,
        // instantCarStart 10 with dayRentStart 14 ends with 104.
        if (activity.appointmentStart == 12) {
            activity.setResult(102, intent);
            activity.finish();
        }else if (activity.appointmentEnd == 13) {
            activity.setResult(103, intent);
            activity.finish();
        }

        if (activity.dayRentStart == 14) {
            activity.setResult(104, intent);
            activity.finish();
        }
    }

}
