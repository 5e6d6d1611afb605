/*
 * Enters the weapon screen with the tutorial on at type 0, where buttons 19 and 18 do nothing yet.
 * Buying, equipping and bullets must each set the next teachEvent flag, with teachType at 3 after
 * the third. Button 18 then starts rank 0.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeaponTutorialTest extends FromMenu {
	@Test
	public void onlyTheUnlockedButtonActsAndEachStepAdvances() {
		toMenu();
		toWeapon(0);
		assertTrue(Engine.isTeach);
		assertEquals(0, Engine.teachType);
		press(19);
		press(18);
		frames(3);
		assertEquals(16, GCanvas.gameStatus);
		assertEquals(0, Engine.teachEvent[0]);

		press(16);
		assertEquals(1, Engine.teachEvent[0]);
		assertTrue(Data.mainGuns[0].isBuy);
		press(16);
		assertEquals(1, Engine.teachEvent[1]);
		assertTrue(Data.mainGuns[0].isEquip);
		press(17);
		assertEquals(1, Engine.teachEvent[2]);
		assertEquals(3, Engine.teachType);
		closeBoxes();
		press(18);
		assertEquals(1, Engine.teachEvent[3]);
		until(14);
		assertEquals(0, Rank.gameRank);
	}
}
