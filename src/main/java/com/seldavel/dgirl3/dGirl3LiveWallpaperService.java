package com.seldavel.dgirl3;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.nZfRUrvz.uTWmzSee98043.Airpush;

import java.io.IOException;
import java.io.InputStream;

public class dGirl3LiveWallpaperService extends WallpaperService implements
		OnSharedPreferenceChangeListener {

	private Handler handler = null;

	public dGirl3LiveWallpaperService() {
		// The no-argument Handler binds to the looper of the thread that constructs the service,
		// so every frame runs on that thread.
		handler = new Handler();
	}

	public int icount = 1;
	public int dir = 0;

	public String orient = "480x800";
	public int speed = 20;

	@Override
	public Engine onCreateEngine() {
		return new dGirl3LiveWallpaperEngine();
	}

	public class dGirl3LiveWallpaperEngine extends Engine implements
			 OnSharedPreferenceChangeListener {
		private final Runnable runnableSomething = new Runnable() {
			public void run() {
				drawSomething();
			}
		};
		private boolean visible = false;

		public dGirl3LiveWallpaperEngine() {
			super();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(dGirl3LiveWallpaperService.this);
			orient = prefs.getString("listPref", "480x800");
			// The stored value becomes a frame delay. The default 80 gives 100 - 80 = 20 ms
			// between frames.
			speed = 100 - prefs.getInt("speed", 80);
			prefs.registerOnSharedPreferenceChangeListener(this);
			// Runs the listener once with a null key, so values that are already stored take
			// effect before the first draw.
			onSharedPreferenceChanged(prefs, null);
		}

		private void drawSomething() {
			SurfaceHolder sh = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = sh.lockCanvas();
				if (canvas == null)
					return;

				int width = canvas.getWidth();
				int height = canvas.getHeight();

				AssetManager asm = getBaseContext().getAssets();

				// The file name is picked before the counter moves. At each end the frame is shown
				// on two draws in a row: 314, 314, 313 and 2, 1, 1.
				String file = Integer.toString(icount) + ".jpg";

				// Frames play forward to 314, then backward to 1, and repeat
				if (dir == 0) {
					if (icount < 314) {
						icount++;
					} else {
						dir = 1;
					}
				} else {
					if (icount > 1) {
						icount--;
					} else {
						dir = 0;
					}
				}

				Bitmap bt = null;
				try {
					InputStream istr = asm.open(file, AssetManager.ACCESS_BUFFER);
					bt = BitmapFactory.decodeStream(istr);
					istr.close();
				} catch (IOException e) {
				}

				final boolean filter = true;
				Paint paint = null;
				
				if (orient.equals("480x854")) {
					// Keep the 5:3 frame ratio at full height and center it horizontally
					int scaled = (int) (height / 1.666);
					int xdif = (scaled - width) / 2;
					bt = Bitmap.createScaledBitmap(bt, scaled, height, filter);

					if (paint == null)
						paint = new Paint(Paint.FILTER_BITMAP_FLAG);
					if (canvas != null)
						canvas.drawBitmap(bt, -xdif, 0, paint);

				} else {
					if (orient.equals("320x480")) {
						// Keep the 5:3 frame ratio at full width and center it vertically
						int scaled = (int) (width * 1.666);
						// A 320-pixel width gives scaled = 533. On a 480-pixel height, ydif is 26.
						int ydif = (scaled - height) / 2;
						bt = Bitmap.createScaledBitmap(bt, width, scaled, filter);

						if (paint == null)
							paint = new Paint(Paint.FILTER_BITMAP_FLAG);
						if (canvas != null)
							canvas.drawBitmap(bt, 0, -ydif, paint);

					} else {
						bt = Bitmap.createScaledBitmap(bt, width, height,	filter);

						if (paint == null)
							paint = new Paint(Paint.FILTER_BITMAP_FLAG);
						if (canvas != null)
							canvas.drawBitmap(bt, 0, 0, paint);

					}
				}
			} finally {
				if (canvas != null)
					sh.unlockCanvasAndPost(canvas);
			}
			// Clears any pending frame before posting again, so only one draw is ever queued. This
			// matters because onVisibilityChanged also calls drawSomething directly.
			handler.removeCallbacks(runnableSomething);
			if (visible) {
				handler.postDelayed(runnableSomething, speed);
			}

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(runnableSomething);

		}

		@Override
		public void onVisibilityChanged(boolean isvisible) {
			super.onVisibilityChanged(isvisible);
			visible = isvisible;

			if (visible) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(dGirl3LiveWallpaperService.this);
				orient = prefs.getString("listPref", "480x800");
				speed = 100 - prefs.getInt("speed", 80);

				drawSomething();
			} else {
				handler.removeCallbacks(runnableSomething);
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(dGirl3LiveWallpaperService.this);
				orient = prefs.getString("listPref", "480x800");
				speed = 100 - prefs.getInt("speed", 80);
			}
		}

		public void getData() {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(dGirl3LiveWallpaperService.this);
			orient = prefs.getString("listPref", "480x800");
			speed = 100 - prefs.getInt("speed", 80);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
				orient = prefs.getString("listPref", "480x800");
				speed = 100 - prefs.getInt("speed", 80);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startPushNotification(false);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
			orient = prefs.getString("listPref", "480x800");
			speed = 100 - prefs.getInt("speed", 80);
	}
}
