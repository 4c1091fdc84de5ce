/*
 * Popup dismiss callback that sets the CertificationActivity window alpha back to 1.0, full
 * opacity, whenever the popup closes.
 */
package com.elberex.travel.activity;

import android.widget.PopupWindow;

class CertificationDismissListener implements PopupWindow.OnDismissListener {
    final CertificationActivity activity;

    CertificationDismissListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
