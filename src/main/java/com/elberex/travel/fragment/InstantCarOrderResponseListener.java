/*
 * Reads the order reply as a chain of gates. versionFlag must be "1", then resCode "1", then
 * outOrderNumber false, flag true and isConnection 1 before the order counts as placed. On success
 * it stores the order time and an order count of 1 through SpUtils under "time" and "ordersize".
 * It then opens AssignDriverActivity with the order number and the start coordinates. Each failed
 * gate shows its own toast.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elberex.travel.activity.AssignDriverActivity;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

import java.util.Date;

import org.json.JSONObject;

class InstantCarOrderResponseListener implements Response.Listener<JSONObject> {
	final InstantCarFragment fragment;

	InstantCarOrderResponseListener(InstantCarFragment instantcarfragment) {
		fragment = instantcarfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {
		handleOrderResponse(jsonobject);
	}

	public void handleOrderResponse(JSONObject object) {
		LogUtil.logError("xiadan", object.toString());
		// A versionFlag other than "1", including a missing one, skips all other checks and shows
		// an update prompt.
		if (object.optString("versionFlag").equals("1")) {
			if (object.optString("resCode").equals("1")) {
				// optBoolean gives false for a missing key, so an absent outOrderNumber passes
				// this gate while an absent flag blocks the next one.
				if (!object.optBoolean("outOrderNumber")) {
					if (object.optBoolean("flag")) {
						if (object.optInt("isConnection") == 1) {
							String s = object.optJSONObject("data")
									.optString("orderNo");
							// Milliseconds since the epoch, stored boxed as a Long so SpUtils
							// receives an object.
							fragment.orderTime = (new Date()).getTime();
							LogUtil.logError("log",
									(new StringBuilder("下单时间"))
											.append(fragment.orderTime)
											.toString());
							SpUtils.put(fragment.getActivity(), "time",
									Long.valueOf(fragment.orderTime));
							SpUtils.put(fragment.getActivity(), "ordersize",
									Integer.valueOf(1));
							Intent intent = new Intent(fragment.getActivity(),
									AssignDriverActivity.class);
							intent.putExtra("orderNo", s);
							intent.putExtra("sLat", fragment.startLat);
							intent.putExtra("sLng", fragment.startLng);
							fragment.startActivity(intent);
							// Every branch of the resCode "1" path closes the loading dialog
							// itself.
							fragment.loadingDialog.dismiss();
						} else {
							ToastUtils.show(fragment.getActivity(), "下单失败",
									0);
							fragment.loadingDialog.dismiss();
						}
					} else {
						ToastUtils.show(fragment.getActivity(),
								"抱歉！有一个订单未完成无法下单", 0);
						fragment.loadingDialog.dismiss();
					}
				} else {
					ToastUtils.show(
							fragment.getActivity(),
							"抱歉！取消订单已达三次，今日无法下单！", 0);
					fragment.loadingDialog.dismiss();
				}
			}
			if (object.optString("resCode").equals("0")) {
				ToastUtils.show(fragment.getActivity(), "用户已在其他设备登录，请重新登录",
						0);
				((CarActivity) fragment.getActivity()).logout();
			}
		} else {
			fragment.loadingDialog.dismiss();
			ToastUtils.show(fragment.getActivity(), "请更新至最新版本", Toast.LENGTH_SHORT);
		}
	}
}
