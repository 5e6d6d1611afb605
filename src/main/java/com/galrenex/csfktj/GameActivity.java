/*
 * The activity hosts GCanvas full screen and keeps the calendar used for the daily login check. It
 * turns lifecycle and back-key events into status changes. onPause parks the game in status 9 and
 * saves the status to return to in pauseSt. The back key runs under the canvas lock and either
 * presses the current screen's own back button or switches status directly.
 */
package com.galrenex.csfktj;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenbevio.exit.ExitHelper;

import java.util.Calendar;

public class GameActivity extends Activity {
	static Calendar c;
	// last play date, months 1..12; 0 when never played
	static int lastYear, lastMonth, lastDay;
	static int sleepTime = 100;
	static int gameIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		c = Calendar.getInstance();
		setContentView(new GCanvas(this));
		ExitHelper.register(this);
	}

	/** Whole days from y-m-d to c's date; 2 when never played. */
	static int checkDay(Calendar c, int y, int m, int d) {
		if (y == 0)
			return 2;
		Calendar last = Calendar.getInstance();
		last.clear();
		// m runs from 1 to 12, hence m - 1 for Calendar's months.
		last.set(y, m - 1, d);
		Calendar now = Calendar.getInstance();
		now.clear();
		now.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Both dates sit at midnight. Adding 12 hours before dividing rounds to the nearest day,
		// so a 23 or 25 hour day across a clock change still counts as 1, and the day before c's
		// date gives 1.
		return (int) ((now.getTimeInMillis() - last.getTimeInMillis() + 43200000L) / 86400000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A second pause keeps pauseSt as the status from before the first one.
		if (GCanvas.gameStatus != 9) {
			GCanvas.pauseSt = GCanvas.gameStatus;
			GCanvas.gameStatus = 9;
		}
		Sound.pauseCurMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		synchronized (GCanvas.me.lock()) {
			back();
		}
		return true;
	}

	void back() {
		switch (GCanvas.gameStatus) {
		case 14:
			// Outside ST_RUN, the rank screen's back button 23 is found by pressBack.
			if (Rank.status != Rank.ST_RUN)
				pressBack();
			// only where a tap on the pause button would open the pause menu
			else if (!Rank.locked[Rank.B_PAUSE] && Rank.teachArea == null && !(Engine.isTeach && Engine.teachType >= 9))
				Engine.toNextStatus(Engine.SM_RANK_MIDMENU);
			break;
		case 19:
			Engine.toNextStatus(Engine.SM_LOGIN_MENU);
			break;
		case 3:
			Engine.toNextStatus(Engine.SM_MIDMENU_RANK);
			break;
		case 2:
			exit();
			break;
		default:
			pressBack();
		}
	}

	// the back buttons of select rank, weapon, shop, achievements, help and the rank result
	static final short[] BACK_BUTTONS = {11, 19, 37, 32, 56, 23};

	static void pressBack() {
		// Tries the ids in order and presses the first one that exists and isn't held, testing the
		// top-left corner of its rectangle. When none matches, the key does nothing.
		for (short id : BACK_BUTTONS) {
			int b = Engine.getButtonIndex(id);
			short[] r = Data.buttonData[id];
			if (b != -1 && Engine.buttons[b].getButtonId(r[0], r[1]) != -1) {
				Engine.buttons[b].releasedEvent(0, r[0], r[1]);
				return;
			}
		}
	}

	void exit() {
		Record.writeDB();
		finish();
	}
}
