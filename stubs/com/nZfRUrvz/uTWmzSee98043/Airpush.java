// Stand-in for the Airpush ad SDK, which is not rebuilt here: it takes the calls that
// dGirl3LiveWallpaperService makes when it is created and shows no ads.
package com.nZfRUrvz.uTWmzSee98043;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}
}
