package com.pelvoto.common.widget.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.store.R;

/**
 * Picks an int between min and max, shown as the displayed value at that index when there is
 * one. It shows the previous, current and next value; tapping the previous or next one moves
 * to it. Values outside the range are clamped.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private OnValueChangeListener onValueChangeListener;
    private final TextView previousView;
    private final TextView currentView;
    private final TextView nextView;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        previousView = addValueView(R.color.color_black_999);
        currentView = addValueView(R.color.color_black_333);
        currentView.setTypeface(Typeface.DEFAULT_BOLD);
        nextView = addValueView(R.color.color_black_999);
        previousView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value - 1, true);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1, true);
            }
        });
        showValues();
    }

    private TextView addValueView(int colorRes) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(getResources().getColor(colorRes));
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    /**
     * This picker has no text entry, so there is no input to allow or block.
     */
    public void setAllowShowInput(boolean allowShowInput) {
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value, false);
    }

    /**
     * The labels for min..max in order; null shows the numbers.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        showValues();
    }

    public int getValue() {
        return value;
    }

    /**
     * Clamps value into min..max. With notify, the listener hears of it only when the value
     * changes.
     */
    public void setValue(int value, boolean notify) {
        int oldValue = this.value;
        this.value = Math.max(minValue, Math.min(maxValue, value));
        showValues();
        if (notify && oldValue != this.value && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, this.value);
        }
    }

    private void showValues() {
        previousView.setText(value > minValue ? label(value - 1) : "");
        currentView.setText(label(value));
        nextView.setText(value < maxValue ? label(value + 1) : "");
    }

    private String label(int value) {
        int index = value - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(value);
    }
}
