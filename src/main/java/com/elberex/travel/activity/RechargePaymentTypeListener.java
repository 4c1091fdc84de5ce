package com.elberex.travel.activity;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.elberex.travel.R;
import com.elberex.travel.utils.ToastUtils;

/**
 * Records the payment method picked in the radio group as a code in the activity's payType, checks
 * the matching radio button and toasts the method's name.
 */
class RechargePaymentTypeListener implements RadioGroup.OnCheckedChangeListener {
    final RechargeActivity  activity;
    RechargePaymentTypeListener(RechargeActivity activity){
        this.activity=activity;
    }  @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Codes: rb_jingdongpay 1, rb_weixinby 2, rb_zhifubaoby 3, rb_zhaoshangby 4; an unknown id
        // leaves payType unchanged.
        switch (checkedId) {
            case R.id.rb_jingdongpay:
                activity.payType = 1;
                activity.jdRadio.setChecked(true);
                ToastUtils.show(activity.getApplicationContext(), "京东支付", Toast.LENGTH_SHORT);
                break;
            case R.id.rb_weixinby:
                activity.payType = 2;
                activity.wxRadio.setChecked(true);
                ToastUtils.show(activity.getApplicationContext(), "微信支付", Toast.LENGTH_SHORT);
                break;
            case R.id.rb_zhifubaoby:
                activity.payType = 3;
                activity.aliRadio.setChecked(true);
                ToastUtils.show(activity.getApplicationContext(), "支付宝支付", Toast.LENGTH_SHORT);
                break;
            case R.id.rb_zhaoshangby:
                // Unlike the other three cases, this one sets no radio button itself.
                activity.payType = 4;
                ToastUtils.show(activity.getApplicationContext(), "一网通银行卡支付", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }


}
