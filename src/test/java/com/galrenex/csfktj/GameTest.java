/*
 * GameTest starts GameActivity under Robolectric and drives it by hand. frames calls GCanvas.paint
 * directly on a bitmap canvas, and touch builds single-pointer MotionEvents for onTouchEvent.
 * until and pause wait for the loading thread, press and tap turn button ids and points into
 * touches, and toOpening reaches the first game screen.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Drives the game as the host does: GameActivity starts it, frames go through GCanvas.paint and
 * touches through GCanvas.onTouchEvent. All game state is static, so each test class runs in a
 * JVM of its own (see the pom) and starts the game once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
public abstract class GameTest {
	/**
	 * The canvas is 533 by 320, the game's own space, so paint's scale is 1.
	 */
	static final Canvas canvas = new Canvas(Bitmap.createBitmap(533, 320, Bitmap.Config.ARGB_8888));
	ActivityController<GameActivity> controller;

	void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			GCanvas.me.paint(canvas);
	}

	/** Paints frames until the status is st; loads finish on Engine's timer thread. */
	static void until(int st) {
		for (int i = 0; GCanvas.gameStatus != st; i++) {
			assertTrue("stuck in status " + GCanvas.gameStatus + " waiting for " + st, i < 3000);
			frames(1);
			// Loading finishes off this thread, so the loop yields while the status is 13.
			if (GCanvas.gameStatus == 13)
				pause(2);
		}
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		GCanvas.me.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of the button with that id (Data.buttonData). */
	static void press(int id) {
		short[] r = Data.buttonData[id];
		// A rect of {100, 200, 60, 40} is tapped at (130, 220).
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	/** Launch to the opening, answering the sound question with yes. */
	void toOpening() {
		start();
		until(-2);
		// The yes label is drawn at (40, 295), and this tap lands on it.
		tap(40, 300);
		until(0);
	}
}
