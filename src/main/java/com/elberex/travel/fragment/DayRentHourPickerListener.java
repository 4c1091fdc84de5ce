/*
 * Limits hourPicker whenever the watched picker changes. If j equals today's day of month, hours
 * start at the current hour and the value moves there. Otherwise hours 0 to 23 are allowed and the
 * value resets to 0.
 */
package com.elberex.travel.fragment;

import com.elberex.travel.view.NumberPicker;

class DayRentHourPickerListener implements
        NumberPicker.OnValueChangeListener {
    final DayRentFragment fragment;

    DayRentHourPickerListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onValueChange(NumberPicker numberpicker, int i, int j) {
        if (j == fragment.getDayOfMonth()) {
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
