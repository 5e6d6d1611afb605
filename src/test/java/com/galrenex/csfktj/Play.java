/*
 * A manual harness with no asserts: it parses the touches property, sends each touch to GCanvas,
 * and after every token waits for frames and writes a snapshot. Frames are counted by
 * DrawThread.repaintTimes, so the draw thread started by surfaceCreated must keep running.
 */
package com.galrenex.csfktj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/**
 * Starts the game under Robolectric, the host: hands GCanvas a surface over a 533x320 bitmap so
 * the real DrawThread runs, sends the touches given in -Dtouches (tokens "x,y" tap,
 * "x,y>x2,y2" drag, "back", each optionally followed by "*N" frames to wait; "*N" alone waits),
 * prints the status after each and writes the frame as target/play-NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Every canvas from lockCanvas draws into this one bitmap, so it always holds the latest
	 * frame.
	 */
	final Bitmap screen = Bitmap.createBitmap(533, 320, Bitmap.Config.ARGB_8888);
	SurfaceHolder holder;

	@Test
	public void play() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Every call other than lockCanvas, unlockCanvasAndPost included, returns null.
		holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SurfaceHolder.class},
				(proxy, m, args) -> m.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		GCanvas.me.surfaceCreated(holder);
		// An unset property gives "", which splits into one empty token: the loop then only waits
		// 10 frames and writes play-00.png.
		String[] tokens = System.getProperty("touches", "").trim().split("\\s+");
		for (int n = 0; n < tokens.length; n++) {
			// "100,50*30" splits into "100,50" and "30"; "*30" gives an empty first part, so only
			// the wait runs.
			String[] t = tokens[n].split("\\*");
			if (t[0].equals("back")) {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (!t[0].isEmpty()) {
				// Splitting on ',' or '>' gives two numbers for a tap and four for a drag such as
				// "10,20>60,20".
				String[] p = t[0].split("[,>]");
				int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]);
				int x2 = p.length > 2 ? Integer.parseInt(p[2]) : x, y2 = p.length > 2 ? Integer.parseInt(p[3]) : y;
				touch(MotionEvent.ACTION_DOWN, x, y);
				// a frame between a drag's moves, as under a finger, so screens that follow it move
				for (int i = 1; i <= 5 && p.length > 2; i++) {
					waitFrames(1);
					// Step i of 5 covers i fifths of the way with integer division: from x 10 to
					// 60 the moves go to 20, 30, 40, 50 and 60.
					touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 5, y + (y2 - y) * i / 5);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
			}
			// With no "*N", each token waits 10 frames.
			waitFrames(t.length > 1 ? Integer.parseInt(t[1]) : 10);
			// The status line and the PNG are produced while holding the holder's monitor.
			synchronized (holder) {
				System.out.println("touch " + n + " " + tokens[n] + ": status " + GCanvas.gameStatus
						+ (GCanvas.gameStatus == 14 ? " rank status " + Rank.status : ""));
				// The target directory must already exist, or the FileOutputStream constructor
				// throws.
				try (FileOutputStream out = new FileOutputStream(new File("target", String.format("play-%02d.png", n)))) {
					screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
		GCanvas.me.surfaceDestroyed(holder);
	}

	static void waitFrames(int n) throws InterruptedException {
		// Unlike drawn in LaunchTest, there is no limit: this waits forever if frames stop.
		int frames = DrawThread.repaintTimes + n;
		while (DrawThread.repaintTimes < frames)
			Thread.sleep(10);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Each touch is a new event whose down and event times are both now, with meta state 0.
		GCanvas.me.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
