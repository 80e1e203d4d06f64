/*
 * Builds and shows the tip-jar dialog with confirm and cancel buttons, tightens its button padding
 * and makes the body text's links clickable. The host activity is stored so TipJarDonateListener
 * can reach its billing helper when confirm is pressed.
 */
package com.quaneto.pollock;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class TipJarDialogFragment extends DialogFragment {
    MainActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws.
        activity = (MainActivity) getActivity();

        MaterialDialog tipJarDialog = new MaterialDialog.Builder(activity)
                .title("Tip jar")
                .customView(R.layout.dialog_tipjar, true)
                .btnSelector(R.drawable.dialog_button_selector)
                .positiveText(R.string.pref_about_tip_jar_confirm)
                .negativeText(R.string.pref_about_tip_jar_cancel)
                .negativeColorRes(R.color.TextSecondary)
                .callback(new TipJarDonateListener(this))
                .build();

        tipJarDialog.show();

        // Reduce padding for button bar
        FrameLayout positiveFrame = (FrameLayout) tipJarDialog.getActionButton(DialogAction.POSITIVE);
        // setPadding takes pixels: 16 left and right, 8 top and bottom.
        positiveFrame.setPadding(16,8,16,8);
        FrameLayout negativeFrame = (FrameLayout) tipJarDialog.getActionButton(DialogAction.NEGATIVE);
        negativeFrame.setPadding(16,8,16,8);

        // Make links in the dialog body clickable
        TextView textView = tipJarDialog.findViewById(R.id.tipjar_body_textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return tipJarDialog;
    }
}
