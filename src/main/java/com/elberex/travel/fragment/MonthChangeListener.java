/*
 * Resizes AppointmentFragment's day picker after a month change. It picks a maximum of 31, 30, 29
 * or 28 from monthPicker's value and the leap-year flag. When the new value j equals the current
 * month, the minimum becomes today's day, so earlier days drop out. Otherwise the range starts at
 * 1 and the value resets to 1.
 */
package com.elberex.travel.fragment;

import com.elberex.travel.view.NumberPicker;

/**
 * 日期选择月
 */
class MonthChangeListener implements NumberPicker.OnValueChangeListener {
    final AppointmentFragment fragment;

    MonthChangeListener(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void onValueChange(NumberPicker numberpicker, int i, int j) {
        // Month numbers are taken as 1 to 12. Month 2 fails this test and first gets 30 days in
        // the branches below, which the February block further down then overrides.
        if(fragment.monthPicker.getValue() == 1 || fragment.monthPicker.getValue() == 3 || fragment.monthPicker.getValue() == 5 || fragment.monthPicker.getValue() == 7 || fragment.monthPicker.getValue() == 8 || fragment.monthPicker.getValue() == 10 || fragment.monthPicker.getValue() == 12) {
            if(j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(31);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(31);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
        } else if(j == fragment.getMonth()) {
            fragment.dayPicker.setMaxValue(30);
            // Here the value is not reset; for April with today the 20th, the range becomes 20 to
            // 30.
            fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
        } else {
            fragment.dayPicker.setMaxValue(30);
            fragment.dayPicker.setMinValue(1);
            fragment.dayPicker.setValue(1);
        }
        if(fragment.isLeapYear() && fragment.monthPicker.getValue() == 2) {
            if(j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(29);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(29);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
        } else if(!fragment.isLeapYear() && fragment.monthPicker.getValue() == 2)
            if(j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(28);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(28);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
    }
}
