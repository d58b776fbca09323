package com.seldavel.dgirl3;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class dGirl3LiveWallpaperServiceTest {

	final Start host = new Start();

	/** What is on screen at (x, y): ' ' nothing, 'b' a frame's background, 'd' its disc. */
	char at(int x, int y) {
		int c = host.screen.bitmap.getPixel(x, y);
		return Color.alpha(c) == 0 ? ' ' : Color.red(c) + Color.green(c) + Color.blue(c) > 200 ? 'd' : 'b';
	}

	@Test
	public void playsAFrameEvery20MsByDefault() {
		host.show(300, 300);
		Start.run(1000);
		assertEquals(51, host.screen.frames);
		assertEquals(52, host.service.icount);
		assertEquals('d', at(150, 150));
	}

	@Test
	public void framesTurnAtBothEnds() {
		host.show(300, 300);
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < 10; i++, Start.run(20)) {
			if (i % 5 == 0)
				host.service.icount = i == 0 ? 313 : 3;
			shown.add(host.service.icount);
		}
		assertEquals(List.of(313, 314, 314, 313, 312, 3, 2, 1, 1, 2), shown);
	}

	@Test
	public void speedSetsTheDelayAndListPrefScalesTheNextFrame() {
		Start.set("speed", 40);
		host.show(300, 300);
		String[][] cases = { { "480x854", " b" }, { "320x480", "bd" }, { "480x800", "bb" }, { "other", "bb" } };
		for (String[] c : cases) {
			host.screen.bitmap.eraseColor(0);
			Start.set("listPref", c[0]);
			Start.run(59);
			assertEquals(c[0], "  ", "" + at(5, 150) + at(150, 60));
			Start.run(1);
			assertEquals(c[0], c[1], "" + at(5, 150) + at(150, 60));
		}
	}

	@Test
	public void drawsNoFrameWhenHiddenOrDestroyed() {
		host.show(300, 300);
		host.engine.onVisibilityChanged(false);
		Start.run(1000);
		host.engine.onVisibilityChanged(true);
		host.engine.onDestroy();
		Start.run(1000);
		assertEquals(2, host.screen.frames);
	}
}
