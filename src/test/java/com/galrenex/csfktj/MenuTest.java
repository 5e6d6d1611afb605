/*
 * Walks the main menu's buttons: each one opens its screen, and a press or back returns to status
 * 2. The two sound buttons each flip only their own flag, and exit finishes the activity after
 * saving the money.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends FromMenu {
	@Test
	public void menuButtonsOpenTheirScreensToggleSoundAndExit() {
		toMenu();
		press(52);
		until(18);
		press(32);
		until(2);
		press(53);
		until(5);
		press(56);
		until(2);

		boolean bg = Sound.isPlayBG, fx = Sound.isPlayEffect;
		press(54);
		assertEquals(!bg, Sound.isPlayBG);
		assertEquals(fx, Sound.isPlayEffect);
		press(58);
		assertEquals(!fx, Sound.isPlayEffect);

		press(59);
		until(19);
		back();
		until(2);
		press(51);
		until(15);
		back();
		until(2);

		Rank.money = 777;
		press(55);
		assertTrue(controller.get().isFinishing());
		// The first value of the saved "misc" record must be the 777 set just before exit.
		assertEquals(777, Record.get(Record.sp(), "misc")[0]);
	}
}
