/*
 * Helpers for the rank tests, built on FromMenu's touches. They advance by painting frames or
 * polling, and every wait is bounded by an assert that names what never happened. Aim and fire go
 * through touches at fixed screen spots, and centre turns an enemy's hit area into a screen point
 * to shoot at.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

/** Plays levels through the game's own screens and touches. */
abstract class RankFlow extends FromMenu {
	/** until(st), then until the load that showed it has ended on its timer thread. */
	static void loaded(int st) {
		until(st);
		// Engine.loadCompleted is polled every 2 ms, up to 2000 times: about four seconds.
		for (int i = 0; !Engine.loadCompleted; i++) {
			assertTrue("load does not end", i < 2000);
			pause(2);
		}
	}

	/** The weapon screen's play button, until the level runs. */
	static void play() {
		press(18);
		untilRank(Rank.ST_RUN);
	}

	/** Paints frames until the level shows in Rank.status st. */
	static void untilRank(int st) {
		// Both must hold: gameStatus 14 and the wanted rank status; 5000 frames at most.
		for (int i = 0; GCanvas.gameStatus != 14 || Rank.status != st; i++) {
			assertTrue("stuck in " + GCanvas.gameStatus + "/" + Rank.status + " waiting for rank status " + st, i < 5000);
			frames(1);
			// While gameStatus is 13, each frame is followed by a 2 ms sleep.
			if (GCanvas.gameStatus == 13)
				pause(2);
		}
		// On return, any load that showed the rank has ended.
		loaded(14);
	}

	/** Drags the aim from a free spot by what puts it on (x, y) at Rank's sensitivity. */
	static void aimAt(int x, int y) {
		// The drag is scaled by 100 / sensitivity: at 180, a target 90 to the right of the aim
		// needs a drag of 90 * 100 / 180 = 50. Rounding to whole pixels can leave the aim up to
		// about one step off.
		int dx = Math.round((x - Rank.aimX) * 100f / Rank.sensitivity), dy = Math.round((y - Rank.aimY) * 100f / Rank.sensitivity);
		touch(MotionEvent.ACTION_DOWN, 266, 100);
		touch(MotionEvent.ACTION_MOVE, 266 + dx, 100 + dy);
		touch(MotionEvent.ACTION_UP, 266 + dx, 100 + dy);
	}

	/** Aims at (x, y) and holds the fire button for one frame: one round; then waits out the gun's rate. */
	static void shoot(int x, int y) {
		aimAt(x, y);
		touch(MotionEvent.ACTION_DOWN, 490, 285);
		frames(1);
		touch(MotionEvent.ACTION_UP, 490, 285);
		// Waiting out the gun's frequency in frames keeps the next shot from falling inside the
		// rate limit.
		frames(Rank.gun.frequency);
	}

	/** Centre of an enemy's hit area row (Enemy.headAreaIndex, bodyAreaIndex) on the screen. */
	static int[] centre(Enemy e, int row) {
		short[] a = e.area[row];
		// x is e.x plus the area's offset plus half its width; y is e.y plus a[1] minus half of
		// a[3]. With a = {-10, -40, 20, 16} and the enemy at (266, 315), this gives (266, 267).
		return new int[] {(int) e.x + a[0] + a[2] / 2, (int) e.y + a[1] - a[3] / 2};
	}

	/** Paints frames until the first wave of the level is there. */
	static void untilEnemies() {
		for (int i = 0; Rank.vEnemy.isEmpty(); i++) {
			assertTrue("no enemies", i < 500);
			frames(1);
		}
	}
}
