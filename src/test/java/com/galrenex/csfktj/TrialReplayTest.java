/*
 * Replays rank 0 with every tutorial flag set, restarts it from the pause screen, then throws a
 * grenade at each wave and checks that the gift it drops is collected and its animation ends. The
 * first gift must not raise the pierced mask. The second, with lesson 12 reset, opens that lesson,
 * whose touch makes main gun 1 the equipped primary.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Rank 0 played again in the trial, after its tutorial: every grenade drops a gift. */
public class TrialReplayTest extends RankFlow {
	/** Throws a grenade on the wave and shoots the gift it drops until it is collected. */
	static void grenadeAndGift() {
		untilEnemies();
		// One grenade is put in hand before each throw, so the tap at 418,288 always has one to
		// throw.
		Rank.bomb.bulletNum = 1;
		tap(418, 288);
		// Both waits are capped, at 100 frames and 20 taps, so a gift that never comes or is never
		// collected fails the test instead of hanging it.
		for (int i = 0; Rank.vDropList.isEmpty(); i++) {
			assertTrue("no gift", i < 100);
			frames(1);
		}
		for (int i = 0; !Rank.isDrawGift; i++) {
			assertTrue("gift not collected", i < 20);
			tap(267, 230);
		}
		frames(30);
		assertFalse("the gift's animation does not end", Rank.isDrawGift);
	}

	@Test
	public void giftsAfterARestartEndWithoutMaskAndTheTutorialGunIsTheMainGun() {
		toMenu();
		Arrays.fill(Engine.teachEvent, 1); // the tutorial is done
		toWeapon(0);
		play();
		back();
		loaded(3);
		press(26); // restart: the rank's images are loaded again
		untilRank(Rank.ST_RUN);

		grenadeAndGift();
		assertFalse("a mask with no lesson", Rank.isPiercedMask);

		// a second gift plays and ends too; with lesson 12 still to come it opens it
		Engine.teachEvent[12] = 0;
		grenadeAndGift();
		assertEquals(12, Engine.teachType);
		assertTrue(Rank.isPiercedMask);
		tap(266, 60);
		assertEquals(1, Rank.gunId_primary);
		assertTrue(Data.mainGuns[1].isEquip);
		Rank.initAr(); // the supply screen shows it
		frames(2);
	}
}
