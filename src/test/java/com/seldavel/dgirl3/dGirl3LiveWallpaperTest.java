/*
 * Robolectric tests that drive the wallpaper through Start and check frame timing, the frame index
 * turning at its ends, pixels after preference changes, hidden or destroyed engines, and the
 * settings screen.
 */
package com.seldavel.dgirl3;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class dGirl3LiveWallpaperTest {

	final Start host = new Start();

	/** At (5, 150) and (150, 60): ' ' nothing, 'b' a frame's background, 'd' its disc. */
	String probe() {
		String s = "";
		// Example: transparent gives ' ', white (sum 765) gives 'd', a channel sum of 200 or less
		// gives 'b'.
		for (int c : new int[] { host.bitmap.getPixel(5, 150), host.bitmap.getPixel(150, 60) })
			s += Color.alpha(c) == 0 ? ' ' : Color.red(c) + Color.green(c) + Color.blue(c) > 200 ? 'd' : 'b';
		return s;
	}

	@Test
	public void playsAFrameEvery20MsByDefault() {
		host.show(300, 300);
		int open = host.assetsOpen();
		Start.run(1000);
		// One frame on becoming visible plus one per 20 ms: 1 + 1000/20 = 51.
		assertEquals(51, host.frames);
		assertEquals(open, host.assetsOpen());
		assertEquals("bb", probe());
	}

	@Test
	public void framesTurnAtBothEnds() {
		host.show(300, 300);
		String shown = "";
		host.service.icount = 313;
		// Each value is read before the next 20 ms step, and 3 is forced at the sixth read.
		for (int i = 0; i < 10; i++, Start.run(20)) {
			if (i == 5)
				host.service.icount = 3;
			shown += host.service.icount + " ";
		}
		assertEquals("313 314 314 313 312 3 2 1 1 2 ", shown);
	}

	@Test
	public void speedSetsTheDelayAndListPrefScalesTheNextFrame() {
		Start.set("speed", 40);
		host.show(300, 300);
		// Speed 40 puts the next frame at 60 ms, so the erased bitmap stays blank at 59 and shows
		// the listPref at 60; an unknown value draws like 480x800.
		for (String[] c : new String[][] { { "480x854", " b" }, { "320x480", "bd" }, { "480x800", "bb" }, { "?", "bb" } }) {
			host.bitmap.eraseColor(0);
			Start.set("listPref", c[0]);
			Start.run(59);
			assertEquals(c[0], "  ", probe());
			Start.run(1);
			assertEquals(c[0], c[1], probe());
		}
	}

	@Test
	public void drawsNothingWithoutASurface() {
		Robolectric.setupService(dGirl3LiveWallpaperService.class).onCreateEngine().onVisibilityChanged(true);
	}

	@Test
	public void drawsNoFrameWhenHiddenOrDestroyed() {
		host.show(300, 300);
		host.engine.onVisibilityChanged(false);
		Start.run(1000);
		host.engine.onVisibilityChanged(true);
		host.engine.onDestroy();
		Start.run(1000);
		// Only the two moments of becoming visible draw a frame.
		assertEquals(2, host.frames);
	}

	@Test
	public void settingsStoreWhatARunningWallpaperFollows() throws Exception {
		host.show(300, 300);
		PreferenceActivity settings = Start.settings();
		SeekBar bar = (SeekBar) settings.<ViewGroup>findViewById(R.id.seekBarPrefBarContainer).getChildAt(0);
		// 80 is the default; setProgress persists through the listener, and the service then
		// reports speed 70 for 30.
		assertEquals(80, bar.getProgress());
		((ListPreference) settings.findPreference("listPref")).setValue("320x480");
		bar.setProgress(30);
		assertEquals("320x480", host.service.orient);
		assertEquals(70, host.service.speed);
		assertEquals("30", Start.settings().<TextView>findViewById(R.id.seekBarPrefValue).getText().toString());
	}
}
