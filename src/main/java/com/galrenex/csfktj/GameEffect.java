/*
 * A Model placed at truncated float coordinates, carrying loop and delete flags for its owner.
 */
package com.galrenex.csfktj;

public final class GameEffect extends Model {
	boolean isLoop;
	int delFlag;

	GameEffect(int model, float x, float y, int status, boolean isMirror) {
		init((short) model, (int) x, (int) y, status, isMirror);
	}
}
