/*
 * When an InstantCarFragment popup closes, sets the host activity's window alpha back to 1.0 so
 * the screen returns to full opacity.
 */
package com.elberex.travel.fragment;

import android.widget.PopupWindow;

class InstantCarPromptDismissListener implements PopupWindow.OnDismissListener {
    final InstantCarFragment fragment;

    InstantCarPromptDismissListener( InstantCarFragment instantcarfragment ) {
        this.fragment = instantcarfragment;
    }

    @Override
    public void onDismiss() {
        android.view.WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes() ;
        layoutparams.alpha = 1.0F ;
        // Passing the attributes back is what applies the new alpha.
        fragment.getActivity().getWindow().setAttributes( layoutparams ) ;
    }
}
