/*
 * TextWatcher on CertificationActivity's name field; of its three callbacks, only afterTextChanged
 * does anything.
 */
package com.elberex.travel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps CertificationActivity.realName equal to the name field's text.
 */
class NameTextWatcher implements TextWatcher {
  final CertificationActivity activity;

  NameTextWatcher(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Copies the full text on each edit, so an emptied field leaves realName as "" rather than
    // null.
    activity.realName = editable.toString();
  }
}
