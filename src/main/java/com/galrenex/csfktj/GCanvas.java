/*
 * GCanvas is the game's view. Its constructor creates the shared Engine, Sound and Resources and
 * starts at status -4. DrawThread calls paint once per frame, and touches arrive through
 * onTouchEvent. Both map the screen to a fixed 533 by 320 space, and both run under lock(), the
 * lock DrawThread paints under. paint picks the screen from gameStatus and adds the message box on
 * top, then Tools.drawAll renders what was added. setInfo opens the box and setInfoStatus(2)
 * closes it.
 */
package com.galrenex.csfktj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
	static GCanvas me;
	static Resources res;
	static Sound sound;
	static int gameTime;
	static byte gameStatus, pauseSt;
	// frames painted in the current status, this one included; paused frames (9) don't count
	static int index;
	static int systemEvent, infoStatus;
	static String[] infoStr;
	static int strHeight = 22;
	static int currentVol = 1;

	DrawThread drawThread;
	SurfaceHolder holder;
	Paint paint = new Paint();

	public GCanvas(Context context) {
		super(context);
		me = this;
		res = getResources();
		sound = new Sound(context);
		new Engine();
		getHolder().addCallback(this);
		setST((byte) -4, 1);
		Tools.loadImages(Tools.D_LOGO);
	}

	/**
	 * Every status change restarts the frame count, so a status's first frame sees index 1; reset
	 * 1 also rewinds UI.index.
	 */
	static void setST(byte st, int reset) {
		gameStatus = st;
		index = 0;
		if (reset == 1)
			UI.index = 0;
	}

	static void setInfo(String[] s) {
		infoStr = s;
		systemEvent = 1;
		infoStatus = 1;
	}

	/**
	 * Only status 2 closes the box; any other value leaves systemEvent as it is.
	 */
	static void setInfoStatus(int status) {
		infoStatus = status;
		if (status == 2)
			systemEvent = 0;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		drawThread = new DrawThread(this, holder);
		drawThread.isViewOn = true;
		drawThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the thread's loop and waits for it, so no frame is painted after the surface is
		// gone.
		drawThread.isViewOn = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
		}
	}

	// the lock DrawThread paints under, once there is a surface
	Object lock() {
		return holder != null ? holder : this;
	}

	public boolean onTouchEvent(MotionEvent e) {
		// Screen pixels scale to the 533 by 320 space. A 1066 px wide view gives sx 0.5, so a
		// touch at x 800 reaches x 400. A view that is not laid out yet keeps a scale of 1.
		float sx = getWidth() > 0 ? 533f / getWidth() : 1, sy = getHeight() > 0 ? 320f / getHeight() : 1;
		int action = e.getActionMasked();
		synchronized (lock()) {
			if (gameStatus == 13) // a touch while loading does nothing
				return true;
			if (action == MotionEvent.ACTION_MOVE) {
				// A move event carries every pointer, so each one is reported.
				for (int i = 0; i < e.getPointerCount(); i++)
					Engine.buttonMove(e.getPointerId(i), (int) (e.getX(i) * sx), (int) (e.getY(i) * sy));
				return true;
			}
			// Down and up events name a single pointer, the one at getActionIndex.
			int i = e.getActionIndex();
			int id = e.getPointerId(i), x = (int) (e.getX(i) * sx), y = (int) (e.getY(i) * sy);
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
				Engine.buttonPressed(id, x, y);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
				Engine.buttonReleased(id, x, y);
		}
		return true;
	}

	void paint(Canvas canvas) {
		canvas.save();
		// Everything below draws in the 533 by 320 space, and restore at the end undoes the scale.
		canvas.scale(canvas.getWidth() / 533f, canvas.getHeight() / 320f);
		gameTime++;
		if (gameStatus != 9)
			index++;
		switch (gameStatus) {
		case -4:
			UI.draw_SP();
			break;
		case -3:
			UI.draw_CP();
			break;
		case -2:
			UI.drawIsSound();
			Tools.addString("开启声音？", 266, 160, Tools.CENTER, 0xffffffff, 1);
			Tools.addString("是", 40, 295, Tools.CENTER, 0xffffffff, 1);
			Tools.addString("否", 493, 295, Tools.CENTER, 0xffffffff, 1);
			break;
		case 0:
			UI.drawOpen(5000);
			break;
		case 2:
			UI.draw_menu(5000);
			break;
		case 3:
			Rank.draw();
			UI.draw_midMenu(5000);
			break;
		case 5:
			UI.drawHelp(5000);
			break;
		case 9:
			Engine.drawColorScreenBG(0xff000000, 5000);
			Tools.addString("点击继续", 266, 160, Tools.CENTER, 0xffffffff, 5001);
			break;
		case 13:
			Engine.drawColorScreenBG(0xff000000, 5000);
			Tools.addString("载入中...", 266, 160, Tools.CENTER, 0xffffffff, 5001);
			// The load starts on the status's first frame only. The rank opens once the load
			// reports done and at least 21 frames have shown.
			if (index == 1)
				Engine.sourceManager(Engine.SM_type);
			else if (Engine.loadCompleted && index > 20 && gameStatus == 13)
				setST((byte) 14, 1);
			break;
		case 14:
			if (!Rank.pause)
				Rank.run();
			Rank.draw();
			Rank.drawTeachImage(7000);
			break;
		case 15:
			UI.drawSelectRank(5000);
			break;
		case 16:
			UI.drawWeapon(5000);
			Effect.drawEffect();
			Rank.drawTeachImage(7000);
			break;
		case 17:
			UI.drawShop(5000);
			break;
		case 18:
			UI.drawAch(5000);
			break;
		case 19:
			UI.drawLogIn(5000);
			break;
		case 20:
			UI.drawPayMoney(5000);
			break;
		}
		// The box draws at levels 7000 to 7002, above the screens, which start at level 5000.
		if (systemEvent == 1) {
			Tools.addRect(116, 110, 300, 100, true, Tools.LEFT_TOP, 0xdd202040, 7000);
			Tools.addRect(116, 110, 300, 100, false, Tools.LEFT_TOP, 0xffffffff, 7001);
			Tools.drawString(infoStr, 266, 160, Tools.CENTER, 0xffffffff, 7002, strHeight + 4);
		}
		Tools.drawAll(canvas, paint);
		Sound.playSoundEffect();
		canvas.restore();
	}
}
