/*
 * A plain Dialog built on the given context, with no content of its own.
 */
package com.elberex.travel.view;

import android.app.Dialog;
import android.content.Context;

/** A loading dialog. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
