/*
 * Opens a preference screen built only from the prefs XML resource.
 */
package com.seldavel.dgirl3;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class dGirl3LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
