/*
 * Drives the shop from the weapon screen, where eleven items are tapped once while the billing
 * stub answers unpaid and again while it answers paid. The unpaid round must change nothing; the
 * paid round must give each item exactly its coin, grenade or supply reward. Then, inside a level,
 * activation is paid and the in-level shop sells the current gun's bullets. COINS and GRENADES
 * hold the expected rewards of items 1-7 and 9-11.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import org.junit.Test;

import carrier.SmsBilling;

public class ShopTest extends RankFlow {
	static final int[] COINS = {10000, 25000, 45000, 60000, 80000, 130000, 200000}, GRENADES = {5, 15, 50};

	/** Selects the card of shop item k (dragging the list a card at a time) and taps it again: buy. */
	static void buy(int k) {
		int idx = 0;
		// k must be in payMoney, or the scan runs past its end.
		while (UI.payMoney[idx] != k)
			idx++;
		// Four cards show at once, payIndex to payIndex + 3; each pass drags one SHOPGAP,
		// rightwards from x 130 when the card is before the window, leftwards from 400 when after.
		// E.g. idx 6 with payIndex 0 drags three times, until payIndex is 3 and the card sits in
		// slot 3.
		while (idx - UI.payIndex > 3 || idx < UI.payIndex) {
			int x = idx < UI.payIndex ? 130 : 400, to = idx < UI.payIndex ? x + UI.SHOPGAP : x - UI.SHOPGAP;
			touch(MotionEvent.ACTION_DOWN, x, 150);
			touch(MotionEvent.ACTION_MOVE, to, 150);
			touch(MotionEvent.ACTION_UP, to, 150);
			frames(1);
		}
		// card is 0-3 and buttons 38-41 are the four visible cards; a tap on a card not yet
		// selected only selects it, so buying takes one more press.
		int card = idx - UI.payIndex;
		if (UI.shopTouchIndex != card)
			press(38 + card);
		assertEquals(card, UI.shopTouchIndex);
		press(38 + card);
		frames(1);
	}

	@Test
	public void selectBuyUnpaidPaidAndTheInRankShop() {
		toMenu();
		toWeapon(1);
		press(44);
		loaded(17);
		int money = Rank.money;
		Gun grenade = Data.bomb[0];
		grenade.bulletNum = 0;

		// the first tap selects a card, the second buys; unpaid nothing changes
		press(39);
		assertEquals(1, UI.shopTouchIndex);
		assertEquals(0, GCanvas.systemEvent);
		// Unpaid, every item shows the failure message and leaves money, the grenade count and
		// both supply flags as they were.
		for (int k = 1; k <= 11; k++) {
			buy(k);
			assertEquals("购买失败！", GCanvas.infoStr[0]);
			closeBoxes();
		}
		assertEquals(money, Rank.money);
		assertEquals(0, grenade.bulletNum);
		assertFalse(Rank.maxBullet || Rank.repairArmor);

		// paid, each item gives exactly its reward
		SmsBilling.setPaid(true);
		for (int k = 1; k <= 11; k++) {
			money = Rank.money;
			grenade.bulletNum = 0;
			buy(k);
			assertEquals("购买成功！", GCanvas.infoStr[0]);
			closeBoxes();
			// Items 1-7 add COINS[k - 1]; items 9-11 fill grenades to GRENADES[k - 9] capped by
			// carryNum, e.g. item 10 with carryNum 10 gives min(15, 10) = 10; from item 8 on both
			// supply flags stay true.
			assertEquals(money + (k <= 7 ? COINS[k - 1] : 0), Rank.money);
			assertEquals(k >= 9 ? Math.min(GRENADES[k - 9], grenade.carryNum) : 0, grenade.bulletNum);
			assertEquals(k >= 8, Rank.maxBullet && Rank.repairArmor);
		}
		// unlimited supply is bought once; everything else can be bought again
		for (int k = 1; k <= 11; k++)
			assertEquals(k != 8, Message.me.canSendAgian(k));
		// Item 8 cannot be sent again, so buying it a second time only shows a notice.
		buy(8);
		assertEquals("已购买无限补给！", GCanvas.infoStr[0]);
		closeBoxes();

		// back to the weapon screen and into the level: no shop button there before activation
		press(37);
		loaded(16);
		play();
		// Before activation this tap leaves the level running at status 14 instead of opening a
		// shop.
		tap(36, 296);
		assertEquals(14, GCanvas.gameStatus);
		// activation, as the trial's coin asks for it: paid, the in-rank shop opens
		Message.me.toSendState(0);
		loaded(20);
		frames(20);
		press(57);
		assertEquals("购买成功！", GCanvas.infoStr[0]);
		assertFalse(Message.me.canSendAgian(0));
		loaded(14);
		closeBoxes();
		tap(36, 296);
		loaded(17);
		// In a level the shop lists item 0 first, and button 38 is its card.
		assertEquals(0, UI.payMoney[0]);
		// its first card, selected, sells the gun's bullets for coins
		Gun g = Rank.gun;
		g.bulletNum = 0;
		money = Rank.money;
		press(38);
		assertEquals("购买成功！", GCanvas.infoStr[0]);
		assertEquals(Math.min(g.addBulletNum, g.carryNum), g.bulletNum);
		// That card charges 2 * addBulletPirce and adds addBulletNum bullets, capped at carryNum.
		assertEquals(money - 2 * g.addBulletPirce, Rank.money);
		closeBoxes();
		press(37);
		loaded(14);
		assertEquals(Rank.ST_RUN, Rank.status);
	}
}
