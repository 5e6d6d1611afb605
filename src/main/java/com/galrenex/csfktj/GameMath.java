/*
 * Static helpers for randomness, hit tests and geometry in screen coordinates.
 */
package com.galrenex.csfktj;

public final class GameMath {
	/** 0..n inclusive */
	static int getRandom(int n) {
		// Math.random stays below 1, so n = 3 gives 0 to 3.
		return (int) (Math.random() * (n + 1));
	}

	/** a..b inclusive */
	static int getRandom(int a, int b) {
		return a + getRandom(b - a);
	}

	static boolean hit(int px, int py, int x, int y, int w, int h) {
		// The right and bottom edges are outside, so x + w itself misses.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** rect is x, y, w, h */
	static boolean inArea(int[] rect, int[] point) {
		return hit(point[0], point[1], rect[0], rect[1], rect[2], rect[3]);
	}

	static int fac(float f) {
		return Math.round(f);
	}

	static boolean percent(int p) {
		// p = 30 is true 30 times in 100 on average, p of 100 or more is always true, and p of 0
		// or less never is.
		return getRandom(99) < p;
	}

	/** the squared distance */
	static int distance(int x1, int y1, int x2, int y2) {
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	static double getLineAngle(int x1, int y1, int x2, int y2) {
		return Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}
}
