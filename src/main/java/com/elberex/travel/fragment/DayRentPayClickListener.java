/*
 * Decides what a pay click does. With no network it only shows a toast. Account payment (stopState
 * 1, payType 3) depends on certificationStatus, and recharge payment (payType 1) submits at once.
 * Anything else asks the user to choose a payment method.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elberex.travel.activity.CertificationActivity;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.ToastUtils;

class DayRentPayClickListener implements View.OnClickListener {
    final DayRentFragment fragment;

    DayRentPayClickListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onClick(View view) {
        if(!CommonUtils.isNetworkAvailable(fragment.getActivity()))
            ToastUtils.show(fragment.getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        else
        if(fragment.stopState == 1 && fragment.payType == 3) {
            // Status 2 shows the loading dialog and submits the order. Status 1 only shows a toast
            // that verification is pending. Status 0 or 3 closes the popup and opens
            // CertificationActivity, and any other status does nothing.
            if(fragment.certificationStatus == 2) {
                fragment.loadingDialog.show();
                fragment.submitOrderByType();
            } else
            if(fragment.certificationStatus == 1)
                ToastUtils.show(fragment.getActivity(), "实名认证待审核中，请选择其他账户", Toast.LENGTH_SHORT);
            else
            if(fragment.certificationStatus == 0 || fragment.certificationStatus == 3) {
                fragment.popupWindow.dismiss();
                ToastUtils.show(fragment.getActivity(), "实名认证后才可使用", Toast.LENGTH_SHORT);
                Intent intent = new Intent(fragment.getActivity(), CertificationActivity.class);
                fragment.startActivity(intent);
            }
        } else
        if(fragment.payType == 1) {
            fragment.loadingDialog.show();
            fragment.submitOrderByType();
        } else
        {
            ToastUtils.show(fragment.getActivity(), "请选择支付方式", Toast.LENGTH_SHORT);
        }
    }
}
