/*
 * Model plays a motion from Data's tables. setStatus picks a motion and rewinds it, and run
 * advances the frame clock and exposes the entered frame's script events in fEvent until the next
 * run clears them. paint queues the current frame at drawLevel, with a one-frame hit tint and a
 * lock marker when set.
 */
package com.galrenex.csfktj;

/**
 * A sprite over Data's model pack. Frame parts are placed relative to (x, y), the model's
 * origin (LEFT_TOP anchor), so whole-frame scaling is about that origin.
 */
public class Model {
	short model;
	float x, y;
	byte dir;
	byte curStatus;
	boolean isMirror, isStatusOver, visible, locked, isInjured;
	short[][] area;
	short[][] fEvent;
	int[] scaleFrame_value = { 100, 100, 0, 0 };
	int tempScaleFrame_value = 100;
	byte loopFrame;
	int motionLen;
	float begineY;
	int frame, lastFrame, time, drawLevel;
	int scaleIndex = -2;
	int lockX, lockY;

	void init(short model, int x, int y, int status, boolean isMirror) {
		this.model = model;
		this.x = x;
		this.y = y;
		this.isMirror = isMirror;
		visible = true;
		area = Data.defaultArea[model];
		setStatus((byte) status);
	}

	void setStatus(byte status) {
		curStatus = status;
		frame = time = loopFrame = 0;
		// -1 differs from frame 0, so the next run enters frame 0 and yields its events.
		lastFrame = -1;
		isStatusOver = false;
		motionLen = Data.modelMotionData[model][status].length;
	}

	/**
	 * A frame lasts its delay + 1 runs. fEvent holds the events of a frame only on the run that
	 * enters it; a motion held on its loop frame does not enter it again.
	 */
	void run() {
		fEvent = null;
		// With delay 2, frame 0 is entered on run 1 and left on run 4, after 3 runs.
		if (lastFrame == frame && ++time > Tools.getMotionValue(Data.modelMotionData[model][curStatus][frame], Tools.MOTION_DELAY)) {
			time = 0;
			if (++frame >= motionLen) {
				isStatusOver = true;
				// Past the last frame the motion restarts at loopFrame, and isStatusOver stays
				// true until the next setStatus.
				frame = loopFrame;
			}
		}
		if (frame != lastFrame) {
			lastFrame = frame;
			short[][][] s = Data.frameScript[model][curStatus];
			if (s != null)
				fEvent = s[frame];
		}
	}

	void paint() {
		// The tint lasts one paint, so a hit flashes for a single frame.
		if (isInjured) {
			Tools.setColor(0xFFFF8080);
			isInjured = false;
		}
		Tools.addFrame(Tools.D_MODEL, model, Data.modelFrameData[model], Data.modelClipData[model], x, y,
				Tools.getMotionValue(Data.modelMotionData[model][curStatus][frame], Tools.MOTION_ID), isMirror,
				Tools.LEFT_TOP, drawLevel, scaleIndex, scaleFrame_value);
		if (locked)
			Tools.addARC((int) x + lockX, (int) y + lockY, 16, 16, 0, 360, true, Tools.HCENTER_VCENTER, 0xFFFF0000, drawLevel + 1);
	}

	void setDrawLevel(int level) {
		drawLevel = level;
	}

	/** -2 scales the whole frame to value; 1 scales part 1 (the head) to value. */
	void setScale(int index, int value) {
		scaleIndex = index;
		// Any index other than -2 writes slot 1.
		scaleFrame_value[index == -2 ? 0 : 1] = value;
	}

	void setlocked(boolean is, int offX, int offY) {
		locked = is;
		lockX = offX;
		lockY = offY;
	}
}
