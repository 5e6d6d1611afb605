/*
 * Button 54 on the menu toggles the music, and a pause then shows the status 9 screen while
 * remembering status 2, even through a second pause. The next touch only resumes to status 2. A
 * pause taken before a load's first frame still lets that load finish after the touch.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SystemPauseTest extends FromMenu {
	@Test
	public void pauseRemembersTheScreenAndATouchOnlyResumesIt() {
		toMenu();
		boolean bg = Sound.isPlayBG;
		press(54);
		controller.pause();
		assertEquals(9, GCanvas.gameStatus);
		assertEquals(2, GCanvas.pauseSt);
		controller.resume().pause(); // paused again before a touch: the screen stays remembered
		frames(3);
		assertEquals(9, GCanvas.gameStatus);
		assertEquals(2, GCanvas.pauseSt);
		press(54);
		assertEquals(2, GCanvas.gameStatus);
		assertEquals(!bg, Sound.isPlayBG);

		press(51); // paused before the load's first frame: the touch resumes a load that runs
		controller.resume().pause();
		frames(3);
		tap(266, 160);
		until(15);
	}
}
