/*
 * A spawn point. createEnemy makes one enemy from the current big rank's list, gives it this
 * point's AI, aim and size, and adds it to Rank.
 */
package com.galrenex.csfktj;

public class RefreshPoint {
	int dbID, x, y;
	// one list of enemy ids per big rank (gameRank / 10)
	int[][] enemy = new int[5][];
	byte pathType, modelSize, type;
	int[] moveArea;
	boolean needToStandIn, isOpen;

	void createEnemy() {
		int[] list = enemy[Rank.gameRank / 10];
		// A big rank with no list spawns nothing.
		if (list == null)
			return;
		Enemy e = new Enemy(list[GameMath.getRandom(list.length - 1)], x, y, type);
		e.ai = pathType == 0 ? e.aiType1 : e.aiType2;
		e.needToStandIn = needToStandIn;
		// The aim is picked inside moveArea (x, y, w, h), with the edges included.
		if (moveArea != null)
			e.setAimXY(GameMath.getRandom(moveArea[0], moveArea[0] + moveArea[2]),
					GameMath.getRandom(moveArea[1], moveArea[1] + moveArea[3]));
		// modelSize 1 is the small model, as the AI's setScale 1
		if (modelSize == 1) {
			e.setScale(-2, 75);
			e.tempScaleFrame_value = 75;
		}
		Rank.addEnemy(e);
	}
}
