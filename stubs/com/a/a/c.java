/*
 * Stand-in for the dialog library's dialog (com.a.a.c): a platform dialog with a title, a custom
 * layout or a list of items (single or multiple choice) and a bar of positive and negative buttons.
 * The positive button reports the choice and calls the callback; either button closes the dialog.
 */
package com.a.a;

import android.app.Dialog;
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

public class c extends Dialog implements View.OnClickListener {
    private final g builder;
    private final int padding;
    private final FrameLayout positive;
    private final FrameLayout negative;
    private ListView list;

    c(g builder) {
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
    public View a(a_2 which) {
        return which == a_2.POSITIVE ? positive : negative;
    }

    @Override
    public void onClick(View view) {
        if (view == positive) {
            if (builder.singleChoice != null) {
                int which = list.getCheckedItemPosition();
                builder.singleChoice.a(this, which, which < 0 ? null : builder.items[which]);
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
                builder.multiChoice.a(this, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
            }
            if (builder.callback != null) {
                builder.callback.a(this);
            }
        }
        dismiss();
    }
}
