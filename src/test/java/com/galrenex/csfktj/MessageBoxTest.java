/*
 * Checks that while a message box is open, a press on a buy button only closes the box: no bullets
 * are bought and no money is spent.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageBoxTest extends FromMenu {
	@Test
	public void aTouchClosesTheBoxAndIsNotAlsoAButtonPress() {
		toMenu();
		toWeapon(1);
		Gun g = Data.mainGuns[0];
		g.isBuy = true;
		int money = Rank.money;
		press(17); // bullets full: the box opens
		assertEquals(1, GCanvas.systemEvent);
		// The bullets are emptied after the box opens, so a buy on the second press would show as
		// a changed count.
		g.bulletNum = 0;
		press(17); // the same button again: it only closes the box
		assertEquals(2, GCanvas.infoStatus);
		assertEquals(0, GCanvas.systemEvent);
		assertEquals(0, g.bulletNum);
		assertEquals(money, Rank.money);
	}
}
