/*
 * Item-click handler for the hot-city grid of CityListLocationActivity, which it reaches through
 * the SectionedCityAdapter's activity field. It toasts the tapped name, puts it in the "city"
 * extra, passes it to saveRecentCity, and finishes with a result code chosen from startFlag and
 * endFlag.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elberex.travel.utils.ToastUtils;

/**
 * Handles the hot-city grid using the activity's hotCities. Result codes follow the same 301–306
 * flag mapping as the other city lists.
 */
class CityListHotCityClickListener implements AdapterView.OnItemClickListener {
  final CityListLocationActivity.SectionedCityAdapter adapter;

  CityListHotCityClickListener(CityListLocationActivity.SectionedCityAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position indexes hotCities directly, with no offset.
    ToastUtils.show(adapter.activity.getApplicationContext(), adapter.activity.hotCities.get(position).getName(), Toast.LENGTH_SHORT);
    Intent intent = new Intent();
    intent.putExtra("city", adapter.activity.hotCities.get(position).getName());
    adapter.activity.saveRecentCity(adapter.activity.hotCities.get(position).getName());
    // The tests run in this order and the first match wins: startFlag 1 gives 301 even when
    // endFlag is 2, and endFlag 2 gives 302 before startFlag 3 is ever checked.
    if (adapter.activity.startFlag == 1) {
      adapter.activity.setResult(301, intent);
      adapter.activity.finish();
    } else if (adapter.activity.endFlag == 2) {
      adapter.activity.setResult(302, intent);
      adapter.activity.finish();
    } else if (adapter.activity.startFlag == 3) {
      adapter.activity.setResult(303, intent);
      adapter.activity.finish();
    } else if (adapter.activity.endFlag == 4) {
      adapter.activity.setResult(304, intent);
      adapter.activity.finish();
    } else if (adapter.activity.endFlag == 5) {
      adapter.activity.setResult(305, intent);
      adapter.activity.finish();
    } else {
      // No flag from the caller (LocationActivity asks with request 306).
      adapter.activity.setResult(306, intent);
      adapter.activity.finish();
    }
  }
}
