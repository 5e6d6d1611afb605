/*
 * Wins level 0 with grenades, checking each wave's delay, and shows that a drop left on the ground
 * holds the level open. It then checks the score and stars saved, the supply screen's prices for
 * bullets and armor, the unpaid grenade purchase, the next level, and that losing level 2 leaves
 * level 0's saved result unchanged.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultTest extends RankFlow {
	@Test
	public void winKeepsScoreUnlocksNextAndSupplyScreen() {
		toMenu();
		Message.me.bought[0] = 1;
		toWeapon(1);
		// rankScore[0][2] is -1 before the win and must read 0 after it.
		assertEquals(-1, UI.rankScore[0][2]);
		play();
		// a grenade at each wave; each wave waits its delay
		for (int i = 0, empty = 0; Rank.enemyNum > 0; i++) {
			assertTrue("enemies left: " + Rank.enemyNum, i < 3000 && Rank.status == Rank.ST_RUN);
			if (!Rank.vEnemy.isEmpty() && empty > 0)
				assertTrue("a wave came without its delay", empty >= Rank.ri.waveDelay - 1);
			empty = Rank.vEnemy.isEmpty() ? empty + 1 : 0;
			if (Rank.vbombFire.isEmpty() && !Rank.vEnemy.isEmpty() && Rank.vEnemy.get(0).hp > 0) {
				Rank.bomb.bulletNum = 1;
				tap(418, 288);
			}
			frames(1);
		}
		// no enemies left, but a drop lies: the level goes on until it is collected
		Rank.addDropList(266, 150, Rank.TYPE_MONEY, 20, 1);
		frames(30);
		assertEquals(Rank.ST_RUN, Rank.status);
		// Each tap should collect the first drop; 20 tries at most.
		for (int i = 0; !Rank.vDropList.isEmpty(); i++) {
			assertTrue(i < 20);
			tap(Rank.vDropList.get(0)[0], Rank.vDropList.get(0)[1]);
		}
		untilRank(Rank.ST_SUCESS);
		// One more frame passes before the saved score and stars are read.
		frames(1);
		int score = UI.rankScore[0][1], stars = UI.rankStar[0][1];
		assertTrue(score > 0);
		assertTrue(Rank.starNum >= 1 && Rank.starNum <= 3);
		assertEquals(Rank.starNum, UI.rankStar[0][1]);
		assertEquals(0, UI.rankScore[0][2]);

		// the result panel's buttons come up; supply
		frames(90);
		press(20);
		assertEquals(Rank.ST_AR, Rank.status);
		Gun g = Data.mainGuns[Rank.gunId_primary];
		// Bullets are set one refill short of carryNum, so button 29 fills exactly to full.
		g.bulletNum = g.carryNum - g.addBulletNum;
		Rank.money = 5000;
		press(29);
		assertEquals(g.carryNum, g.bulletNum);
		assertEquals(5000 - g.addBulletPirce, Rank.money);
		Armor a = Rank.armor;
		a.defence = 0;
		press(31);
		assertEquals(a.addDefence, a.defence);
		// Armor is charged per unit with integer division: addPrice 250 and addDefence 100 cost
		// 250 / 100 * 100 = 200 for a repair from 0.
		assertEquals(5000 - g.addBulletPirce - a.addPrice / a.addDefence * a.addDefence, Rank.money);
		// grenades are an SMS item, charged at once here; unpaid nothing changes
		int money = Rank.money;
		Rank.bomb.bulletNum = 0;
		press(30);
		assertEquals("购买失败！", GCanvas.infoStr[0]);
		assertEquals(0, Rank.bomb.bulletNum);
		assertEquals(money, Rank.money);
		assertEquals(14, GCanvas.gameStatus);
		closeBoxes();

		// next level
		press(24);
		untilRank(Rank.ST_RUN);
		assertEquals(2, Rank.gameRank);
		// a lost level's result: back to select rank, the won level keeps its score
		Rank.hp = 1;
		Rank.armor.defence = 0;
		untilRank(Rank.ST_FAIL);
		// 91 frames, one more than the wait used for the win panel, before its button is pressed.
		frames(91);
		press(23);
		loaded(15);
		assertEquals(score, UI.rankScore[0][1]);
		assertEquals(stars, UI.rankStar[0][1]);
		assertEquals(0, UI.rankScore[0][2]);
	}
}
