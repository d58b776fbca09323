/*
 * Robolectric harness that plays the system's side of a live wallpaper. It acts as the engine's
 * surface holder, so the engine draws into an in-memory bitmap and each posted canvas counts as a
 * frame. Call show first, then advance time with run. set writes the shared preferences, and
 * settings opens the activity named in the wallpaper's metadata.
 */
package com.seldavel.dgirl3;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Plays the system: binds the wallpaper and hands its engine this screen, counting frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends BaseSurfaceHolder {

	dGirl3LiveWallpaperService service;
	WallpaperService.Engine engine;
	Bitmap bitmap;
	int frames;

	/**
	 * Every lock returns a new canvas over the same bitmap, so drawing stays on it until erased.
	 */
	public Canvas lockCanvas() { return new Canvas(bitmap); }
	public void unlockCanvasAndPost(Canvas canvas) { frames++; }
	public boolean onAllowLockCanvas() { return true; }
	public boolean isCreating() { return false; }
	public void onUpdateSurface() { }
	public void onRelayoutContainer() { }
	public void setKeepScreenOn(boolean screenOn) { }

	void show(int width, int height) {
		service = Robolectric.setupService(dGirl3LiveWallpaperService.class);
		engine = service.onCreateEngine();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Swaps the engine's holder for this object by reflection so the engine draws here;
		// frames, bitmap and service are only valid after show.
		ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
		engine.onVisibilityChanged(true);
	}

	static void set(String key, Object value) {
		// Integers are stored as ints and anything else as its string form; commit saves before
		// returning.
		var prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		(value instanceof Integer ? prefs.putInt(key, (Integer) value) : prefs.putString(key, "" + value)).commit();
	}

	/**
	 * Advances the main looper's clock by ms, running each task that falls due, such as posted
	 * frames.
	 */
	static void run(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

	/** Assets held open now. */
	int assetsOpen() { return ReflectionHelpers.getField(service.getAssets(), "mNumRefs"); }

	/** Opens the settings that the wallpaper names, as the picker does. */
	static PreferenceActivity settings() throws Exception {
		// Takes the first service answering the wallpaper intent, so one must be declared; its
		// metadata names the settings class, which is then created and resumed.
		var app = RuntimeEnvironment.getApplication();
		var info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		return (PreferenceActivity) Robolectric.buildActivity(Class.forName(info.getSettingsActivity())
				.asSubclass(Activity.class)).setup().get();
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
	}

	@Test
	public void start() throws Exception {
		if (System.getProperty("listPref") != null)
			set("listPref", System.getProperty("listPref"));
		// System properties steer the run: listPref, screen as WIDTHxHEIGHT (480x800 if unset) and
		// ms to play (1000 if unset).
		String[] size = System.getProperty("screen", "480x800").split("x");
		show(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		run(Long.getLong("ms", 1000));
		save(bitmap, "wallpaper");
		var view = settings().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		save(shot, "settings");
	}
}
