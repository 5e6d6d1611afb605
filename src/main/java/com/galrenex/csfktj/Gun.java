/*
 * A weapon's shop and combat state. shot spends a round from cartridge and plays fireSound, and
 * draw places the gun image so its muzzle sits on the aim, with a red cross there.
 */
package com.galrenex.csfktj;

public class Gun {
	int id;
	byte image, type, frequency, precision, repeating, fireSound, reloadSound;
	short shotX, shotY, attack, capasity, cartridge, carryNum, addBulletNum, addBulletPirce;
	int bulletNum, price;
	boolean isBuy, isEquip;
	int x, y;
	int reloadTime;

	void init() {
		// The first hand gun starts bought and equipped.
		reloadTime = 24;
		if (id == 0) {
			isBuy = true;
			isEquip = true;
		}
	}

	boolean shot() {
		// An empty cartridge fires nothing and plays no sound.
		if (cartridge <= 0)
			return false;
		cartridge--;
		GCanvas.sound.playMusicFromSoundPool(fireSound);
		return true;
	}

	/** image is the slot in group 7 (main guns) or 8 (hand guns); the muzzle sits on the aim. */
	void draw(int lev) {
		Tools.addImage(type == 1 ? Tools.D_GUN_PRIMARY : Tools.D_GUN_SECONGARY, image, x - shotX, y - shotY,
				Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		// The two 24 px bars are centred on (x, y), so they cross at the aim.
		Tools.addRect(x - 12, y - 1, 24, 2, true, Tools.LEFT_TOP, 0xFFFF0000, lev + 1);
		Tools.addRect(x - 1, y - 12, 2, 24, true, Tools.LEFT_TOP, 0xFFFF0000, lev + 1);
	}
}
