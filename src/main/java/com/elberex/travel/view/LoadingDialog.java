package com.elberex.travel.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Loading dialog type (MainActivity declares a field of it; BaseActivity's loadingDialog does the work).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
