/*
 * Message runs a purchase. toSendState either asks on the pay screen, remembering item and inRank,
 * or bills at once. pay bills the remembered item and routes back. send credits coins, supply or
 * grenades on success, marks one-time items, saves, and always shows a result box.
 */
package com.galrenex.csfktj;

import carrier.SmsBilling;

/**
 * The game's side of SMS billing. Items follow UI.payInfo: 0 activation, 1-7 coins, 8 unlimited
 * supply, 9-11 grenades. Only 0 and 8 are one-time items; bought marks them (saved by Record).
 */
public final class Message {
	static Message me = new Message();

	/**
	 * Coins for items 1 to 7 and grenades for 9 to 11; items 0 and 8 grant no amount.
	 */
	static final int[] VALUE = {0, 10000, 25000, 45000, 60000, 80000, 130000, 200000, 0, 5, 15, 50};

	int[] bought = new int[12];
	// the item waiting on the pay screen and where it was asked
	int item;
	boolean inRank;

	boolean canSendAgian(int i) {
		// Only items 0 and 8 are ever marked, so the other items can always be sent again.
		return bought[i] == 0;
	}

	void toSendState(int i) {
		// the weapon screen and play in a rank ask on the pay screen, unless the ask closes a message box
		boolean box = GCanvas.infoStatus == 2 && GCanvas.infoStr[0].equals("金币不足！");
		inRank = GCanvas.gameStatus == 14 && Rank.status == Rank.ST_RUN;
		if (inRank || GCanvas.gameStatus == 16 && !box) {
			item = i;
			Engine.toNextStatus(inRank ? Engine.SM_RANK_PAY : Engine.SM_WEAPON_PAY);
		} else {
			send(i);
		}
	}

	// button 57 on the pay screen
	void pay() {
		boolean paid = send(item);
		// Items asked on the weapon screen return there. An unpaid item 0 asked during a rank goes
		// to the menu, and everything else asked in a rank returns to it.
		Engine.toNextStatus(!inRank ? Engine.SM_PAY_WEAPON
				: paid || item != 0 ? Engine.SM_PAY_RANK : Engine.SM_PAY_MENU);
	}

	boolean send(int i) {
		boolean paid = SmsBilling.pay(i);
		if (paid) {
			if (i < 8) {
				Rank.money += VALUE[i];
			} else if (i == 8) {
				Rank.maxBullet = Rank.repairArmor = true;
			} else {
				Gun b = Data.bomb[0];
				b.bulletNum = Math.min(b.bulletNum + VALUE[i], b.carryNum);
			}
			if (i == 0 || i == 8) {
				bought[i] = 1;
			}
			Record.writeDB();
		}
		GCanvas.setInfo(new String[]{paid ? "购买成功！" : "购买失败！"});
		return paid;
	}
}
