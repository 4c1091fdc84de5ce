/*
 * Switches the city picker between browse and search modes as the search text changes. Non-empty
 * text runs a search and shows either the results or an empty-state view, while empty text
 * restores the letter index and the full list.
 */
package com.elberex.travel.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CityListSearchWatcher implements TextWatcher {
  final CityListLocationActivity activity;

  CityListSearchWatcher(CityListLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    if (charSequence.toString() != null && !"".equals(charSequence.toString())) {
      // Results are cleared before searchCities runs, so the size check below reflects only this
      // query.
      activity.searchResults.clear();

      activity.letterListView.setVisibility(View.GONE);
      activity.cityListView.setVisibility(View.GONE);

      activity.searchCities(charSequence.toString());
      if (activity.searchResults.size() > 0) {
        activity.noResultView.setVisibility(View.GONE);
        activity.searchResultList.setVisibility(View.VISIBLE);
        activity.searchAdapter.notifyDataSetChanged();
      } else {
        activity.noResultView.setVisibility(View.VISIBLE);
        activity.searchResultList.setVisibility(View.GONE);
      }
    } else {
      // Clearing the text hides both search views, whatever the last search showed.
      activity.letterListView.setVisibility(View.VISIBLE);
      activity.cityListView.setVisibility(View.VISIBLE);
      activity.searchResultList.setVisibility(View.GONE);
      activity.noResultView.setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
