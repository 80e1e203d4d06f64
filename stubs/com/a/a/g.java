/*
 * Stand-in for the dialog library's builder (com.a.a.g), with the setters the app calls.
 */
package com.a.a;

import android.content.Context;

public class g {
    final Context context;
    CharSequence title;
    int layout;
    boolean wrapInScroll;
    CharSequence positiveText;
    CharSequence negativeText;
    int buttonBackground;
    int negativeColor;
    h callback;
    CharSequence[] items;
    int selectedIndex = -1;
    k singleChoice;
    Integer[] selectedIndices;
    j multiChoice;

    public g(Context context) {
        this.context = context;
    }

    /** Title. */
    public g a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Custom content inflated from a layout, in a scroll view when asked. */
    public g a(int layout, boolean wrapInScroll) {
        this.layout = layout;
        this.wrapInScroll = wrapInScroll;
        return this;
    }

    /** Positive button text from a string resource. */
    public g a(int positiveText) {
        return b(context.getText(positiveText));
    }

    /** Positive button text; null leaves the button out. */
    public g b(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /** Negative button text from a string resource. */
    public g b(int negativeText) {
        this.negativeText = context.getText(negativeText);
        return this;
    }

    /** Background drawable of the buttons. */
    public g c(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    /** Colour resource of the negative button's text. */
    public g e(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public g a(h callback) {
        this.callback = callback;
        return this;
    }

    /** A list of items as the content. */
    public g a(CharSequence[] items) {
        this.items = items;
        return this;
    }

    /** The items are a single choice, starting at selectedIndex. */
    public g a(int selectedIndex, k callback) {
        this.selectedIndex = selectedIndex;
        this.singleChoice = callback;
        return this;
    }

    /** The items are a multiple choice, starting with selectedIndices checked. */
    public g a(Integer[] selectedIndices, j callback) {
        this.selectedIndices = selectedIndices;
        this.multiChoice = callback;
        return this;
    }

    public c a() {
        return new c(this);
    }

    public c b() {
        c dialog = a();
        dialog.show();
        return dialog;
    }
}
