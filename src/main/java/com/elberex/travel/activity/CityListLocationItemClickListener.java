/*
 * Turns a tap on the main city list into an activity result. The chosen name is toasted, saved as
 * a recent city and put in the "city" extra. It is then returned with a result code picked from
 * the caller's flags, and the activity finishes.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elberex.travel.utils.ToastUtils;

class CityListLocationItemClickListener implements AdapterView.OnItemClickListener {
  final CityListLocationActivity activity;

  CityListLocationItemClickListener(CityListLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is ignored; every other row indexes mainCityList directly by its position.
    if (position >= 1) {
      ToastUtils.show(activity.getApplicationContext(), activity.mainCityList.get(position).getName(), Toast.LENGTH_SHORT);
      Intent intent = new Intent();
      intent.putExtra("city", activity.mainCityList.get(position).getName());
      activity.saveRecentCity(activity.mainCityList.get(position).getName());
      // Flags are tested in this order, so with startFlag 3 and endFlag 2 the result is 302, not
      // 303.
      if (activity.startFlag == 1) {
        activity.setResult(301, intent);
        activity.finish();
      } else if (activity.endFlag == 2) {
        activity.setResult(302, intent);
        activity.finish();
      } else if (activity.startFlag == 3) {
        activity.setResult(303, intent);
        activity.finish();
      } else if (activity.endFlag == 4) {
        activity.setResult(304, intent);
        activity.finish();
      } else if (activity.endFlag == 5) {
        activity.setResult(305, intent);
        activity.finish();
      } else {
        // No flag from the caller (LocationActivity asks with request 306).
        activity.setResult(306, intent);
        activity.finish();
      }
    }
  }
}
