/*
 * Builds the change log dialog from the dialog_changelog layout with a single OK button, and
 * returns it for the DialogFragment to manage.
 */
package com.quaneto.pollock;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class ChangelogDialogFragment extends DialogFragment {
	Context activity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = getActivity();

		MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.title("Change log")
				.customView(R.layout.dialog_changelog, true)
				.btnSelector(R.drawable.dialog_button_selector)
				.positiveText("OK")
				.build();
		dialog.show();

		TextView bodyText = dialog.findViewById(R.id.changelog_body_textview);
		// Lets links inside the change log text respond to taps.
		bodyText.setMovementMethod(LinkMovementMethod.getInstance());
		return dialog;
	}
}
