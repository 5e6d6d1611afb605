/*
 * After the load, a tap at 493,300 answers no: the game goes to status 0 and both the music and
 * the effects are off.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SoundNoTest extends GameTest {
	@Test
	public void answeringNoTurnsMusicAndEffectsOffAndOnlyOpensTheOpening() {
		start();
		until(-2);
		tap(493, 300);
		frames(5);
		assertEquals(0, GCanvas.gameStatus);
		assertFalse(Sound.isPlayBG);
		assertFalse(Sound.isPlayEffect);
	}
}
