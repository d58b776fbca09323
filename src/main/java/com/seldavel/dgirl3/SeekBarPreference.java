/*
 * Shows an int setting as a seek bar with a text readout. The default comes from XML. The bar is
 * rebuilt on each bind. Each progress change updates the text and is persisted at once.
 */
package com.seldavel.dgirl3;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int value;
	private TextView valueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.seek_bar_preference);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Reads the XML default as an int, 0 when none is given.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		value = restore ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar bar = new SeekBar(getContext());
		// Progress is set before the listener is attached, so binding does not persist the value
		// again.
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
		ViewGroup container = view.findViewById(R.id.seekBarPrefBarContainer);
		// Cleared first so a rebind leaves one bar, not several.
		container.removeAllViews();
		container.addView(bar);
		valueText = view.findViewById(R.id.seekBarPrefValue);
		valueText.setText("" + value);
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		valueText.setText("" + (value = progress));
		persistInt(value);
	}

	public void onStartTrackingTouch(SeekBar bar) { }

	public void onStopTrackingTouch(SeekBar bar) { }
}
