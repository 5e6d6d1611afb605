/*
 * Checks the daily reward across set calendar dates. startOn restarts the activity on a given day
 * and taps through the opening, rewardOn waits for the reward screen with nothing yet claimed, and
 * claim presses a wrong box before the right one. The days run in order, so each start sees what
 * the previous claim left.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class LoginTest extends GameTest {
	/** Starts the game on that day (sm_open reads the date after the splash) and taps the opening. */
	void startOn(int month, int day) {
		// Only one activity may run at a time, so the earlier one is torn down before the next
		// start.
		if (controller != null)
			controller.pause().stop().destroy();
		start();
		GameActivity.c = Calendar.getInstance();
		GameActivity.c.set(2024, month, day);
		until(-2);
		tap(40, 300);
		until(0);
		Engine.teachEvent[8] = 1;
		tap(266, 160);
	}

	void rewardOn(int month, int day) {
		startOn(month, day);
		until(19);
		assertFalse(UI.haveGet);
	}

	/** Claims the box of the day: only that one pays; the screen then moves on to select rank. */
	void claim(int box, int reward) {
		assertEquals(box, UI.getIndex);
		int money = Rank.money;
		// Buttons 45 to 49 are boxes 0 to 4; (box + 1) % 5 is the neighbouring box, wrapping box 4
		// to button 45, and pressing it must not pay.
		press(45 + (box + 1) % 5);
		assertEquals(money, Rank.money);
		press(45 + box);
		assertEquals(money + reward, Rank.money);
		assertTrue(UI.haveGet);
		assertEquals(1, UI.isGet[box]);
		until(15);
	}

	@Test
	public void dailyRewardStreakContinuesNextDayAndResetsAfterTwo() {
		rewardOn(Calendar.FEBRUARY, 28);
		claim(0, 500);
		rewardOn(Calendar.FEBRUARY, 29); // leap day: the next day
		claim(1, 1000);
		rewardOn(Calendar.MARCH, 2); // two days later: the streak starts again
		// A fresh int array is all zeros, so no box is marked as claimed.
		assertArrayEquals(new int[UI.isGet.length], UI.isGet);
		claim(0, 500);
		startOn(Calendar.MARCH, 2); // the same day again: nothing to claim, the opening goes to the menu
		until(2);
		assertTrue(UI.haveGet);
	}
}
