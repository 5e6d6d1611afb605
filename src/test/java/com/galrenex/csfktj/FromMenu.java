/*
 * FromMenu holds the steps shared by tests that begin at the main menu: reaching it, the back key,
 * closing message boxes and opening a level's weapon screen.
 */
package com.galrenex.csfktj;

import android.view.KeyEvent;

/** Starts the game past its first start and today's reward, at the main menu. */
abstract class FromMenu extends GameTest {
	void toMenu() {
		toOpening();
		Engine.teachEvent[8] = 1;
		// haveGet makes button 0 choose the menu over the login screen.
		UI.haveGet = true;
		tap(266, 160);
		until(2);
	}

	void back() {
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps an empty spot of the weapon screen until no message box is open. */
	static void closeBoxes() {
		for (int i = 0; GCanvas.systemEvent == 1; i++) {
			org.junit.Assert.assertTrue("message box stays open", i < 3);
			tap(266, 160);
			frames(1);
		}
	}

	/** Goes from the menu to the weapon screen of level k (0-based) of big rank 0. */
	static void toWeapon(int k) {
		// A score of 0 unlocks level k, because buttons 1 to 10 need a score of 0 or more.
		UI.rankScore[0][k] = 0;
		press(51);
		until(15);
		press(k + 1);
		until(16);
		// the weapon screen shows before the load ends (rank 0 then starts its tutorial)
		for (int i = 0; !Engine.loadCompleted; i++) {
			org.junit.Assert.assertTrue("load does not end", i < 2000);
			pause(2);
		}
	}
}
