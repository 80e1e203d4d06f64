/*
 * Erases text from its end as the animated integer grows, always keeping the prefix in front.
 */
package com.quaneto.pollock;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TypewriterEraseListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;
    private final TextView textView;
    private final String prefix;
    private final String text;

    TypewriterEraseListener(MainActivity activity, TextView textView, String prefix, String text) {
        super();
        this.activity = activity;
        this.textView = textView;
        this.prefix = prefix;
        this.text = text;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int val = (Integer) animation.getAnimatedValue();
        // The value counts removed characters, so text abc with value 1 shows the prefix plus ab;
        // the value must stay between 0 and the text length.
        textView.setText(prefix + text.substring(0, text.length() - val));
    }
}
