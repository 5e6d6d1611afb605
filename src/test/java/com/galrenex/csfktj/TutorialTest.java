/*
 * Plays the trial's rank 0 from the opening to its end with a simple bot that, each round, answers
 * a lesson with that lesson's touch, reloads an empty gun, shoots a reachable point of the first
 * live enemy, or waits a frame. Lesson types are recorded in the order they appear. The bot then
 * collects the closing coins, leaving the coin that asks for activation until last. It declines
 * the payment and checks the return to status 2, with rankScore[0][1] still -1.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TutorialTest extends RankFlow {
	/** A point of e's head or body that a shot reaches: its spread stays on e and off decorations in front of e. */
	static int[] reach(Enemy e) {
		// m is the margin kept inside the hit box: wave minus the gun's precision when that is
		// positive, plus 2, e.g. wave 3 with precision 5 gives 2 and wave 8 gives 5. foot is e.y
		// plus the body row's second value.
		int m = Math.max(0, Rank.wave - Rank.gun.precision) + 2, foot = (int) e.y + e.area[e.bodyAreaIndex][1];
		for (int row : new int[] {e.headAreaIndex, e.bodyAreaIndex}) {
			short[] a = e.area[row];
			// x is the row's horizontal centre; y runs from top + m to m short of top + a[3], so
			// the whole ±m square around the point stays in the row and inside 8..525 by 8..312.
			int x = (int) e.x + a[0] + a[2] / 2, top = (int) e.y + a[1] - a[3];
			for (int y = top + m; y < top + a[3] - m; y++)
				if (x > 8 && x < 525 && y > 8 && y < 312 && clear(x, y, m, foot))
					return new int[] {x, y};
		}
		// null when no point of either row qualifies; the caller then tries the next enemy.
		return null;
	}

	/**
	 * Fails when the point's ±m square overlaps a decoration's hit box (x from d[1] + r[3] for
	 * r[5], y from r[6] above the base d[2] + r[4] down to that base) and that base is lower on
	 * screen than foot.
	 */
	static boolean clear(int x, int y, int m, int foot) {
		for (short[] d : Map.decData) {
			// A decoration whose id has no obj row gives r null and never blocks.
			int o = Map.getObjIndex(d[0]);
			short[] r = o < 0 ? null : Map.objData[o];
			if (r != null && d[2] + r[4] > foot && x + m >= d[1] + r[3] && x - m < d[1] + r[3] + r[5]
					&& y + m >= d[2] + r[4] - r[6] && y - m < d[2] + r[4])
				return false;
		}
		return true;
	}

	/** While a stage waits for its lesson the player holds fire, as the lesson asks. */
	static boolean lessonDue() {
		// Stages 1, 2, 3, 5 and 6 wait for lessons 10, 7, 11, 8 and 12; while that lesson's event
		// is still 0 the bot holds fire.
		int s = Rank.rpStep, ev[] = Engine.teachEvent;
		return s == 1 && ev[10] == 0 || s == 2 && ev[7] == 0 || s == 3 && ev[11] == 0 || s == 5 && ev[8] == 0
				|| s == 6 && ev[12] == 0;
	}

	/** Where each lesson asks for its touch. */
	static int[] lessonTouch(int type) {
		switch (type) {
		case 7:
			return new int[] {346, 283}; // change gun
		case 8:
			return new int[] {418, 288}; // grenade
		case 13:
		case 15:
			// The touch is the centre of teachArea, read as x, y, width, height.
			return new int[] {Rank.teachArea[0] + Rank.teachArea[2] / 2, Rank.teachArea[1] + Rank.teachArea[3] / 2};
		default:
			return new int[] {266, 60};
		}
	}

	@Test
	public void lessonsWavesAndTheLastCoinAsksForActivation() {
		toOpening();
		tap(266, 160);
		untilRank(Rank.ST_RUN);
		assertEquals(0, Rank.gameRank);
		assertEquals(27, Rank.enemyNum); // the trial's six waves: 1 + 2 + 5 + 1 + 13 + 5
		back(); // a lesson waits for its touch, and the back key does not leave it
		frames(1);
		assertEquals(14, GCanvas.gameStatus);
		List<Integer> lessons = new ArrayList<>();
		// Runs while enemies are still to come, some are on screen or a lesson shows; the 6000 cap
		// turns a stall into a failure that names the wave.
		for (int i = 0; Rank.enemyNum > 0 || !Rank.vEnemy.isEmpty() || Engine.isTeach; i++) {
			assertTrue("stuck at wave " + Rank.rpStep, i < 6000 && GCanvas.gameStatus == 14 && Rank.status == Rank.ST_RUN);
			Enemy e = null;
			int[] p = null;
			// Takes the first enemy with hp left that can be injured and has a reachable point; p
			// stays null when none has.
			for (int k = 0; p == null && k < Rank.vEnemy.size(); k++)
				if ((e = Rank.vEnemy.get(k)).hp > 0 && !e.neverInjure)
					p = reach(e);
			if (Engine.isTeach) {
				if (lessons.isEmpty() || lessons.get(lessons.size() - 1) != Engine.teachType)
					lessons.add(Engine.teachType);
				int[] t = lessonTouch(Engine.teachType);
				tap(t[0], t[1]);
				frames(1);
			} else if (Rank.gun.cartridge == 0) {
				tap(501, 215);
				frames(Rank.gun.reloadTime + 1);
			} else if (p != null && !lessonDue()) {
				shoot(p[0], p[1]);
			} else {
				frames(1);
			}
		}
		// A type is recorded only when it differs from the last one recorded, so this is the order
		// in which the lessons appeared.
		assertEquals(Arrays.asList(9, 10, 7, 11, 13, 8, 15, 12, 14), lessons);
		assertEquals(6, Rank.rpStep);

		// the waves end in a heap of coins; in the trial they stay until collected and the level is
		// not won while one lies. The coin that asks for activation is collected last.
		int[] ask = null;
		// d[8] == 2 marks the asking coin; if several match, the last one is kept.
		for (int[] d : Rank.vDropList)
			if (d[8] == 2)
				ask = d;
		assertNotNull(ask);
		for (int n = Rank.vDropList.size(); n > 1; n--) {
			// Always the first coin that is not the asking one. E.g. with d 50 px right of and 10
			// px below the asking coin, the tap lands 36 right and 24 below d's point, away from
			// the asking coin's box.
			int[] d = Rank.vDropList.get(Rank.vDropList.get(0) == ask ? 1 : 0);
			// a point of d's box (76 x 52 or larger) off the asking coin's box
			tap(d[0] + 36 * Integer.signum(d[0] - ask[0]), d[1] + 24 * Integer.signum(d[1] - ask[1]));
			assertEquals(14, GCanvas.gameStatus);
			assertEquals(n - 1, Rank.vDropList.size());
		}
		// Waits past Rank.delay: with the asking coin still lying, the rank must keep running.
		frames(Rank.delay + 10);
		assertEquals(Rank.ST_RUN, Rank.status);
		int money = Rank.money;
		tap(ask[0], ask[1]);
		// Collecting it adds ask[7] to money and opens the pay screen at status 20.
		assertEquals(money + ask[7], Rank.money);
		loaded(20);
		frames(20); // the pay screen's button comes up
		press(57);
		assertEquals("购买失败！", GCanvas.infoStr[0]);
		loaded(2);
		assertTrue(Message.me.canSendAgian(0));
		assertEquals(-1, UI.rankScore[0][1]);
	}
}
