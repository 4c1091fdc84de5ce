/*
 * Builds a vertical widget with three TextViews and keeps the value between minValue and maxValue.
 * The setters clamp the value and refresh the middle text, while taps on the arrows step it with
 * wraparound and notify the listener. The middle text shows displayedValues[value - minValue] when
 * that index exists, and the number otherwise.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain number picker with the android.widget.NumberPicker calls the time and amount popups use:
 * the current value (or its displayed text) between an up control (previous value) and a down
 * control (next value). Stepping past either end wraps around. Only a step by the user reports to
 * the OnValueChangeListener; setValue does not.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    /**
     * All three start at 0, so a new picker holds only 0 until both bounds are set.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private OnValueChangeListener onValueChangeListener;

    private TextView upView;
    private TextView valueView;
    private TextView downView;

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The up arrow steps to the previous value and the down arrow to the next one.
        upView = createText(context, "▲", 14);
        valueView = createText(context, "", 18);
        downView = createText(context, "▼", 14);
        upView.setOnClickListener(this);
        downView.setOnClickListener(this);
        addView(upView);
        addView(valueView);
        addView(downView);
        updateValueView();
    }

    private TextView createText(Context context, String text, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void onClick(View v) {
        if (v == upView) {
            changeValueByOne(false);
        } else if (v == downView) {
            changeValueByOne(true);
        }
    }

    private void changeValueByOne(boolean increment) {
        int oldValue = value;
        // Example: with min 0, max 59 and value 59, a down tap gives 60, which wraps to 0; an up
        // tap at 0 wraps to 59.
        int newValue = increment ? value + 1 : value - 1;
        if (newValue > maxValue) {
            newValue = minValue;
        } else if (newValue < minValue) {
            newValue = maxValue;
        }
        value = newValue;
        updateValueView();
        // When min equals max, a step lands on the same value and no callback is made.
        if (oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private void updateValueView() {
        // The index counts from minValue, so with min 1 the first displayed string belongs to
        // value 1.
        int index = value - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            valueView.setText(displayedValues[index]);
        } else {
            valueView.setText(String.valueOf(value));
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        this.onValueChangeListener = onValueChangedListener;
    }

    /**
     * Only the value is clamped here; nothing keeps minValue at or below maxValue.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        updateValueView();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateValueView();
    }

    public void setValue(int value) {
        // This clamps to the current bounds, so set them first: with the default max of 0,
        // setValue(5) gives 0. If min exceeds max, the result is min.
        this.value = Math.max(minValue, Math.min(value, maxValue));
        updateValueView();
    }

    public int getValue() {
        return value;
    }

    /**
     * The array is not checked against the range; values without an entry show as numbers.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateValueView();
    }
}
