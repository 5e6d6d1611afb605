/*
 * Zeroes two scores of big rank 1 and opens it from the menu, where button 2 leaves the screen at
 * status 15; after going back and opening it again, button 3 reaches status 16 with rank 12.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SelectRankTest extends FromMenu {
	@Test
	public void lockedLevelIsRefusedAnUnlockedOneOpensTheWeaponScreen() {
		toMenu();
		UI.rankScore[1][0] = 0;
		UI.rankScore[1][2] = 0;
		press(51);
		until(15);
		assertEquals(1, UI.bigRankIndex);
		press(2);
		frames(5);
		assertEquals(15, GCanvas.gameStatus);
		press(11);
		until(2);
		press(51);
		until(15);
		press(3);
		until(16);
		assertEquals(12, Rank.gameRank);
	}
}
