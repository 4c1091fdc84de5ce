package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.elberex.travel.utils.AlipayResult;
import com.elberex.travel.utils.ToastUtils;

/**
 * Turns messages posted for the recharge screen into toasts. Message what 1 carries a raw payment
 * result string; AlipayResult parses it, and its status selects success, pending or failure text.
 * Message what 2 shows its object as a check result, and other codes are ignored.
 */
class RechargePayHandler extends Handler {
    final RechargeActivity activity;
    RechargePayHandler(RechargeActivity activity){
        this.activity=activity;
    }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    // msg.obj must be the result String; AlipayPayRunnable posts it under what 1.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // “9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(activity, "支付成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认
                        ToastUtils.show(activity, "支付结果确认中", Toast.LENGTH_SHORT);
                    } else {
                        // 其他值视为支付失败
                        ToastUtils.show(activity, "支付失败", Toast.LENGTH_SHORT);

                    }
                    break;
                }

                case 2: {
                    // Unlike case 1, this calls Toast directly, and string concatenation turns a
                    // null obj into the text "null".
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    }
