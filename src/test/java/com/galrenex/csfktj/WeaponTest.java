/*
 * Walks the weapon screen: a buy one coin short is refused, then the first gun is bought and
 * equipped, the list is dragged to the second gun, which is bought and equipped in turn, and the
 * tabs are switched. Bullets and armour are refilled at exact prices, and the test ends by
 * entering rank 1.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

public class WeaponTest extends FromMenu {
	@Test
	public void buyEquipBulletsRepairPlayAndBack() {
		toMenu();
		toWeapon(1);
		Gun g0 = Data.mainGuns[0], g1 = Data.mainGuns[1];
		assertEquals(0, UI.gunIndex);

		// price - 1 is the most money that must still be refused; the money stays untouched.
		Rank.money = g0.price - 1;
		press(16);
		assertEquals(1, GCanvas.systemEvent);
		assertEquals("金币不足！", GCanvas.infoStr[0]);
		assertFalse(g0.isBuy);
		assertEquals(g0.price - 1, Rank.money);
		closeBoxes();

		// Enough for both guns, so after both buys the money is exactly 0; a second press on an
		// owned gun equips it.
		Rank.money = g0.price + g1.price;
		press(16);
		assertTrue(g0.isBuy);
		assertEquals(g1.price, Rank.money);
		press(16);
		assertTrue(g0.isEquip);

		// drag the list one row up to the next gun; buy and equip it
		touch(MotionEvent.ACTION_DOWN, 79, 144);
		// A 50 px drag up (144 to 94) moves the selection one row, to gun 1.
		touch(MotionEvent.ACTION_MOVE, 79, 94);
		frames(1);
		touch(MotionEvent.ACTION_UP, 79, 94);
		assertEquals(1, UI.gunIndex);
		press(16);
		press(16);
		assertEquals(0, Rank.money);
		assertTrue(g1.isEquip);
		assertFalse(g0.isEquip);

		// Button 13 shows the hand guns with their first selected; button 12 returns with gun 1
		// selected again.
		press(13);
		assertEquals(UI.TYPE_HANDGUN, UI.equipIndex);
		assertEquals(0, UI.gunIndex);
		press(12);
		assertEquals(1, UI.gunIndex);

		press(17);
		assertEquals("无需购买！", GCanvas.infoStr[0]);
		closeBoxes();
		// A full gun answers with a no-need message; one bullet short costs one addBulletPirce,
		// which leaves 0.
		g1.bulletNum = g1.carryNum - 1;
		Rank.money = g1.addBulletPirce;
		press(17);
		assertEquals(g1.carryNum, g1.bulletNum);
		assertEquals(0, Rank.money);

		press(15);
		Armor a = Data.armor[UI.gunIndex];
		assertTrue(a.isEquip);
		a.defence = 0;
		frames(1);
		// A repair costs UI.fixArmorPrice, read one frame after defence was set to 0, and restores
		// defence to addDefence.
		Rank.money = UI.fixArmorPrice;
		press(17);
		assertEquals(a.addDefence, a.defence);
		assertEquals(0, Rank.money);

		press(19);
		until(15);
		press(2);
		until(16);
		press(18);
		until(14);
		assertEquals(1, Rank.gameRank);
	}
}
