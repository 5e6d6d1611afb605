/*
 * With SmsBilling set to paid, checks the two paths to a paid item: the touch that closes the
 * short-of-coins box buys a coin pack, and the grenade tab's buy button goes through pay screen 20
 * and back to weapon screen 16.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import carrier.SmsBilling;

public class PayScreenTest extends RankFlow {
	@Test
	public void shortOfCoinsOffersCoinPackAndGrenadesGoThroughThePayScreen() {
		toMenu();
		toWeapon(1);
		SmsBilling.setPaid(true);

		// an unaffordable gun: "金币不足！"; the touch that closes the box asks for coin pack 5 at once
		Rank.money = 0;
		press(16);
		assertEquals("金币不足！", GCanvas.infoStr[0]);
		tap(266, 150);
		assertEquals("购买成功！", GCanvas.infoStr[0]);
		// Money goes from 0 to 80000 while the gun stays unbought, so the pack only adds coins and
		// the screen stays at 16.
		assertEquals(80000, Rank.money);
		assertEquals(16, GCanvas.gameStatus);
		assertFalse(Data.mainGuns[UI.gunIndex].isBuy);
		closeBoxes();

		// on the grenade tab the buy button asks for grenade pack 9 on the pay screen; its button
		// charges it and returns to the weapon screen
		press(14);
		Gun grenade = Data.bomb[0];
		grenade.bulletNum = 0;
		press(17);
		// The grenade count is still 0 here: nothing is charged until the pay screen's button is
		// pressed.
		loaded(20);
		assertEquals(0, grenade.bulletNum);
		frames(20);
		press(57);
		assertEquals("购买成功！", GCanvas.infoStr[0]);
		// The pack fills the grenades to 5, or to carryNum if that is lower.
		assertEquals(Math.min(5, grenade.carryNum), grenade.bulletNum);
		loaded(16);
	}
}
