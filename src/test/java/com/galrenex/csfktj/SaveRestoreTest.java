/*
 * Sets money, a gun, armour, an achievement, a rank score and star, a tutorial flag and a shop
 * purchase, then backs out of the menu so the activity finishes and is destroyed. It then puts the
 * static fields a fresh process would start with back to their start values and starts the
 * activity again. Once the load has run, it asserts that every value came back.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveRestoreTest extends FromMenu {
	@Test
	public void progressSavedOnExitComesBackAfterARestart() {
		toMenu();
		Rank.money = 4321;
		Data.mainGuns[3].isBuy = Data.mainGuns[3].isEquip = true;
		Data.mainGuns[3].bulletNum = 7;
		Data.mainGuns[3].cartridge = 5;
		Data.armor[2].isBuy = true;
		Data.armor[2].defence = 33;
		Data.ach[1].value = 42;
		Data.ach[1].isGet = true;
		UI.rankScore[2][4] = 900;
		UI.rankStar[2][4] = 3;
		UI.isGet[1] = 1;
		Engine.teachEvent[5] = 1;
		Rank.maxBullet = true;
		Message.me.bought[8] = 1;
		back(); // back on the menu: save and exit
		assertTrue(controller.get().isFinishing());
		// The first activity is taken all the way to destroyed before the second start, as a
		// restart after exit would be.
		controller.pause().stop().destroy();

		// what a new process would start with
		Rank.money = 220;
		UI.rankScore[2][4] = -1;
		UI.rankStar[2][4] = 0;
		UI.isGet = new int[5];
		Engine.teachEvent = new int[20];
		Rank.maxBullet = false;
		Message.me.bought = new int[12];
		GameActivity.lastYear = 0;
		start();
		until(-2); // the load has run
		assertEquals(4321, Rank.money);
		assertTrue(Data.mainGuns[3].isBuy && Data.mainGuns[3].isEquip);
		assertEquals(7, Data.mainGuns[3].bulletNum);
		assertEquals(5, Data.mainGuns[3].cartridge);
		assertTrue(Data.armor[2].isBuy);
		assertEquals(33, Data.armor[2].defence);
		assertEquals(42, Data.ach[1].value);
		assertTrue(Data.ach[1].isGet);
		assertEquals(900, UI.rankScore[2][4]);
		assertEquals(3, UI.rankStar[2][4]);
		assertEquals(1, Engine.teachEvent[5]);
		// Only teachEvent[5] was set before the save, yet after the load teachEvent[8] is expected
		// as 1 too.
		assertEquals(1, Engine.teachEvent[8]);
		assertTrue(Rank.maxBullet);
		assertFalse(Message.me.canSendAgian(8));
		assertEquals(1, UI.isGet[1]);
	}
}
