/*
 * Plays level 1 with the kill achievement one short, throws a grenade at the first wave and checks
 * the grant. It checks the money and grenade reward, that the banner holds a walking enemy still,
 * and that achievement 0 stays untouched. It then leaves through the pause menu to the
 * achievements screen and checks its row buttons, drag scrolling and back button.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

public class AchievementTest extends RankFlow {
	@Test
	public void grantedInPlayWithItsRewardAndTheScreenListsAndSelects() {
		toMenu();
		Message.me.bought[0] = 1;
		toWeapon(1);
		play();
		// one kill short of "100 kills": a grenade on the first wave grants it
		Achievement a = Data.ach[1];
		a.value = a.needToGet - 1;
		untilEnemies();
		int money = Rank.money, bombs = Rank.bomb.bulletNum;
		tap(418, 288);
		for (int i = 0; !a.isGet; i++) {
			assertTrue("not granted", i < 100);
			frames(1);
		}
		assertTrue(Rank.achievementing);
		// the banner pauses the rank: a walking enemy holds still too
		Enemy walker = new Enemy(0, 100, 200, 0);
		walker.setStatus((byte) 2);
		walker.speedX = Enemy.SPEED;
		Rank.addEnemy(walker);
		frames(3);
		assertEquals(100, walker.x, 0);
		assertEquals(money + a.getMoney, Rank.money);
		// One grenade thrown, plus the reward.
		assertEquals(bombs - 1 + a.getBomb, Rank.bomb.bulletNum);
		assertFalse(Data.ach[0].isGet);

		// the achievements screen, from the menu
		back();
		loaded(3);
		press(27);
		loaded(2);
		press(52);
		loaded(18);
		press(35);
		// Row buttons 33 to 36 give touch rows 0 to 3.
		assertEquals(2, UI.achTouchIndex);
		press(34);
		assertEquals(1, UI.achTouchIndex);
		// drag the list a row up, select its first row: the granted one
		touch(MotionEvent.ACTION_DOWN, 266, 150);
		touch(MotionEvent.ACTION_MOVE, 266, 150 - UI.ACHGAP);
		touch(MotionEvent.ACTION_UP, 266, 150 - UI.ACHGAP);
		frames(1);
		press(33);
		assertEquals(1, UI.achIndex + UI.achTouchIndex);
		press(32);
		loaded(2);
	}
}
