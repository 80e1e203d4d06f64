/*
 * Stand-in for the number picker library (net.simonvt.numberpicker): the platform's NumberPicker,
 * whose value changes reach the library's callback OnValueChangeListener.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Forwards platform value changes to the listener; unlike the library, a null listener here makes
 * changes throw.
 */
public class NumberPicker extends android.widget.NumberPicker implements android.widget.NumberPicker.OnValueChangeListener {
    private OnValueChangeListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
        setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(android.widget.NumberPicker picker, int oldValue, int newValue) {
        listener.onValueChange(this, oldValue, newValue);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldValue, int newValue);
    }
}
