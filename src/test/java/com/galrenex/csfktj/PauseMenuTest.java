/*
 * Covers the pause menu reached by back: while paused, no wave arrives. Resume (button 25 or a
 * second back) lets the rank run on, restart (26) resets hp and status, and 27 leads to the menu
 * while a load is still running.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest extends RankFlow {
	@Test
	public void backPausesResumeRestartAndMenu() {
		toMenu();
		toWeapon(1);
		play();
		// the level has just started: its first wave comes after Rank.ri.waveDelay frames of play
		assertTrue(Rank.vEnemy.isEmpty());
		back();
		loaded(3);
		assertTrue(Rank.pause);
		// Twice the wave delay would bring the first wave if the rank were still running.
		frames(2 * Rank.ri.waveDelay);
		assertTrue("the rank ran while paused", Rank.vEnemy.isEmpty());

		press(25);
		loaded(14);
		assertFalse(Rank.pause);
		frames(2 * Rank.ri.waveDelay);
		assertFalse(Rank.vEnemy.isEmpty());

		// back in the pause menu resumes too
		back();
		loaded(3);
		back();
		loaded(14);
		assertFalse(Rank.pause);

		// restart: the level begins again, and runs
		Rank.hp = 50;
		back();
		loaded(3);
		press(26);
		loaded(14);
		assertEquals(Rank.ST_READY, Rank.status);
		assertEquals(100, Rank.hp);
		assertTrue(Rank.vEnemy.isEmpty());
		untilRank(Rank.ST_RUN);
		frames(2 * Rank.ri.waveDelay);
		assertFalse(Rank.pause);
		assertFalse(Rank.vEnemy.isEmpty());

		back();
		loaded(3);
		press(27);
		// The press lands during the load that 27 started; loaded(2) then shows that the menu came
		// up with pause cleared.
		press(25); // a touch while loading does nothing
		loaded(2);
		assertFalse(Rank.pause);
	}
}
