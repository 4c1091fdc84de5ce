package com.elberex.travel.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens RechargeActivity when the popup's recharge button is tapped, then dismisses the activity's
 * popupWindow, which also runs that popup's dismiss listener if one is set.
 */
class ShoppingRechargeClickListener implements View.OnClickListener {
final ShoppingActivity activity;
ShoppingRechargeClickListener( ShoppingActivity activity){
    this.activity=activity;
}
    @Override
    public void onClick(View v) {
        //跳转到充值界面
        Intent rechargeIntent = new Intent(
                activity.getApplicationContext(), RechargeActivity.class);
        activity.startActivity(rechargeIntent);
        activity.popupWindow.dismiss();
    }
}
