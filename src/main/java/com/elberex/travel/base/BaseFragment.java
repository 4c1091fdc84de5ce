/*
 * onCreate calls getActivity(), so it relies on the fragment being attached, which holds during
 * onCreate. The version comes from the package info for this app; if that lookup fails, appVersion
 * stays null and only a stack trace is printed.
 */
package com.elberex.travel.base;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.elberex.travel.R;

/**
 * Base of the app's fragments: the loading dialog and the installed version name, which is sent
 * as "version" with new orders.
 */
public class BaseFragment extends Fragment {
    public Dialog loadingDialog;
    public String appVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        loadingDialog.setContentView(new ProgressBar(getActivity()));
        try {
            appVersion = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
