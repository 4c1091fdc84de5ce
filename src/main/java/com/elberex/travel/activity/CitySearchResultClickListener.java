/*
 * Returns the tapped search result to the caller. Its name is toasted, saved as a recent city and
 * sent in the "city" extra with a result code chosen from the caller's flags, then the activity
 * finishes.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elberex.travel.utils.ToastUtils;

class CitySearchResultClickListener implements AdapterView.OnItemClickListener {
  final CityListLocationActivity activity;

  CitySearchResultClickListener(CityListLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Unlike the main list, every row counts here, including position 0, which maps to
    // searchResults entry 0.
    ToastUtils.show(activity.getApplicationContext(), activity.searchResults.get(position).getName(), Toast.LENGTH_SHORT);
    Intent intent = new Intent();
    intent.putExtra("city", activity.searchResults.get(position).getName());
    activity.saveRecentCity(activity.searchResults.get(position).getName());
    // The first matching flag wins: startFlag 1 gives 301 even when endFlag is also set.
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
