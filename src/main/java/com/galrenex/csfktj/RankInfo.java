/*
 * Plain fields describing one rank's enemies and waves, filled elsewhere.
 */
package com.galrenex.csfktj;

public class RankInfo {
	int id;
	int totalEnemy, waveDelay, waveMin, waveMax;
	int[] rpList;
}
