/*
 * Map draws a rank's background, chosen by big rank, and its decorations from the pack entry named
 * by the rank. init must run before drawMap, and objData must already be filled, since getObjIndex
 * walks it.
 */
package com.galrenex.csfktj;

/**
 * objData rows (bin/obj): id, image slot in group 1, -, hit x, hit y, hit w, hit h.
 * decData rows (bin/map, entry named by the rank): obj id, x, y, -, hole x, y, w, h.
 * A decoration's image stands on (x, y) by its bottom-left corner.
 */
public final class Map {
	static short[][] objData;
	static short[][] decData;
	static int bg;

	static void init() {
		bg = Rank.gameRank / 10;
		Tools.loadImages(Tools.D_BG, new String[] { "" + bg });
		Tools.loadImages(Tools.D_DECK);
		decData = Data.readArray("bin/map", "" + Rank.gameRank);
	}

	static void drawMap() {
		Tools.addImage(Tools.D_BG, bg, Rank.offX, Rank.offY, Tools.LEFT_TOP, Tools.TRANS_NONE, Data.L_BG);
		// When decData is null, only the background draws.
		if (decData == null)
			return;
		for (int i = 0; i < decData.length; i++) {
			int o = getObjIndex(decData[i][0]);
			if (o == -1)
				continue;
			// The level L_ROLE + y sorts a decoration by its base line, so one lower on the screen
			// gets a higher level.
			Tools.addImage(Tools.D_DECK, objData[o][1], decData[i][1] + Rank.offX, decData[i][2] + Rank.offY,
					Tools.LEFT_BOTTOM, Tools.TRANS_NONE, Data.L_ROLE + decData[i][2]);
		}
	}

	static int getObjIndex(short id) {
		for (int i = 0; i < objData.length; i++)
			if (objData[i][0] == id)
				return i;
		return -1;
	}
}
