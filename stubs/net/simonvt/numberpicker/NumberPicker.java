/*
 * Stand-in for the number picker library (net.simonvt.numberpicker): the platform's NumberPicker,
 * whose value changes reach the library's callback j.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker implements android.widget.NumberPicker.OnValueChangeListener {
    private j listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(j listener) {
        this.listener = listener;
        setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(android.widget.NumberPicker picker, int oldValue, int newValue) {
        listener.a(this, oldValue, newValue);
    }
}
