/*
 * Checks the booking before an order is placed. It first requires a network connection. Account
 * payment (stopState 1, payType 3) then depends on certificationStatus, payType 1 places the order
 * directly, and any other state asks the user to choose a payment method.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elberex.travel.activity.CertificationActivity;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.ToastUtils;

class InstantCarOrderClickListener implements View.OnClickListener {
	final InstantCarFragment fragment;

	InstantCarOrderClickListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onClick(View view) {
		if (!CommonUtils.isNetworkAvailable(fragment.getActivity())) {
			ToastUtils.show(fragment.getActivity(), "网络连接失败，请检查网络",
					0);
		} else if (fragment.stopState == 1 && fragment.payType == 3) {
			// 2: certified, 1: under review, 0 or 3: not certified
			if (fragment.certificationStatus == 2) {
				// The dialog is shown before the address check and dismissed if the check fails,
				// so it stays open only when placeOrder is called; the order listeners close it
				// afterwards.
				fragment.loadingDialog.show();
				if (!TextUtils.isEmpty(fragment.endAddressText.getText()
						.toString().trim())) {
					fragment.placeOrder();
				} else {
					fragment.loadingDialog.dismiss();
					ToastUtils.show(fragment.getActivity(),
							"开始地点不能为空", 0);
				}
			} else if (fragment.certificationStatus == 1) {
				ToastUtils.show(fragment.getActivity(),
						"实名认证待审核中，请选择其他账户", 0);
			} else if (fragment.certificationStatus == 0 || fragment.certificationStatus == 3) {
				// An uncertified user gets the popup closed and is sent to CertificationActivity;
				// status values outside 0 to 3 match no branch.
				fragment.popupWindow.dismiss();
				ToastUtils.show(fragment.getActivity(),
						"实名认证后才可使用", 0);
				fragment.startActivity(new Intent(fragment.getActivity(),
						CertificationActivity.class));
			}
		} else if (fragment.payType == 1) {
			// payType 1 skips the certification and address checks.
			fragment.loadingDialog.show();
			fragment.placeOrder();
		} else {
			ToastUtils.show(fragment.getActivity(), "请选择支付方式",
					0);
		}
	}
}
