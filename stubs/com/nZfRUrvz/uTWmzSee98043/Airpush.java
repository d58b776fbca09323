// Stand-in for the Airpush ad SDK, which is not rebuilt here: it shows no ads.
package com.nZfRUrvz.uTWmzSee98043;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}
}
