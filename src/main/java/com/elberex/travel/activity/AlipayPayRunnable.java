/*
 * Performs the PayTask payment call, which blocks until it finishes, and posts the raw result
 * string to the recharge activity's resultHandler as message what 1.
 */
package com.elberex.travel.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final RechargeActivity activity;
    AlipayPayRunnable(RechargeActivity activity){
        this.activity=activity;
    }
        @Override
        public void run() {
            // 构造PayTask 对象

            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(activity.extraInfo,true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            activity.resultHandler.sendMessage(msg);
        }
    }
