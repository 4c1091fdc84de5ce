/*
 * Handles the back button of the in-progress certification screen by clearing the activity stack
 * and opening MainActivity; clicks on any other view id do nothing.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

import com.elberex.travel.R;
import com.elberex.travel.base.ActivityStack;

class CertificationIngBackListener implements View.OnClickListener {
  final CertificationIngActivity activity;

  CertificationIngBackListener(CertificationIngActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.im_certificationing_back: // 返回
        // finishAll runs before push, so the newly recorded MainActivity entry is not among those
        // being finished.
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().push(new MainActivity());
        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
        break;
      default:
        break;
    }
  }
}
