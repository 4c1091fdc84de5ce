/*
 * Switches CarActivity's content fragment when a car-service tab is checked. The first three tabs
 * restart location and show the loading dialog when the network is available, then set
 * currentFragment and set currentTab to 1, 2 or 3. The fourth tab only selects the enterprise
 * fragment. The chosen fragment then replaces the car_fragment container.
 */
package com.elberex.travel.activity;

import android.widget.RadioGroup;

import com.elberex.travel.R;
import com.elberex.travel.utils.CommonUtils;

class CarCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CarActivity activity;

    CarCheckedChangeListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_car_liji:
                if (CommonUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
                    this.activity.locationClient.startLocation();
                    this.activity.loadingDialog.show();
                }
                this.activity.currentFragment = this.activity.instantFragment;
                this.activity.currentTab = 1;
                break;
            case R.id.rb_car_yuyue:
                if (CommonUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
                    this.activity.locationClient.startLocation();
                    this.activity.loadingDialog.show();
                }
                this.activity.currentFragment = this.activity.appointmentFragment;
                this.activity.currentTab = 2;
                break;
            case R.id.rb_car_rizu:
                if (CommonUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
                    this.activity.locationClient.startLocation();
                    this.activity.loadingDialog.show();
                }
                this.activity.currentFragment = this.activity.dayRentFragment;
                this.activity.currentTab = 3;
                break;
            // currentTab is not changed here, so it keeps the number of the tab checked before.
            case R.id.rb_car_qiye:
                this.activity.currentFragment = this.activity.enterpriseFragment;
                break;
        }
        if (this.activity.currentFragment != null) {
            this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.car_fragment, this.activity.currentFragment).commit();
        }
    }
}
