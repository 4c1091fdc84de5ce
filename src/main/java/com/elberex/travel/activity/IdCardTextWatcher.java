/*
 * TextWatcher attached to CertificationActivity's ID number field; only afterTextChanged acts, and
 * the other two callbacks are empty.
 */
package com.elberex.travel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps CertificationActivity.idCardNo equal to the ID number field's text.
 */
class IdCardTextWatcher implements TextWatcher {
  final CertificationActivity activity;

  IdCardTextWatcher(CertificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // The whole text is copied after every edit, so clearing the field leaves idCardNo as an empty
    // string rather than null.
    activity.idCardNo = editable.toString();
  }
}
