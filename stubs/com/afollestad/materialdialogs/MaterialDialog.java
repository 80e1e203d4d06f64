/*
 * Stand-in for the material dialog library's MaterialDialog: a platform dialog with a title, a custom
 * layout or a list of items (single or multiple choice) and a bar of positive and negative buttons.
 * The positive button reports the choice and calls the callback; either button closes the dialog.
 * Its Builder has the setters the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a dialog from plain platform views: an optional title, then either an inflated custom
 * layout (optionally in a ScrollView) or an item list whose choice mode follows which list
 * callback was set, then a right-aligned bar of negative and positive buttons, where a null text
 * hides that button. A press on the positive button first reports the checked item or items, then
 * calls onPositive, and a press on either button dismisses. Unlike the library, whose
 * ButtonCallback gives every button an empty overridable method including onNegative,
 * ButtonCallback here declares only an abstract onPositive, so every subclass must implement it
 * and the negative button calls nothing before dismissing.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {
    private final Builder builder;
    private final int padding;
    private final FrameLayout positive;
    private final FrameLayout negative;
    private ListView list;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        padding = Math.round(16 * builder.context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 0, 0, padding);
            root.addView(title);
        }
        View content = content(root);
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.END);
        TypedArray accent = builder.context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        negative = button(bar, builder.negativeText, builder.negativeColor == 0 ? accent.getColor(0, Color.BLACK)
                : builder.context.getResources().getColor(builder.negativeColor));
        positive = button(bar, builder.positiveText, accent.getColor(0, Color.BLACK));
        accent.recycle();
        root.addView(bar);
        setContentView(root);
    }

    private View content(LinearLayout root) {
        if (builder.layout != 0) {
            View view = LayoutInflater.from(builder.context).inflate(builder.layout, root, false);
            if (!builder.wrapInScroll) {
                return view;
            }
            ScrollView scroll = new ScrollView(builder.context);
            scroll.addView(view);
            return scroll;
        }
        if (builder.items == null) {
            return null;
        }
        list = new ListView(builder.context);
        int row = android.R.layout.simple_list_item_1;
        if (builder.singleChoice != null) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            row = android.R.layout.simple_list_item_single_choice;
        } else if (builder.multiChoice != null) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            row = android.R.layout.simple_list_item_multiple_choice;
        }
        list.setAdapter(new ArrayAdapter<>(builder.context, row, builder.items));
        if (builder.selectedIndex >= 0) {
            list.setItemChecked(builder.selectedIndex, true);
        }
        if (builder.selectedIndices != null) {
            for (Integer index : builder.selectedIndices) {
                list.setItemChecked(index, true);
            }
        }
        return list;
    }

    private FrameLayout button(LinearLayout bar, CharSequence text, int color) {
        FrameLayout frame = new FrameLayout(builder.context);
        TextView label = new TextView(builder.context);
        label.setText(text);
        label.setTextColor(color);
        label.setAllCaps(true);
        frame.addView(label);
        frame.setPadding(padding, padding / 2, padding, padding / 2);
        if (builder.buttonBackground != 0) {
            frame.setBackgroundResource(builder.buttonBackground);
        }
        frame.setOnClickListener(this);
        frame.setVisibility(text == null ? View.GONE : View.VISIBLE);
        bar.addView(frame);
        return frame;
    }

    /** The view of the given button. */
    public View getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positive : negative;
    }

    @Override
    public void onClick(View view) {
        if (view == positive) {
            if (builder.singleChoice != null) {
                int which = list.getCheckedItemPosition();
                builder.singleChoice.onSelection(this, which, which < 0 ? null : builder.items[which]);
            }
            if (builder.multiChoice != null) {
                List<Integer> which = new ArrayList<>();
                List<CharSequence> text = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < builder.items.length; i++) {
                    if (checked.get(i)) {
                        which.add(i);
                        text.add(builder.items[i]);
                    }
                }
                builder.multiChoice.onSelection(this, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
            }
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
        }
        dismiss();
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        int layout;
        boolean wrapInScroll;
        CharSequence positiveText;
        CharSequence negativeText;
        int buttonBackground;
        int negativeColor;
        ButtonCallback callback;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice singleChoice;
        Integer[] selectedIndices;
        ListCallbackMultiChoice multiChoice;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Custom content inflated from a layout, in a scroll view when asked. */
        public Builder customView(int layout, boolean wrapInScroll) {
            this.layout = layout;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        /** Positive button text from a string resource. */
        public Builder positiveText(int positiveText) {
            return positiveText(context.getText(positiveText));
        }

        /** Positive button text; null leaves the button out. */
        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** Negative button text from a string resource. */
        public Builder negativeText(int negativeText) {
            this.negativeText = context.getText(negativeText);
            return this;
        }

        /** Background drawable of the buttons. */
        public Builder btnSelector(int buttonBackground) {
            this.buttonBackground = buttonBackground;
            return this;
        }

        /** Colour resource of the negative button's text. */
        public Builder negativeColorRes(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /** A list of items as the content. */
        public Builder items(CharSequence[] items) {
            this.items = items;
            return this;
        }

        /** The items are a single choice, starting at selectedIndex. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoice = callback;
            return this;
        }

        /** The items are a multiple choice, starting with selectedIndices checked. */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.multiChoice = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** Button callback. */
    public abstract static class ButtonCallback {
        /** The positive button was pressed. */
        public abstract void onPositive(MaterialDialog dialog);
    }

    /** Single-choice callback. */
    public interface ListCallbackSingleChoice {
        /** The positive button was pressed with this item chosen. */
        void onSelection(MaterialDialog dialog, int which, CharSequence text);
    }

    /** Multi-choice callback. */
    public interface ListCallbackMultiChoice {
        /** The positive button was pressed with these items checked. */
        void onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /** The library's unchecked exception. */
    public static class NotImplementedException extends RuntimeException {

        public NotImplementedException(String message) {
            super(message);
        }
    }
}
