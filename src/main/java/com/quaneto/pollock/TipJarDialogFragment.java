package com.quaneto.pollock;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TipJarDialogFragment extends DialogFragment {
    MainActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Casting here means this fragment works only when hosted by MainActivity.
        activity = (MainActivity) getActivity();

        com.a.a.c tipJarDialog = new com.a.a.g(activity)
                .a("Tip jar")
                .a(R.layout.dialog_tipjar, true)
                .c(R.drawable.dialog_button_selector)
                .a(R.string.pref_about_tip_jar_confirm)
                .b(R.string.pref_about_tip_jar_cancel)
                .e(R.color.TextSecondary)
                .a(new TipJarDonateListener(this))
                .a();

        // The button frames and body text are looked up only after show(), once the dialog's views
        // exist.
        tipJarDialog.show();

        // Reduce padding for button bar
        FrameLayout positiveFrame = (FrameLayout) tipJarDialog.a(com.a.a.a_2.POSITIVE);
        // These padding values are raw pixels, not dp.
        positiveFrame.setPadding(16,8,16,8);
        FrameLayout negativeFrame = (FrameLayout) tipJarDialog.a(com.a.a.a_2.NEGATIVE);
        negativeFrame.setPadding(16,8,16,8);

        // Make links in the dialog body clickable
        TextView textView = (TextView) tipJarDialog.findViewById(R.id.tipjar_body_textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return tipJarDialog;
    }
}
