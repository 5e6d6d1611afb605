package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void firstStartGoesFromTheOpeningToTheTutorialRank() {
		toOpening();
		assertTrue(Sound.isPlayBG);
		assertTrue(Sound.isPlayEffect);
		tap(266, 160);
		until(14);
		assertEquals(0, Rank.gameRank);
	}
}
