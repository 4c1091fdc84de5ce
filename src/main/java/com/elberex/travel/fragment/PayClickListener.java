/*
 * Decides what a click does in AppointmentFragment's order flow: submit the order, send the user
 * to identity certification, or show a message. It reads stopState and payType, which
 * PayTypeCheckListener sets, plus certificationStatus. Both paths that submit show the loading
 * dialog before calling submitOrder().
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elberex.travel.activity.CertificationActivity;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.ToastUtils;

class PayClickListener implements View.OnClickListener {

    final AppointmentFragment fragment;

    PayClickListener(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void onClick(View view) {
        // With no network nothing else is checked, so no payment state is read and no order is
        // sent.
        if (!CommonUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.show(fragment.getActivity(), "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT);
        } else if (fragment.stopState == 1 && fragment.payType == 3) {
            // certificationStatus 2 submits the order. 1 only shows a message. 0 and 3 close the popup
            // and open CertificationActivity. Any other value does nothing.
            if (fragment.certificationStatus == 2) {
                fragment.loadingDialog.show();
                fragment.submitOrder();
            } else if (fragment.certificationStatus == 1) {
                ToastUtils.show(fragment.getActivity(), "\u5B9E\u540D\u8BA4\u8BC1\u5F85\u5BA1\u6838\u4E2D\uFF0C\u8BF7\u9009\u62E9\u5176\u4ED6\u8D26\u6237",Toast.LENGTH_SHORT);
            } else if (fragment.certificationStatus == 0 || fragment.certificationStatus == 3) {
                fragment.popupWindow.dismiss();
                ToastUtils.show(fragment.getActivity(), "\u5B9E\u540D\u8BA4\u8BC1\u540E\u624D\u53EF\u4F7F\u7528", Toast.LENGTH_SHORT);
                fragment.startActivity(new Intent(fragment.getActivity(), CertificationActivity.class));
            }
        } else if (fragment.payType == 1) {
            fragment.loadingDialog.show();
            fragment.submitOrder();
        } else {
            ToastUtils.show(fragment.getActivity(), "\u8BF7\u9009\u62E9\u652F\u4ED8\u65B9\u5F0F", Toast.LENGTH_SHORT);
        }
    }
}
