/*
 * writeDB flattens guns, armour, achievements, scores, stars, login marks, tutorial flags, a few
 * globals and the SMS marks into comma lists. readDB reads them back into the same objects, and
 * readSmsDB reads only the SMS marks. Positions in each list are fixed by loop order, so writeDB
 * and readDB must change together.
 */
package com.galrenex.csfktj;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved game in the app's private preferences, one comma-separated string per array.
 */
public final class Record {

	static SharedPreferences sp() {
		return GCanvas.me.getContext().getSharedPreferences("record", Context.MODE_PRIVATE);
	}

	static void writeDB() {
		// Four ints per gun: bought, equipped, bulletNum and cartridge.
		int[] gun = new int[Data.gun.length * 4];
		for (int i = 0; i < Data.gun.length; i++) {
			Gun g = Data.gun[i];
			gun[i * 4] = g.isBuy ? 1 : 0;
			gun[i * 4 + 1] = g.isEquip ? 1 : 0;
			gun[i * 4 + 2] = g.bulletNum;
			gun[i * 4 + 3] = g.cartridge;
		}
		int[] armor = new int[Data.armor.length * 3];
		for (int i = 0; i < Data.armor.length; i++) {
			Armor a = Data.armor[i];
			armor[i * 3] = a.isBuy ? 1 : 0;
			armor[i * 3 + 1] = a.isEquip ? 1 : 0;
			armor[i * 3 + 2] = a.defence;
		}
		int[] ach = new int[Data.ach.length * 2];
		for (int i = 0; i < Data.ach.length; i++) {
			ach[i * 2] = Data.ach[i].value;
			ach[i * 2 + 1] = Data.ach[i].isGet ? 1 : 0;
		}
		// commit writes before returning, so a save made just before finish is stored.
		sp().edit().putString("gun", str(gun)).putString("armor", str(armor)).putString("ach", str(ach))
				.putString("score", str(UI.rankScore)).putString("star", str(UI.rankStar))
				.putString("login", str(UI.isGet)).putString("teach", str(Engine.teachEvent))
				.putString("misc", str(new int[]{Rank.money, GameActivity.lastYear, GameActivity.lastMonth,
						GameActivity.lastDay, Rank.maxBullet ? 1 : 0, Rank.repairArmor ? 1 : 0}))
				.putString("sms", str(Message.me.bought)).commit();
	}

	// runs after Data.loadDB: with nothing saved the pack's defaults stay
	static void readDB() {
		SharedPreferences sp = sp();
		// misc is written with every save, so its absence means nothing was ever saved.
		if (!sp.contains("misc")) return;
		int[] a = get(sp, "gun");
		for (int i = 0; i < Data.gun.length; i++) {
			Gun g = Data.gun[i];
			g.isBuy = a[i * 4] == 1;
			g.isEquip = a[i * 4 + 1] == 1;
			g.bulletNum = a[i * 4 + 2];
			// The value is cast back to short to fit the field.
			g.cartridge = (short) a[i * 4 + 3];
		}
		a = get(sp, "armor");
		for (int i = 0; i < Data.armor.length; i++) {
			Armor r = Data.armor[i];
			r.isBuy = a[i * 3] == 1;
			r.isEquip = a[i * 3 + 1] == 1;
			r.defence = (short) a[i * 3 + 2];
		}
		a = get(sp, "ach");
		for (int i = 0; i < Data.ach.length; i++) {
			Data.ach[i].value = a[i * 2];
			Data.ach[i].isGet = a[i * 2 + 1] == 1;
		}
		fill(get(sp, "score"), UI.rankScore);
		fill(get(sp, "star"), UI.rankStar);
		// These two take the saved arrays whole, so their length comes from the save.
		UI.isGet = get(sp, "login");
		Engine.teachEvent = get(sp, "teach");
		a = get(sp, "misc");
		Rank.money = a[0];
		GameActivity.lastYear = a[1];
		GameActivity.lastMonth = a[2];
		GameActivity.lastDay = a[3];
		Rank.maxBullet = a[4] == 1;
		Rank.repairArmor = a[5] == 1;
	}

	static void readSmsDB() {
		SharedPreferences sp = sp();
		if (sp.contains("sms")) Message.me.bought = get(sp, "sms");
	}

	static String str(int[]... rows) {
		StringBuilder s = new StringBuilder();
		// Each value gets a trailing comma, so {1, 2} gives "1,2,". String.split drops the empty
		// last piece, so get reads it back as {1, 2}.
		for (int[] r : rows)
			for (int v : r) s.append(v).append(',');
		return s.toString();
	}

	static int[] get(SharedPreferences sp, String key) {
		String[] s = sp.getString(key, "").split(",");
		int[] a = new int[s.length];
		for (int i = 0; i < s.length; i++) a[i] = Integer.parseInt(s[i]);
		return a;
	}

	static void fill(int[] a, int[][] to) {
		int k = 0;
		// Fills row after row, so a must hold the rows in the order str wrote them and be at least
		// as long as all of to's cells.
		for (int[] r : to)
			for (int j = 0; j < r.length; j++) r[j] = a[k++];
	}
}
