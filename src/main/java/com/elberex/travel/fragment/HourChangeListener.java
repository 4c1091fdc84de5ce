/*
 * Resets AppointmentFragment's hour picker whenever the watched picker changes, using that
 * picker's new value j.
 */
package com.elberex.travel.fragment;

import com.elberex.travel.view.NumberPicker;

/**
 * 日期选择器时
 */
class HourChangeListener implements NumberPicker.OnValueChangeListener {
    final AppointmentFragment fragment;

    HourChangeListener(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void onValueChange(NumberPicker numberpicker, int i, int j) {
        // When j equals getDayOfMonth(), the range starts at the current hour; for example, hour
        // 14 gives 14 to 23 with 14 shown. Any other day allows 0 to 23 and resets the value to 0.
        if(j == fragment.getDayOfMonth()) {
            fragment.hourPicker.setMinValue(fragment.getHourOfDay());
            fragment.hourPicker.setMaxValue(23);
            fragment.hourPicker.setValue(fragment.getHourOfDay());
        } else {
            fragment.hourPicker.setMinValue(0);
            fragment.hourPicker.setMaxValue(23);
            fragment.hourPicker.setValue(0);
        }
    }
}
