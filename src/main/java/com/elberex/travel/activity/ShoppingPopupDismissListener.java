/*
 * When a shopping-screen popup closes, sets the window's alpha to 1, which is fully opaque, and
 * writes the attributes back, because the change takes effect only through setAttributes.
 */
package com.elberex.travel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShoppingPopupDismissListener implements PopupWindow.OnDismissListener {
final ShoppingActivity  activity;
ShoppingPopupDismissListener(ShoppingActivity activity){
    this.activity=activity;
}
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
