/*
 * Each button is a rectangle in the game's 533 by 320 space with an id that picks its word, its
 * look and its action. Engine uses getButtonId to find the button under a touch, then calls
 * pressedEvent, moveEvent and releasedEvent on it. Only the release acts, by switching Engine's
 * status or by changing shared state in UI, Rank, Data, Sound and Message. The static helpers pay,
 * buyBullet and repair spend Rank.money, and teachNext moves the weapon-screen tutorial on.
 */
package com.galrenex.csfktj;

public final class Button {
	short id, x, y, w, h;
	byte status; // 0 up, 1 down
	boolean isHold; // locked by the tutorial

	// the word on each button id (Data.buttonData row)
	static final String[] WORD = {"开始", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "返回",
		"主枪", "副枪", "手雷", "护甲", "购买", "补充", "出战", "返回",
		"补给", "重试", "武器", "返回", "下一关", "继续", "重来", "菜单", "重试", "子弹", "手雷", "修理",
		"返回", "", "", "", "", "返回", "", "", "", "", "", "", "商店",
		"第1天", "第2天", "第3天", "第4天", "第5天", "", "开始", "成就", "帮助", "音乐", "退出", "返回", "确认", "音效", "签到"};

	Button(short id, short x, short y, short w, short h) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Returns the id, narrowed to a byte, when the point is inside and the tutorial does not hold
	 * the button; otherwise it returns -1, so a held button ignores touches.
	 */
	byte getButtonId(int px, int py) {
		return !isHold && GameMath.hit(px, py, x, y, w, h) ? (byte) id : -1;
	}

	void pressedEvent(int pid, int px, int py) {
		status = 1;
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
	}

	void moveEvent(int pid, int px, int py) {
		status = 1;
	}

	void releasedEvent(int pid, int px, int py) {
		status = 0;
		switch (id) {
		case 0:
			// Until the tutorial flag at Engine.BOMB is set, Start goes straight into rank 0.
			// After that it opens the menu if today's reward is taken, and the login screen if
			// not.
			if (Engine.teachEvent[Engine.BOMB] == 0) {
				Rank.gameRank = 0;
				Engine.toNextStatus(Engine.SM_OPEN_RANK);
			} else {
				Engine.toNextStatus(UI.haveGet ? Engine.SM_LOGO_MENU : Engine.SM_LOGO_LOGIN);
			}
			break;
		case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
			// A level opens only when its score is 0 or more; big rank 2 with button 4 sets
			// gameRank to 2 * 10 + 3 = 23.
			if (UI.rankScore[UI.bigRankIndex][id - 1] >= 0) {
				Rank.gameRank = UI.bigRankIndex * 10 + id - 1;
				Engine.toNextStatus(Engine.SM_SELECTRANK_WEAPON);
			}
			break;
		case 11:
			Engine.toNextStatus(Engine.SM_SELECTRANK_MENU);
			break;
		case 12: case 13: case 14: case 15:
			// Ids 12 to 15 give equipIndex 0 to 3. It must be set before guns() on the next line,
			// which reads it to choose the list.
			UI.equipIndex = id - 12;
			UI.gunIndex = UI.lastGunIndex = id == 15 ? Engine.getArmorIndex(Data.armor) : Engine.getGunIndex(guns());
			UI.moveY = 0;
			break;
		case 16:
			if (UI.equipIndex == UI.TYPE_ARMOR) {
				Armor a = Data.armor[UI.gunIndex];
				if (!a.isBuy) {
					// pay's result becomes isBuy, so a refused payment leaves the item unbought.
					a.isBuy = pay(a.price);
				} else {
					// Clearing every flag first leaves exactly one armour equipped; the gun branch
					// does the same within the list guns() returns.
					for (Armor b : Data.armor) b.isEquip = false;
					a.isEquip = true;
				}
			} else {
				Gun g = guns()[UI.gunIndex];
				if (!g.isBuy) {
					g.isBuy = pay(g.price);
				} else {
					for (Gun b : guns()) b.isEquip = false;
					g.isEquip = true;
				}
			}
			teachNext();
			break;
		case 17:
			if (UI.equipIndex == UI.TYPE_BOMB) {
				UI.shopBuy(9);
			} else if (UI.equipIndex == UI.TYPE_ARMOR) {
				repair(Data.armor[UI.gunIndex]);
			} else {
				buyBullet(guns()[UI.gunIndex]);
			}
			teachNext();
			break;
		case 18:
			teachNext();
			Engine.toNextStatus(Engine.SM_WEAPON_RANK);
			break;
		case 19:
			Engine.toNextStatus(Engine.SM_WEAPON_SELECTRANK);
			break;
		case 20:
			Rank.initAr();
			break;
		case 21: case 26: case 28:
			// a restart from the pause menu must not keep the rank paused
			Rank.pause = false;
			Engine.toNextStatus(Engine.SM_RANK_RANK);
			break;
		case 22:
			Engine.toNextStatus(Engine.SM_RANK_WEAPON);
			break;
		case 23:
			Engine.toNextStatus(Engine.SM_RANK_SELECTRANK);
			break;
		case 24:
			// Level indexes run from 0 to 49, so Next on the last level replays it.
			Rank.gameRank = Math.min(Rank.gameRank + 1, 49);
			Engine.toNextStatus(Engine.SM_RANK_RANK);
			break;
		case 25:
			Engine.toNextStatus(Engine.SM_MIDMENU_RANK);
			break;
		case 27:
			Engine.toNextStatus(Engine.SM_RANK_MENU);
			break;
		case 29:
			buyBullet(Data.mainGuns[Rank.gunId_primary]);
			break;
		case 30:
			UI.shopBuy(9);
			break;
		case 31:
			repair(Rank.armor);
			break;
		case 32:
			Engine.toNextStatus(Engine.SM_ACH_MENU);
			break;
		case 33: case 34: case 35: case 36:
			UI.achTouchIndex = id - 33;
			break;
		case 37:
			// UI.initShop(1), opened from a rank, lists the bullet offer 0 first
			Engine.toNextStatus(UI.payMoney[0] == 0 ? Engine.SM_SHOP_RANK : Engine.SM_SHOP_WEAPON);
			break;
		case 38: case 39: case 40: case 41:
			// The first tap on an offer selects it, and a second tap on the same offer buys it.
			if (UI.shopTouchIndex == id - 38) {
				UI.shopBuy(UI.payMoney[UI.payIndex + id - 38]);
			} else {
				UI.shopTouchIndex = id - 38;
			}
			break;
		case 44:
			Engine.toNextStatus(Engine.SM_WEAPON_SHOP);
			break;
		case 45: case 46: case 47: case 48: case 49:
			// Only today's entry (UI.getIndex) pays, and only once, because haveGet blocks a
			// second claim.
			if (id - 45 == UI.getIndex && !UI.haveGet) {
				UI.loginReward(UI.getIndex);
				UI.isGet[UI.getIndex] = 1;
				UI.haveGet = true;
				UI.index = 0;
			}
			break;
		case 51:
			Engine.toNextStatus(Engine.SM_MENU_SELECTRANK);
			break;
		case 52:
			Engine.toNextStatus(Engine.SM_MENU_ACH);
			break;
		case 53:
			Engine.toNextStatus(Engine.SM_MENU_HELP);
			break;
		case 54:
			Sound.reverseMusic();
			break;
		case 55:
			// Saves before the activity finishes, so the progress reaches the preferences.
			Record.writeDB();
			((GameActivity) GCanvas.me.getContext()).finish();
			break;
		case 56:
			Engine.toNextStatus(Engine.SM_HELP_MENU);
			break;
		case 57:
			Message.me.pay();
			break;
		case 58:
			Sound.reverseSound();
			break;
		case 59:
			Engine.toNextStatus(Engine.SM_LOGO_LOGIN);
			break;
		}
	}

	// the list the weapon screen shows (UI.equipIndex 0 main, 1 hand, 2 bomb)
	static Gun[] guns() {
		return UI.equipIndex == UI.TYPE_MAINGUN ? Data.mainGuns : UI.equipIndex == UI.TYPE_HANDGUN ? Data.handGuns : Data.bomb;
	}

	static boolean pay(int price) {
		// With too little money nothing is spent and a message box opens. A price of 0 passes
		// whenever money is not negative.
		if (Rank.money < price) {
			GCanvas.setInfo(new String[]{"金币不足！"});
			return false;
		}
		Rank.money -= price;
		return true;
	}

	static void buyBullet(Gun g) {
		// A full stock costs nothing and shows a message instead. Otherwise the refill is capped:
		// bulletNum 50, addBulletNum 30 and carryNum 60 end at 60 for the full addBulletPirce.
		if (g.bulletNum == g.carryNum) {
			GCanvas.setInfo(new String[]{"无需购买！"});
		} else if (pay(g.addBulletPirce)) {
			g.bulletNum = Math.min(g.bulletNum + g.addBulletNum, g.carryNum);
		}
	}

	// the price UI.drawFixArmor and Rank.drawAr show
	static void repair(Armor a) {
		// The per-point price is addPrice / addDefence in integer division, times the missing
		// points. With addPrice 300, addDefence 100 and defence 40, this pays 3 * 60 = 180 and
		// restores defence to 100.
		if (pay(a.addPrice / a.addDefence * (a.addDefence - a.defence))) a.defence = a.addDefence;
	}

	// weapon-screen tutorial (Engine.teach 0-3): the one unlocked button ends its step and starts the next
	static void teachNext() {
		int t = Engine.teachType;
		// A step is finished only for types 0 to 3, and a next step starts only after types 0 to
		// 2, so ending step 3 starts none.
		if (Engine.isTeach && t < 4) {
			Engine.teachFinished(t, t + 1);
			if (t < 3) Engine.toTeach(t + 1);
		}
	}

	// grey held or locked, orange down, red switched off, blue up
	void drawButton(int lev) {
		// Level buttons 1 to 10 draw as locked while their level's score is below 0, which matches
		// the check in releasedEvent.
		boolean locked = isHold || id >= 1 && id <= 10 && UI.rankScore[UI.bigRankIndex][id - 1] < 0;
		boolean off = id == 54 && !Sound.isPlayBG || id == 58 && !Sound.isPlayEffect;
		Tools.addRect(x, y, w, h, true, Tools.LEFT_TOP, locked ? 0x80505050 : status == 1 ? 0x80e09020 : off ? 0x80c02020 : 0x802060c0, lev);
		String s = WORD[id];
		// Once the selected item is bought, button 16 shows another word, since the same press
		// then equips it.
		if (id == 16 && (UI.equipIndex == UI.TYPE_ARMOR ? Data.armor[UI.gunIndex].isBuy : guns()[UI.gunIndex].isBuy)) s = "装备";
		if (s.length() > 0) Tools.addString(s, x + w / 2, y + h / 2, Tools.CENTER, 0xffffffff, lev);
	}
}
