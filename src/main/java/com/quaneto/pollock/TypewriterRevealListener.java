/*
 * Reveals text from its start as the animated integer grows, shown after the prefix and a single
 * space.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TypewriterRevealListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;
    private final TextView textView;
    private final String prefix;
    private final String text;

    TypewriterRevealListener(MainActivity activity, TextView textView, String prefix, String text) {
        super();
        this.activity = activity;
        this.textView = textView;
        this.prefix = prefix;
        this.text = text;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int val = (Integer) animation.getAnimatedValue();
        // The value counts shown characters, so text abc with value 2 shows the prefix, a space
        // and ab; the value must stay between 0 and the text length.
        textView.setText(prefix + " " + text.substring(0, val));
    }
}
