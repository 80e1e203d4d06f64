/*
 * A preference that, when tapped, opens a dialog holding a number picker. The picker's bounds come
 * from XML attributes, and it starts on the stored int or the XML default. Value changes go to a
 * NumberPickerChangeListener and dialog events to a NiceNumberDialogListener, each holding this
 * preference; persistValue stores a number under the preference's key.
 */
package com.quaneto.pollock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import net.simonvt.numberpicker.NumberPicker;

public class NiceNumberDialogPreference extends Preference {
	Context context;
	int pickerValue = 0;
	private int maxValue = 60;
	private int minValue = 0;
	private int defaultValue = 30;

	public NiceNumberDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Resources.Theme theme = context.getTheme();
		TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable
				.NiceNumberDialogPreference, 0, 0);
		try {
			// Styleable indices 1, 0 and 2 give the minimum, maximum and default; absent
			// attributes fall back to 0, 60 and 30.
			minValue = arr.getInt(1, 0);
			maxValue = arr.getInt(0, 60);
			defaultValue = arr.getInt(2, 30);
		} finally {
			arr.recycle();
		}
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
	}

	/**
	 * Returns the stored int under key, or defaultReturnValue when it is unset. Returns 0 when no
	 * SharedPreferences are available.
	 */
	private int getPersistedInt(String key, int defaultReturnValue) {
		int returnValue = 0;
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		if (prefs != null )
			returnValue = prefs.getInt(key, defaultReturnValue);
		else
			Log.e("NumberDialog", "Shared preferences = null");
		return returnValue;
	}

	void persistValue(int value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putInt(getKey(), value);
		// commit writes to storage before returning.
		edit.commit();
	}

	private void configurePicker(NumberPicker numberPicker) {
		numberPicker.setMinValue(minValue);
		numberPicker.setMaxValue(maxValue);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);

		numberPicker.setValue(getPersistedInt(getKey(), defaultValue));
	}

	@Override
	public void onClick() {
		String title = (String) getTitle();

		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(title)
				.customView(R.layout.nice_number_picker, true)
				.callback(new NiceNumberDialogListener(this))
				.btnSelector(R.drawable.dialog_button_selector)
				.positiveText("OK")
				.build();
		dialog.show();

		NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
		// The picker is found in the shown dialog's custom view, then given its bounds and the
		// stored value or the XML default.
		configurePicker(numberPicker);
		numberPicker.setOnValueChangedListener(new NumberPickerChangeListener(this));
	}
}
