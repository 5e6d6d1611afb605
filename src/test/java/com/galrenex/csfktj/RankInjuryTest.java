/*
 * Plays one level to check injury and death. An enemy's hit is split between armor and hp, then
 * goes wholly to hp once the armor is gone. A grenade kills every enemy on screen without counting
 * the one a shot killed on the same frame, the dropper enemy leaves an item that a tap collects,
 * and a hit at hp 1 fails the level.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RankInjuryTest extends RankFlow {
	/** Paints frames until the player's hp or armor changes. */
	static void untilInjured() {
		int hp = Rank.hp, armor = Rank.armor.defence;
		// The wait stops at the first change to either hp or the armor's defence; 1000 frames at
		// most.
		for (int i = 0; Rank.hp == hp && Rank.armor.defence == armor; i++) {
			assertTrue("no injury", i < 1000);
			frames(1);
		}
	}

	/** The first enemy row whose death motion drops an item (frame event 8). */
	static int dropper() {
		// Rows are scanned from 0. A frame of the death-put motion with no events is null and is
		// skipped.
		for (int row = 0;; row++)
			for (short[][] f : Data.frameScript[Data.enemyData[row][0]][Enemy.ST_DEAD_PUT])
				for (int k = 0; f != null && k < f.length; k++)
					if (f[k][0] == 8)
						return row;
	}

	@Test
	public void injuryThroughArmorBombDropsAndFailAtHpZero() {
		toMenu();
		// As in the other rank tests, bought[0] is set so that levels past 0 can be reached.
		Message.me.bought[0] = 1;
		toWeapon(1);
		press(15); // armor tab: repair the worn armor
		press(17);
		Armor armor = Data.armor[UI.gunIndex];
		assertEquals(armor.addDefence, armor.defence);
		play();

		// one enemy shoots: the armor takes its share and the hp none while the armor holds
		untilEnemies();
		Enemy a = Rank.vEnemy.get(0);
		for (Enemy e : Rank.vEnemy)
			e.locked = e != a;
		untilInjured();
		// The armor loses defencePercent of the attack, with integer division: for addDefence 100,
		// defencePercent 60 and attack 10, the defence becomes 94.
		assertEquals(armor.addDefence - armor.defencePercent * a.attack / 100, armor.defence);
		assertEquals(100, Rank.hp);
		// with the armor worn out the whole attack goes to the hp
		armor.defence = 0;
		untilInjured();
		assertEquals(100 - a.attack, Rank.hp);
		assertEquals(0, armor.defence);

		// a grenade kills every living enemy on the screen; one shot dead on the frame it lands was
		// counted once, by the shot
		Enemy s = new Enemy(dropper(), 480, 110, Enemy.TYPE_ENEMY);
		s.locked = true;
		Rank.addEnemy(s);
		a.locked = true;
		a.x = 266;
		a.y = 315;
		int[] head = centre(a, a.headAreaIndex);
		// These counts are taken after s is added, so onScreen includes s.
		int bombs = Rank.bomb.bulletNum, left = Rank.enemyNum, onScreen = Rank.vEnemy.size();
		// The tap at (418, 288) throws a grenade, which the next assert sees as one fewer bomb.
		tap(418, 288);
		assertEquals(bombs - 1, Rank.bomb.bulletNum);
		shoot(head[0], head[1]);
		assertTrue(a.hp > 0);
		// b is read once and then watched as it changes frame by frame.
		for (float[] b = Rank.vbombFire.get(0); b[2] + 1 <= 0 || b[1] + b[2] < b[4];) // lands next frame
			frames(1);
		shoot(head[0], head[1]);
		assertTrue(Rank.vbombFire.isEmpty());
		for (Enemy e : Rank.vEnemy)
			assertTrue(e.hp <= 0);
		// enemyNum falls by exactly the number on screen, so the enemy killed by the shot is not
		// counted twice.
		assertEquals(left - onScreen, Rank.enemyNum);
		// a died to the shot, so the grenade is credited with the other onScreen - 1 kills.
		assertEquals(onScreen - 1, Data.ach[14].value);

		// the drop lies where the enemy fell; a tap on it collects it
		int[] drop = null;
		for (int i = 0; drop == null; i++) {
			assertTrue("no drop", i < 100);
			frames(1);
			// The first two values of a drop are its position; the drop is found by the spot where
			// s stood.
			for (int[] d : Rank.vDropList)
				if (d[0] == 480 && d[1] == 110)
					drop = d;
		}
		Rank.gun.bulletNum = 0;
		int hp = Rank.hp, money = Rank.money;
		tap(480, 110);
		assertFalse(Rank.vDropList.contains(drop));
		// drop[2] is the type and drop[7] the amount; hp is capped at 100, so hp 60 with a drop of
		// 50 ends at 100.
		assertEquals(drop[2] == Rank.TYPE_HP ? Math.min(100, hp + drop[7]) : hp, Rank.hp);
		assertEquals(drop[2] == Rank.TYPE_BULLET ? drop[7] : 0, Rank.gun.bulletNum);
		assertEquals(drop[2] == Rank.TYPE_MONEY ? money + drop[7] : money, Rank.money);

		// the next wave's first hit at hp 1 ends the level: failed, hp 0
		Rank.hp = 1;
		untilRank(Rank.ST_FAIL);
		assertEquals(0, Rank.hp);
	}
}
