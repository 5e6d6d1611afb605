/*
 * Plays the first level of a started game to check core combat. It follows music handover through
 * Robolectric's shadow players, aim scaling from a drag, head and body damage, a decoration
 * blocking a shot, kill streaks and combo, reload, gun change, and a single-frame move order.
 * Enemies are locked and placed by hand, so every hit point is computed from their hit areas and
 * the decoration data.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RankPlayTest extends RankFlow {
	@Test
	public void aimFireHitsDecorationComboReloadAndChangeGun() {
		// music that opens: the menu's player is released when the rank's music takes its place
		List<MediaPlayer> players = new ArrayList<>();
		// Robolectric's shadow player needs media info registered for each data source it will be
		// given, here the two music resources' URIs.
		for (int id : new int[] {R.raw.bgm_menu, R.raw.bgm_rank1})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo());
		// Every player created from here on is collected, so the menu's player can be found later
		// by its resource id.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		toMenu();
		Message.me.bought[0] = 1; // the full version: levels past 0 are only reached activated
		toWeapon(1);
		play();
		MediaPlayer menu = null;
		for (MediaPlayer p : players)
			if (shadowOf(p).getSourceResId() == R.raw.bgm_menu)
				menu = p;
		// END is the shadow player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());
		Gun g = Rank.gun;
		assertSame(Data.mainGuns[Rank.gunId_primary], g);

		// a drag moves the aim by the drag times the sensitivity (180%)
		touch(MotionEvent.ACTION_DOWN, 266, 100);
		touch(MotionEvent.ACTION_MOVE, 316, 80);
		touch(MotionEvent.ACTION_UP, 316, 80);
		// A drag of 50 right and 20 up at 180% moves the aim by 90 and 36 from (250, 220).
		assertEquals(250 + 90, Rank.aimX);
		assertEquals(220 - 36, Rank.aimY);

		// two enemies of the first wave, held still where the test puts them
		untilEnemies();
		// If the first wave has only one enemy, the first entry of the level's rp list creates
		// another, so that a and b exist.
		if (Rank.vEnemy.size() < 2)
			Data.rp[Rank.ri.rpList[0]].createEnemy();
		for (Enemy e : Rank.vEnemy)
			e.locked = true;
		Enemy a = Rank.vEnemy.get(0), b = Rank.vEnemy.get(1);
		int left = Rank.enemyNum, hp = a.hp;
		// hp must exceed two attacks, so the first head shot at double damage leaves a alive.
		assertTrue(hp > 2 * g.attack);
		a.x = 266;
		a.y = 315; // in front of every decoration

		// a head shot takes twice the attack and a round; the second one kills: a head kill in a row
		int[] head = centre(a, a.headAreaIndex);
		shoot(head[0], head[1]);
		assertEquals(g.capasity - 1, g.cartridge);
		assertEquals(hp - 2 * g.attack, a.hp);
		shoot(head[0], head[1]);
		assertTrue(a.hp <= 0);
		assertEquals(1, Data.ach[15].value);
		assertEquals(1, Data.ach[5].value);
		assertEquals(1, Rank.combo);

		// b stands behind a decoration: a shot into the decoration stops there
		short[] d = null;
		for (short[] r : Map.decData)
			if (r[6] == 0 && (d == null || Map.objData[Map.getObjIndex(r[0])][6] < Map.objData[Map.getObjIndex(d[0])][6]))
				d = r;
		assertNotNull("a decoration without a hole", d);
		short[] o = Map.objData[Map.getObjIndex(d[0])];
		// b is centred on the decoration (o[3] offset, o[5] width), with its y one pixel above the
		// decoration's bottom edge d[2] + o[4].
		b.x = d[1] + o[3] + o[5] / 2;
		b.y = d[2] + o[4] - 1;
		hp = b.hp;
		shoot((int) b.x, d[2] + o[4] - 10);
		// Three rounds are gone: two head shots and this one, which used a round even though it
		// stopped at the decoration.
		assertEquals(g.capasity - 3, g.cartridge);
		assertEquals(hp, b.hp);
		// in front of it the same shot hits the body: the attack once
		b.y = d[2] + o[4] + 20;
		shoot((int) b.x, d[2] + o[4] - 5);
		assertEquals(hp - g.attack, b.hp);
		// At most 10 body shots are taken to finish b.
		for (int i = 0; b.hp > 0; i++) {
			assertTrue(i < 10);
			int[] body = centre(b, b.bodyAreaIndex);
			shoot(body[0], body[1]);
		}
		// a body kill ends the head-kill run; two kills inside the combo time make a combo of 2
		assertEquals(0, Data.ach[15].value);
		assertEquals(1, Data.ach[5].value);
		assertEquals(2, Rank.killNum);
		assertEquals(left - 2, Rank.enemyNum);
		assertEquals(2, Rank.combo);
		// 60 frames outlast the combo time, so the combo drops back to 0.
		frames(60);
		assertEquals(0, Rank.combo);

		// reload: the magazine fills from the reserve, and the gun does not fire while reloading
		int spent = g.capasity - g.cartridge, reserve = g.bulletNum, shots = Rank.shotNum;
		tap(501, 215);
		assertEquals(g.capasity, g.cartridge);
		assertEquals(reserve - spent, g.bulletNum);
		// Fire is held straight after the reload tap; shotNum must not change.
		touch(MotionEvent.ACTION_DOWN, 490, 285);
		frames(1);
		touch(MotionEvent.ACTION_UP, 490, 285);
		assertEquals(g.capasity, g.cartridge);
		assertEquals(shots, Rank.shotNum);

		// change gun: the hand gun, and back
		tap(346, 283);
		assertFalse(Rank.isPrimary);
		assertSame(Data.handGuns[Rank.gunId_secondary], Rank.gun);
		tap(346, 283);
		assertSame(g, Rank.gun);

		// a move order whose aim is less than one step to the side takes one frame, to the aim's height
		Enemy c = new Enemy(0, 100, 200, Enemy.TYPE_ENEMY);
		Enemy.moveTo(c, 102, 180); // sets the speed
		Enemy.moveTo(c, 102, 180); // starts the move
		c.move();
		assertEquals(180, c.y, 0);
	}
}
