package com.seldavel.dgirl3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Plays the system's part: binds the wallpaper service and shows its engine on a screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The engine's surface: a canvas over a bitmap, counting the frames posted to it. */
	static class Screen extends BaseSurfaceHolder {
		Bitmap bitmap;
		int frames;

		public Canvas lockCanvas() { return new Canvas(bitmap); }
		public void unlockCanvasAndPost(Canvas canvas) { frames++; }
		public boolean onAllowLockCanvas() { return true; }
		public boolean isCreating() { return false; }
		public void onUpdateSurface() { }
		public void onRelayoutContainer() { }
		public void setKeepScreenOn(boolean screenOn) { }
	}

	dGirl3LiveWallpaperService service;
	WallpaperService.Engine engine;
	Screen screen = new Screen();

	void show(int width, int height) {
		service = Robolectric.setupService(dGirl3LiveWallpaperService.class);
		engine = service.onCreateEngine();
		screen.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(engine, "mSurfaceHolder", screen);
		engine.onVisibilityChanged(true);
	}

	static void set(String key, Object value) {
		var prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		(value instanceof Integer ? prefs.putInt(key, (Integer) value) : prefs.putString(key, "" + value)).commit();
	}

	static void run(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
	}

	/** mvn test -Dtest=Start [-Dscreen=480x800] [-DlistPref=480x854] [-Dms=1000] */
	@Test
	public void start() throws Exception {
		if (System.getProperty("listPref") != null)
			set("listPref", System.getProperty("listPref"));
		String[] size = System.getProperty("screen", "480x800").split("x");
		show(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		run(Long.getLong("ms", 1000));
		save(screen.bitmap, "wallpaper");
	}
}
