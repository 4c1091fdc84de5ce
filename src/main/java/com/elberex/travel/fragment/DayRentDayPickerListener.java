/*
 * Keeps the dayPicker's range in step with the month chosen in monthPicker. The maximum is the
 * length of that month. When j equals the current month, the minimum is today's day of month.
 * Otherwise the minimum is 1 and the value is reset to 1.
 */
package com.elberex.travel.fragment;

import com.elberex.travel.view.NumberPicker;

class DayRentDayPickerListener implements
        NumberPicker.OnValueChangeListener {
    final DayRentFragment fragment;

    DayRentDayPickerListener(DayRentFragment dayrentfragment) {
        fragment = dayrentfragment;
    }

    @Override
    public void onValueChange(NumberPicker numberpicker, int i, int j) {
        // The first pass picks 31 or 30. Months 1, 3, 5, 7, 8, 10 and 12 get 31, and every other
        // value, February included, gets 30 here.
        if (fragment.monthPicker.getValue() == 1 || fragment.monthPicker.getValue() == 3
                || fragment.monthPicker.getValue() == 5
                || fragment.monthPicker.getValue() == 7
                || fragment.monthPicker.getValue() == 8
                || fragment.monthPicker.getValue() == 10
                || fragment.monthPicker.getValue() == 12) {
            // In the current month, days before today are excluded by raising the minimum to
            // getDayOfMonth().
            if (j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(31);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(31);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
        } else if (j == fragment.getMonth()) {
            fragment.dayPicker.setMaxValue(30);
            fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
        } else {
            fragment.dayPicker.setMaxValue(30);
            fragment.dayPicker.setMinValue(1);
            fragment.dayPicker.setValue(1);
        }
        // February is corrected after the first pass, so this block must stay below it. For
        // example, with monthPicker at 2 in a non-leap year, the maximum goes from 30 to 28;
        // isLeapYear chooses between 28 and 29.
        if (fragment.isLeapYear()
                && fragment.monthPicker.getValue() == 2) {
            if (j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(29);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(29);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
        } else if (!fragment.isLeapYear()
                && fragment.monthPicker.getValue() == 2) {
            if (j == fragment.getMonth()) {
                fragment.dayPicker.setMaxValue(28);
                fragment.dayPicker.setMinValue(fragment.getDayOfMonth());
            } else {
                fragment.dayPicker.setMaxValue(28);
                fragment.dayPicker.setMinValue(1);
                fragment.dayPicker.setValue(1);
            }
        }
    }
}
