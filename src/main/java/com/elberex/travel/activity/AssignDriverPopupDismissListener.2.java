package com.elberex.travel.activity;

import android.widget.PopupWindow;

class AssignDriverPopupDismissListener implements PopupWindow.OnDismissListener {
    final AssignDriverActivity activity;

    AssignDriverPopupDismissListener(AssignDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Resets the window alpha to 1.0 (fully opaque) whenever the popup closes, however it was
        // dismissed.
        activity.setWindowAlpha(1.0f);
    }
}
