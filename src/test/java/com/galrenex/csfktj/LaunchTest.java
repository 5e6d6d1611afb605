/*
 * Drives a first start from the opening into the tutorial rank, then runs the game's own draw
 * thread on a proxy surface to check that frames keep coming. The proxy hands out canvases over
 * one bitmap and throws if the same canvas is posted twice. The drawn helper measures progress by
 * DrawThread.repaintTimes, so it needs the draw thread to be running.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void firstStartGoesFromTheOpeningToTheTutorialRank() {
		toOpening();
		assertTrue(Sound.isPlayBG);
		assertTrue(Sound.isPlayEffect);
		tap(266, 160);
		until(14);
		assertEquals(0, Rank.gameRank);

		// the game's own draw thread on a surface that refuses a canvas posted twice: an interrupt
		// in its sleep costs that pass only, and frames go on
		Bitmap screen = Bitmap.createBitmap(533, 320, Bitmap.Config.ARGB_8888);
		// A concurrent set, because unlockCanvasAndPost is called on the draw thread; add returns
		// false for a canvas already seen, and that triggers the throw.
		Set<Object> posted = ConcurrentHashMap.newKeySet();
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SurfaceHolder.class},
				(proxy, m, args) -> {
					if (m.getName().equals("lockCanvas"))
						return new Canvas(screen);
					if (m.getName().equals("unlockCanvasAndPost") && !posted.add(args[0]))
						throw new IllegalStateException("canvas posted twice");
					return null;
				});
		GCanvas.me.surfaceCreated(holder);
		drawn(2);
		// The interrupt lands while the thread sleeps between frames; drawn(3) afterwards fails if
		// the loop ended.
		GCanvas.me.drawThread.interrupt();
		drawn(3);
		GCanvas.me.surfaceDestroyed(holder);
	}

	static void drawn(int n) {
		// The target is fixed on entry as the counter plus n, so drawn(3) waits for three more
		// repaints; 300 polls of 10 ms give up after about three seconds.
		for (int i = 0, frames = DrawThread.repaintTimes + n; DrawThread.repaintTimes < frames; i++) {
			assertTrue("the draw thread stopped", i < 300);
			pause(10);
		}
	}
}
