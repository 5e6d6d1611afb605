/*
 * Runs one shooting level as static state with per-frame logic and drawing: initRank loads image
 * groups and resets counters, guns, armor, bomb and spawn data. After that, run advances game
 * logic each tick and draw queues images by layer. status moves from READY to RUN to FAIL or
 * SUCESS and then AR through setStatus. The draw methods for READY, FAIL and SUCESS advance index
 * themselves, so those sequences are paced by the draw pass. Touch handlers bind pointer ids to
 * buttons through pointId and the locked flags. Shots, bombs, drops and pickups live in Vectors of
 * int or float arrays whose slot layout is fixed by their add methods.
 */
package com.galrenex.csfktj;

import java.util.Vector;

/**
 * 说明：作为一个场景而存在的类
        作为关卡内部整合功能而存在的类，功能的入口
 *
 */
public class Rank {

	// 资源释放（场景专门的，同加载资源）
	static void free() {
		// Only the D_RANK and D_BG groups are released here; the other groups that initRank loads
		// are not removed by this method.
		Tools.removeImageGroup(Tools.D_RANK); // 释放射击内部的图
		Tools.removeImageGroup(Tools.D_BG);
	}

	
	//程序中用到的浮点的角度。
		static final double PAI = 57.2957795131;
		
		// 按钮事件
		static final byte ID_AIMMOVE = 0;
		static final byte ID_FIRE = 1;
		static final byte ID_CHANGE = 2;
		static final byte ID_PAUSE = 3;
		static final byte ID_RELOAD = 4;
		static final byte ID_BOMB = 5;
		static final byte ID_SHOP = 6;
		/**
		 * ID_MAX is the number of touch slots and sizes both pointId and locked, so a new button
		 * needs this raised as well.
		 */
		static final byte ID_MAX = 7;
		
		
	// 金钱
	static int money = 220;

	// 状态
	static final byte ST_READY = 0; // 准备阶段
	/**
	 * run steps game logic only while status is ST_RUN; the other states only animate through
	 * draw.
	 */
	static final byte ST_RUN = 1; // 射击阶段 (运行阶段)
	static final byte ST_FAIL = 2; // 失败阶段
	static final byte ST_SUCESS = 3; // 成功阶段
	static final byte ST_AR = 4; // 武器装备阶段

	// 状态
	static byte status;
	// 上一个状态
	static byte lastStatus;
	// 当前step
	static int index;

	// 开场的延时计数器
	static int delay;

	// 装饰物，箭头
	static int decY;

	// 点ID
	static int[] pointId; // 0.move 1.fire 2.change 3.pause 4.reload 5.bomb 6.shop
	// 按下的X
	static int pressedX;
	// 按下的Y
	static int pressedY;
	// 瞄准移动后的X
	static int aimTempX;
	// 瞄准移动后的Y
	static int aimTempY;
	// 暂停状态
	static boolean isPause;
	// 换枪状态
	static boolean isChange;
	// 主副武器状态
	static boolean isPrimary;
	// 炸弹状态
	static boolean isBomb;
	// 买东西(商店)
	static boolean isShop;
	// 换弹
	static boolean isReload;

	// 缩放动画
	static int[] scaleIn = { 250, 200, 160, 130, 110, 90, 105, 95, 100 };
	/**
	 * scaleIn is a percent scale indexed by comboNumIndex in drawScroe: the combo number starts at
	 * 250%, dips to 90 and settles at 100. scaleOut is indexed by index - 20 in drawStatistics and
	 * grows the header from 20% to 100%. xMove shakes the combo plus sign by comboNumIndex.
	 */
	static int[] scaleOut = { 20, 30, 40, 60, 80, 110, 85, 100 };
	static int[] xMove = { -2, -5, -10, -3, 3, 0, -1, 1, 0 };

	// 震动的 偏移
	static int offX;
	static int offY;


	//===============EXTEND===============
	//射击模块	
	
	//瞄准镜的X
	static int aimX;
	
	//瞄准镜的Y
	static int aimY;
	//变量
	//机器人（敌人变量）
	// 缓存的Entity(AI),用于管理AI
	static Vector<Enemy> vEnemy = new Vector<Enemy>();
	//血量 hp
	static int hp = 100;
	//护甲 		armor
	static Armor armor;
	/**
	 * Index into Data.armor, resolved in initRank; armor_Index + 66 also selects this armor's
	 * D_WEAPON image for drawAr.
	 */
	static int armor_Index;
	// 当前使用的枪
	static Gun gun;
	//主武器编号
	static int gunId_primary;
	//副武器编号
	static int gunId_secondary;
	// 炸弹
	static Gun bomb;
	/**
	 * Index into Data.bomb; bomb_Index + 64 selects its D_WEAPON image, just as gunId_primary + 42
	 * does for the main gun.
	 */
	static int bomb_Index;
	
	//子弹射击等待的间隔（用于按住屏幕连续出子弹时）
	static int fireWaitTime;
	// 换弹剩余时间
	static int reloadTime;
	// 事件结束时的路径索引
	static short pathIndex;
	// 剩余敌人数量
	static int enemyNum = 20;
	
	//子弹命中敌人的点 			---x,y
	static int hitX;
	/**
	 * Set in shot from the aim point plus a random spread. judgeHitEnemy gets them as arguments
	 * but also reads these fields for the miss and hit effects.
	 */
	static int hitY;
	
	// 透明度表
	static int[] alfa = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 45, 40, 35, 30, 25, 20, 15, 10, 5};
	
	
	// 点击Button的类型
	static final byte B_FIRE = 0;
	/**
	 * The B_* values follow the row order of rankTouchArea, so getTouchArea's result is matched
	 * against them directly.
	 */
	static final byte B_CHANGE_GUN = 1;
	static final byte B_PAUSE = 2;
	static final byte B_RELOAD = 3;
	static final byte B_BOMB = 4;
	static final byte B_SHOP = 5;
	
	// 是否开火
	static boolean isFiring;

	// 遮罩区域
	static int pmx, pmy, pmw, pmh;
	
	
	//手势动作的类型
	static int gestureType;
	//点的位置
	static int[] gesturePos = new int[4];
	/**
	 * Frame counter into the motion table of drawGesture; it wraps to 0 at the end of the table.
	 */
	static int gestureIndex;
	//是否处于手势阶段
	static boolean isGesture;

	/**
	 * Set to 10 by injure and counted down by drawBleeding, which uses injureTime * 10 as alpha,
	 * so the red screen edges fade from 100 to 10 over ten frames.
	 */
	static byte injureTime;
	
	/**
	 * When true, drawGun skips the gun, and fireWaitTime stops counting down with it. initData
	 * clears it each level.
	 */
	static boolean neverDrawGun;
	
	/**
	 * repairAllArmor does nothing unless this flag is true.
	 */
	static boolean repairArmor;
	
	// 取出礼物
	static boolean isGetGift;
	
	
	// 数值变量
	//总杀敌数
	static short killNum;
	//总血量损失
	static short injureNum;
	//命中子弹数
	static short hitNum;
	//子弹数
	static short shotNum;
	// 换弹动画计数
	static short reloadNum;
	
	//得到的星星的个数
	static short starNum;
	
	//获得成就的索引
	static int achIndex;
	//绘图索引
	static int drawAchIndex;
	//是否正在获得成就中，true为获得成就中，false为正常中
	static boolean achievementing;
	
	//成就的Y坐标
	static int[] achY = {5, 65, 110, 140, 160, 165, 155, 161, 160, 160, 160, 160, 160, 140, 110, 65, 5};
	
	/**
	 * Stored by sender together with pathIndex. finish hands pathIndex to event.setEnd once and
	 * then clears the event, so a second finish does nothing.
	 */
	static Event event;
	/**
	 * While true, drawEnemy still paints enemies but skips their run and the big-head scaling,
	 * which freezes them in place.
	 */
	static boolean pause;

	// 按钮触摸区域
	static int[][] rankTouchArea = {{447, 245, 86, 75},
			{310, 247, 72, 73}, {4, 2, 28, 28}, {472, 186, 59, 59},
			{388, 258, 59, 59}, {2, 274, 68, 44}};

	/**
	 * ctrl_move moves the aim only while this is true; the tutorial steps switch it on and off.
	 */
	static boolean canMoveAim = true;
	//TouchArea
	static int[] teachArea;
	
	
	// 切换状态
	static void setStatus(byte s) {
		// index is zeroed because each state's draw sequence counts frames from 0. The key reset
		// drops touches held from the previous state, so they cannot act in the new one.
		lastStatus = status;
		status = s;
		index = 0;
		resetAllKey();
	}

	public static void loadSpriteRes() {
		// 应该从数据总读取数据来加载（用Vector筛选）
		// Sprite的Model
		Vector<String> v = new Vector<String>();
		// Gathers each distinct sprite model number once, in string form so that Vector.contains
		// compares by value.
		for (int i = 0; i < Engine.sprite.length; i++) {
			String temp = "" + Engine.sprite[i].model;
			if (!v.contains(temp)) {
				v.addElement(temp);
			}
		}
		String[] modelNames = new String[v.size()];
		v.copyInto(modelNames);
		Tools.loadImages(Tools.D_MODEL);
	}
	
	
	/**
	 * Level index. Its tens digit and units digit index UI.rankScore and UI.rankStar and build the
	 * "x-y" label; for example, 23 is shown as 3-4. Value 0 turns on the tutorial branches.
	 */
	static int gameRank;
	//初始化
	static void initRank() {
		Tools.loadImages(Tools.D_RANK);//--------ui
		Tools.loadImages(Tools.D_MODEL);//---map
		Tools.loadImages(Tools.D_UI);
		
		//教学; in the trial every grenade drops a gift
		if (gameRank == 0 && Engine.teachEvent[8] == 0 || Message.me.canSendAgian(0)) {
			Tools.loadImages(Tools.D_TEACH);
		}
		Sound.playmusic(R.raw.bgm_rank1, true);
		
		aimX = 250;
		aimY = 220;
		
		hp = 100;
		
		// initData must run before the guns are chosen, because it clears the per-level counters
		// and lists that later steps fill again.
		initData();
		
		gunId_primary = Engine.getGunIndex(Data.mainGuns);
		gunId_secondary = Engine.getGunIndex(Data.handGuns);
		
		bomb_Index = Engine.getGunIndex(Data.bomb);
		
		armor_Index = Engine.getArmorIndex(Data.armor);
		
		// Loads only the three D_WEAPON images that drawAr later draws, at offsets 42, 64 and 66
		// from the chosen indices.
		Tools.loadImages(Tools.D_WEAPON, new String[]{gunId_primary+42 + ""});
		Tools.loadImages(Tools.D_WEAPON, new String[]{bomb_Index+64 + ""});
		Tools.loadImages(Tools.D_WEAPON, new String[]{armor_Index+66 + ""});
		
		status = ST_READY; // 打开
		index = 0;
		
		// 点ID
		pointId = new int[ID_MAX];
		// -1 marks a slot as free. The press handlers claim only free slots, so a second finger on
		// a button already held is ignored.
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
		
		Map.init();//--------map
		
		// initGun must come before FirstToReload, which fills the magazine of the gun that initGun
		// has just selected.
		initGun();//----gun
		initArmorAndBomb();
		initCombo();

		initRP();//-----reload point
		// Fills the magazine from the reserve without sound or reloadTime, so the level starts
		// ready to fire.
		FirstToReload();
		
		// Unlocks every button and clears the touches. When READY ends, drawReady locks some
		// buttons again for the first-level tutorial.
		lockedAll(false);
	}

	static void initArmorAndBomb() {
		// These are references into the Data arrays, so defence lost and bombs spent here stay
		// with the shared objects after the level ends.
		armor = Data.armor[armor_Index];
		bomb = Data.bomb[bomb_Index];
	}

	static void initData() {
		isGetGift = false;
		giftIndex = 0;
		neverDrawGun = false;
		// run decrements this only after every enemy and every drop is gone. --delay < 0 first
		// holds on the 25th such frame, which is when success starts.
		delay = 24;
		injureTime = 0;
		// 成就
		Data.ach[15].value = 0;
		rpStep = 0;//-----reload point 波数
		refreshIndex = 0;
		// 数据
		injureNum = 0;
		hitNum = 0;
		killNum = 0;
		shotNum = 0;
		starNum = 0;
		
		//重置机器人
		vEnemy.removeAllElements();
		//重置奖品
		vDropList.removeAllElements();
		vGetList.removeAllElements();
		
		//重置敌人炸弹
		vEnemyBomb.removeAllElements();
		//BombFullScreen
		isBombFullScreen = false;
		bombFullScreenIndex = 0;
	}

	//Enter
	static void run() {
		// Screen shake and the full-screen bomb bursts run even while an achievement banner is
		// showing; all other logic waits for the banner to end.
		Engine.screenShake();//shake
		//全屏bomb
		bombFullScreen();
		if (!achievementing) {
			// judgeGetAch is also skipped while a banner is up, so achievements earned together
			// appear one after another.
			judgeGetAch();//每次给待判断的“成就”项赋新值，然后判断是否获得成就
			switch (status) {
				case ST_RUN :
					// INGAME
					runRP();//-----reload point ai 出现
					teach();
					shot();
					runCombo();
					//--- judgeEnd
					if (enemyNum == 0 && vDropList.size() == 0) {
						if (--delay < 0) {
							setStatus(ST_SUCESS);
						}
					}
					break;
			}
			
			// Runs in every status, not only ST_RUN, whenever no banner is showing.
			checkAimPos();//-----checking whether reach aimPos
		}
	}
	
	static void judgeGetAch() {
		// The money achievement tracks the current balance every frame instead of counting events.
		Data.ach[6].value = money;
		//遍历列表，而后赋值相应的变量（满足要求的），----根据ID值来确定
		for (int i = 0; i < Data.ach.length; i++) {
			//如果已获得成就，则跳出本次循环
			if (Data.ach[i].isGet) {
				continue;
			}
			//如果值符合需要的值，则表明获得成就，则修改相应的数值
			if (Data.ach[i].value >= Data.ach[i].needToGet) {
				Data.ach[i].isGet = true;
				//记录此时获得的成就索引，用于绘图索引
				achIndex = i;
				drawAchIndex = 0;
				achievementing = true;
				//加奖励金钱
				money += Data.ach[i].getMoney;
				//获得炸弹奖励
				bomb.bulletNum += Data.ach[i].getBomb;
				break;
			}
		}
	}

	static int teachWait;

	/**
	 * Each lesson starts once, when teachWait reaches its threshold during the wave that rpStep
	 * names and while that lesson's teachEvent entry is still 0.
	 */
	static void teach() {
		if (gameRank == 0) {
			// 计数
			if (Engine.teachEvent[Engine.KILLFIRST] == 0 && rpStep == 1) {
				// The counter is shared between steps and set back to 0 when a lesson ends
				// (Engine.teachFinished), so "== N" fires each prompt once.
				if (++teachWait == 60) {
					// 可以移动
					canMoveAim = true;
					Engine.toTeach(Engine.KILLFIRST);
				}
			}
			if (Engine.teachEvent[Engine.SWAPGUN] == 0 && rpStep == 2) {
				if (++teachWait == 60) {
					// 可以移动
					canMoveAim = true;
					// The mask leaves a hole over the change-gun button area so the lesson points
					// at it.
					setPiercedMask(309, 245, 74, 73, true);
					Engine.toTeach(Engine.SWAPGUN);
				}
			}
			if (Engine.teachEvent[Engine.FIREBIRD] == 0 && rpStep == 3) {
				if (++teachWait == 40) {
					// 解锁开火
					locked(B_FIRE, false);
					Engine.toTeach(Engine.FIREBIRD);
				}
			}
			if (Engine.teachEvent[Engine.BOMB] == 0 && rpStep == 5) {
				if (++teachWait == 70) {
					// 不可以移动
					canMoveAim = false;
					setPiercedMask(388, 260, 59, 61, true);
					Engine.toTeach(Engine.BOMB);
				}
			}
			if (Engine.teachEvent[Engine.TOUCHGUN] == 0 && rpStep == 6) {
				if (++teachWait == 100) {
					// Gated on the TOUCHGUN entry but starts the TOUCHGIFT lesson, and only while
					// no gift has been collected yet.
					if (!isGetGift) {
						setPiercedMask(247, 210, 40, 40, true);
						Engine.toTeach(Engine.TOUCHGIFT);
					}
				}
			}
		}
	}
	
	//Draw
	static void draw() {
		// 黑屏
		Engine.drawColorScreenBG(0xFF000000, 0);
		Map.drawMap();
		Effect.drawEffect();
		drawGift(2000);
		// UI
		drawUI(3000);
		// Enemies, drops, reload and bombs are neither drawn nor updated during READY. drawEnemy
		// runs enemy logic, so enemies stand still until the opening sequence ends.
		if (status != ST_READY) {
			// 角色
			drawEnemy(1000);
			// The big-head and invincibility timers count down here in the draw pass, one per
			// frame. Big head ends early once the field is empty.
			if (bigHeadTime > 0) {
				bigHeadTime--;
				if (vEnemy == null || vEnemy.size() == 0) {
					bigHeadTime = 0;
				}
			}
			if (invincibility > 0) {
				invincibility--;
			}
			
			drawDropList(1000);
			drawGetList(7000);
			
			// 换弹描画
			drawReload(4001);
			
			drawBombFire(3000);
			drawEnemyBomb(3000);
		}
		switch (status) {
			case ST_READY :
				drawReady(offX, offY, 2000);
				break;
			case ST_RUN :
				drawCombo(offX + 533, offY + 125, 2000);
				drawGun(4000);
				drawBleeding(4000);
				break;
			case ST_FAIL :
				drawFail(4000);
				break;
			case ST_SUCESS :
				drawSucess(4000);
				break;
			case ST_AR :
				drawAr(4000);
				break;
		}
		// 遮盖
		drawPiercedMask(4000);
		//手势动画
		drawGesture(7000);
		//绘制获得成就
		drawGetAch(7000);
	}
	
	//获得成就
	static void drawGetAch(int lev) {
		// The banner follows the 17 heights in achY. Frames 7 to 12 show a flashing overlay, frame
		// 8 shakes the screen and plays a sound, and frame 16 clears achievementing, which lets
		// run continue.
		if (!achievementing) {
			return;
		}
		//需要获得成就，所以在最上层绘制出来成就。
		//按索引绘制成就，先入后出。
		if (drawAchIndex >= 7 && drawAchIndex <= 12) {
			// (gameTime % 4) / 2 is 0 for times 0 and 1 and 1 for times 2 and 3, so the two images
			// swap every two frames.
			if ((GCanvas.gameTime % 4) / 2 == 0) {
				Tools.addImage(Tools.D_UI, 47, 267, 160, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev);
			} else {
				Tools.addImage(Tools.D_UI, 48, 267, 160, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lev);
			}
		}
		Tools.addImage(Tools.D_UI, 46, 267, achY[drawAchIndex], Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addString(Data.ach[achIndex].name, 267, achY[drawAchIndex] + 20, Tools.CENTER, 0xFFFFFFFF, lev);
		if (drawAchIndex == 8) {
			Engine.shakeTime = 10;
			GCanvas.sound.playMusicFromSoundPool(Sound.GUN_AK47);
		}
		
		if (drawAchIndex == 16) {
			achievementing = false;
		}
		drawAchIndex++;
	}

	// 绘制所有关内的UI
	static void drawUI(int lev) {
		//展示
		drawShow(lev);
		//按钮
		drawButtonUI(lev);
	}
	
	//展示
	static void drawShow(int lev) {
		//菜单区域
		Tools.addImage(Tools.D_RANK, 2, 36, 2, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_RANK, 3, 129, 2, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_RANK, 4, 222, 2, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		
		//敌人的数量
		Tools.addNum(enemyNum, Tools.D_RANK, 11, 83, 16, 10, -2, Tools.CENTER, lev);
		//护甲值
		Tools.addNum(armor.defence, Tools.D_RANK, 11, 178, 16, 10, -2, Tools.CENTER, lev);
		//血量值
		Tools.addNum(hp, Tools.D_RANK, 11, 275, 16, 10, -2, Tools.CENTER, lev);
		//Big head
		if (bigHeadTime > 0) {
			Tools.addImage(Tools.D_RANK, 27, 500, 36, Tools.CENTER, Tools.TRANS_NONE, lev);
			// The remaining frames are shown divided by 20; the full 200 frames show as 10.
			Tools.addNum(bigHeadTime / 20, Tools.D_RANK, 28, 522, 36, 10, 0, Tools.CENTER, lev);
		}
		if (invincibility > 0) {
			Tools.addImage(Tools.D_RANK, 30, 500, 12, Tools.CENTER, Tools.TRANS_NONE, lev);
			Tools.addNum(invincibility / 20, Tools.D_RANK, 31, 522, 12, 10, 0, Tools.CENTER, lev);
		}
	}
	
	//按钮
	static void drawButtonUI(int lev) {
		//暂停按钮
		drawPause_B(lev);
		
		//换枪按钮
		drawChangeGun_B(lev);
		
		//炸弹按钮
		drawBomb_B(lev);
		
		//开枪按钮
		drawFire_B(lev);
		
		//换弹按钮
		drawReload_B(lev);
		
		//商店按钮
		drawShop_B(lev);
	}
	
	
	//商店按钮
	static void drawShop_B(int lev) {
		// The shop button is hidden while Message.me.canSendAgian(0) is true, and the press and
		// release handlers use the same test.
		if (!Message.me.canSendAgian(0)) {
			Tools.addImage(Tools.D_RANK, isShop ? 40 : 39, 36, 296, Tools.CENTER, Tools.TRANS_NONE, lev);
		}
	}
	
	//暂停按钮
	static void drawPause_B(int lev) {
		//区域左上角
		Tools.addImage(Tools.D_RANK, 5, 18, 16, isPause ? 28 : 0, 0, 28, 28, Tools.CENTER, Tools.TRANS_NONE, lev);
	}
	
	//换枪按钮
	static void drawChangeGun_B(int lev) {
		// A source x of 72 picks the pressed frame of the strip; isPrimary picks image 10 or 9.
		// The magazine count is right-aligned at 344, a separator cell is drawn at 340 and the
		// reserve is left-aligned at 348.
		Tools.addImage(Tools.D_RANK, isPrimary ? 10 : 9, 346, 283, isChange ? 72 : 0, 0, 72, 73, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addNum(gun.cartridge, Tools.D_RANK, 15, 344, 298, 11, 0, Tools.RIGHT_TOP, lev);
		Tools.addImage(Tools.D_RANK, 15, 340, 298, 80, 0, 8, 7, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		// Image 34 takes the place of the reserve number when maxBullet is set or gun.id is below
		// 6.
		if (maxBullet || gun.id < 6) {
			Tools.addImage(Tools.D_RANK, 34, 348, 298, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		} else {
			Tools.addNum(gun.bulletNum, Tools.D_RANK, 15, 348, 298, 11, 0, Tools.LEFT_TOP, lev);
		}
	}
	
	//炸弹按钮
	static void drawBomb_B(int lev) {
		Tools.addImage(Tools.D_RANK, 8, 418, 288, isBomb ? 59 : 0, 0, 59, 59, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addNum(bomb.bulletNum, Tools.D_RANK, 15, 417, 302, 11, 0, Tools.CENTER, lev);
	}
	
	//开枪按钮
	static void drawFire_B(int lev) {
		if (isFiring) {
			// Scales the fire button to 110% while it is held.
			Tools.setScale(484, 278, 110, 110);
		}
		Tools.addImage(Tools.D_RANK, 6, 484, 278, isFiring ? 69 : 0, 0, 69, 70, Tools.CENTER, Tools.TRANS_NONE, lev);
	}
	
	//换弹按钮
	static void drawReload_B(int lev) {
		Tools.addImage(Tools.D_RANK, 7, 502, 216, isReload ? 59 : 0, 0, 59, 59, Tools.CENTER, Tools.TRANS_NONE, lev);
	}

	
	//得到触摸的区域
	static int getTouchArea(int[] point) {//检测触摸的区域，然后根据触摸区域决定事件反馈
		// The first rectangle that contains the point wins, so row order decides overlaps. -1
		// means no button, which ctrl_pressed treats as an aim drag.
		for (int i = 0; i < rankTouchArea.length; i++) {
			if (GameMath.inArea(rankTouchArea[i], point)) {
				return i;
			}
		}
		return -1;
	}
	
	static void ctrl_pressed(int id, int x, int y) {
		if (teachArea != null) {
			// While a teach area is set, presses outside it are swallowed. A press inside clears
			// it and then carries on to the normal handling below.
			if (!GameMath.inArea(teachArea, new int[]{x, y})) {
				return;
			} else {
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
				removeTeachArea();
			}
		}
		if (status == ST_RUN) {
			//教学
			if (Engine.isTeach && Engine.teachType == Engine.HELP) {
				Engine.teachFinished(Engine.teachType, 13);
				Engine.teachFinished(Engine.teachType, 14);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
			} else if (Engine.isTeach && Engine.teachType == Engine.KILLFIRST) {
				Engine.teachFinished(Engine.teachType, 9);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
			}  else if (Engine.isTeach && Engine.teachType == Engine.FIREBIRD) {
				Engine.teachFinished(Engine.teachType, 12);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
			}  else if (Engine.isTeach && Engine.teachType == Engine.TOUCHGUN) {
				// Closes the gift lesson: clears the mask, unlocks every button except bomb and
				// swaps main gun 0 for main gun 1.
				setPiercedMask(0, 0, 0, 0, false);
				Engine.teachFinished(Engine.teachType, 0);
				Engine.teachFinished(Engine.teachType, 18);
				Engine.teachFinished(Engine.teachType, 19);
				lockedAll(false);
				locked(B_BOMB, true);
				changMainGun(0, 1);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SE_LEVELUP);
			} else {
				// Drops are tested first, but the result is ignored, so in the final branch the
				// same press still goes on to button and aim handling.
				shotDropList(x, y);
				
				if (Engine.isTeach && Engine.teachType == Engine.TOUCHBIGHEAD) {
					Engine.teachFinished(Engine.teachType, 19);
					GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
					lockedAll(false);
					locked(B_BOMB, true);
				} else if (Engine.isTeach && Engine.teachType == Engine.TOUCHMONEY) {
					Engine.teachFinished(Engine.teachType, 19);
					GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
					lockedAll(false);
					locked(B_BOMB, true);
				} else if (Engine.isTeach && Engine.teachType == Engine.TOUCHGIFT) {
					setPiercedMask(247, 210, 40, 40, false);
					Engine.teachFinished(Engine.teachType, 19);
					GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
					lockedAll(false);
					locked(B_BOMB, true);
				} else {
					int touchID = getTouchArea(new int[] {x, y});
					// locked is indexed by the touch-area index, which equals the B_* values, not
					// the ID_* values. Index 4 is therefore the bomb button.
					if (touchID != -1 && locked[touchID]) {
						return;
					}
					switch (touchID) {
					case -1 :
						// 控制瞄准移动
						if (pointId[ID_AIMMOVE] == -1) {
							pointId[ID_AIMMOVE] = id;
							pressedX = x;
							pressedY = y;
							aimTempX = aimX;
							aimTempY = aimY;
						}
						break;
					case B_FIRE : 
						//开枪
						if (pointId[ID_FIRE] == -1) {
							pointId[ID_FIRE] = id;
							isFiring = true;
						}
						break;
					case B_CHANGE_GUN :
						// 换枪
						if (pointId[ID_CHANGE] == -1) {
							pointId[ID_CHANGE] = id;
							isChange = true;
							changeGun();
						}
						break;
					case B_PAUSE : 
						// 暂停
						if (pointId[ID_PAUSE] == -1) {
							pointId[ID_PAUSE] = id;
							isPause = true;
						}
						break;
					case B_RELOAD : 
						// 换弹
						if (pointId[ID_RELOAD] == -1) {
							pointId[ID_RELOAD] = id;
							isReload = true;
							// The ammo moves at once. The reloadTime that forceToReload sets then
							// blocks firing and drives drawReload.
							forceToReload();
						}
						break;
					case B_BOMB : 
						// 炸弹
						if (pointId[ID_BOMB] == -1 && enemyNum > 0) {
							pointId[ID_BOMB] = id;
							isBomb = true;
							// With no bombs left, the message state 11 may be triggered, and the
							// slot is released at once so the button does not stay pressed.
							if (bomb.bulletNum == 0) {
								if (Message.me.canSendAgian(11) && !Message.me.canSendAgian(0)) {
									Message.me.toSendState(11);
								}
								isBomb = false;
								resetKey(id);
							} else {
								// Only one thrown bomb can be in flight; the count falls only when
								// a throw actually starts.
								if (vbombFire.size() == 0) {
									if (bomb.bulletNum > 0) {
										bomb.bulletNum--;
										GCanvas.sound.playMusicFromSoundPool(Sound.RADIO_BOMB);
										// Thrown from the bomb button position to the aim point;
										// bomb.type decides in drawBombFire whether landing clears
										// the screen (2) or damages an area (3).
										addBombFire(418, 288, aimX, aimY, bomb.type);
									}
								}
							}
						}
						break;
					case B_SHOP :
						// Slot 6 is ID_SHOP.
						if (!Message.me.canSendAgian(0) && pointId[6] == -1) {
							pointId[6] = id;
							isShop = true;
						}
						break;
					}
				}// end teach else
			}// end drop else
		}// end run
	}
	
	static void ctrl_move(int id, int x, int y) {
		// 加一个控制
		if (!Script.isUserCtrl||teachArea!=null) {
			return;
		}
		if (status == ST_RUN) {
			if (id == pointId[ID_AIMMOVE] && canMoveAim) {
				moveAim(x, y);
			}
		}
	}

	static void ctrl_released(int id, int x, int y) {
		// 加一个控制
		if (!Script.isUserCtrl || teachArea != null) {
			return;
		}
		if (status == ST_RUN) {
			// Each check compares the pointer with the slot it claimed on press; pause and shop
			// act on release, not on press.
			if (id == pointId[ID_FIRE]) {
				isFiring = false;
				//教学 后
				if (Engine.isTeach) {
					if (Engine.teachEvent[Engine.FIRE] == 0) {
						setPiercedMask(449, 243, 69, 67, false);
						Engine.teachFinished(Engine.FIRE, 7);
					}
				}
			}
			if (id == pointId[ID_PAUSE]) {
				isPause = false;
				// After this reset every slot is -1, so the shop and other checks later in this
				// call no longer match the released pointer.
				resetAllKey();
				UI.initMidMenu();
			}
			if (id == pointId[ID_CHANGE]) {
				isChange = false;
				//教学 后
				if (Engine.isTeach) {
					if (Engine.teachEvent[Engine.SWAPGUN] == 0) {
						setPiercedMask(309, 245, 74, 73, false);
						Engine.teachFinished(Engine.SWAPGUN, 11);
						//解锁开火
						locked(B_FIRE, false);
						//解锁换弹
						locked(B_RELOAD, false);
					}
				}
			}
			
			if (id == pointId[ID_BOMB]) {
				isBomb = false;
				//教学 后
				if (Engine.isTeach) {
					if (Engine.teachEvent[Engine.BOMB] == 0) {
						setPiercedMask(388, 260, 59, 61, false);
						Engine.teachFinished(Engine.BOMB, 10);
						canMoveAim = true;
						lockedAll(false);
					}
				}
			}
			if (id == pointId[ID_RELOAD]) {
				isReload = false;
			}

			// The shop opens on release and plays the confirm sound; the key reset drops all
			// touches before the status changes.
			if (!Message.me.canSendAgian(0) && id == pointId[6]) {
				isShop = false;
				resetAllKey();
				Engine.toNextStatus(Engine.SM_RANK_SHOP);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK);
			}
			// 清除该触点的按钮状态
			resetKey(id);
		}
	}
	
	static void resetKey(int id) {
		for (int i = 0; i < pointId.length; i++) {
			if (pointId[i] == id) {
				pointId[i] = -1;
			}
		}
	}
	
	/**
	 * Besides freeing the slots, this clears the pressed-look flags that the button draw methods
	 * read.
	 */
	static void resetAllKey() {
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
		isFiring = false;
		isPause = false;
		isChange = false;
		isBomb = false;
		isReload = false;
		isShop = false;
	}
	
	public static void sender(Event event, short nextPathIndex) {
		Rank.event = event;
		pathIndex = nextPathIndex;
	}
	
	public static void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}
	
	//教学
	static void setTeachArea(int x, int y, int w, int h) {
		teachArea = new int[] {x, y, w, h};
	}
	
	static void removeTeachArea() {
		teachArea = null;
	}
	
	/**
	 * Sized by ID_MAX (7) but indexed by the B_* values 0 to 5 through getTouchArea.
	 */
	static boolean[] locked = new boolean[ID_MAX];
	
	//所有按钮锁定
	static void lockedAll(boolean isLock) {
		for (int i = 0; i < locked.length; i++) {
			locked[i] = isLock;
		}
		resetAllKey();
	}
	
	//按钮锁定，isLock为false就是可以按下去
	static void locked(int id, boolean isLock) {
		locked[id] = isLock;
	}
	
	/**
	 * Maps layer 0, 1 and 2 to depth 0, 1000 and 2000, and any other value to 8000. 0000 is an
	 * octal literal equal to 0.
	 */
	public static short getLayer(int layer) {
		short loc;
		switch (layer) {
		case 0 :
			loc = 0000;
			break;
		case 1 :
			loc = 1000;
			break;
		case 2 :
			loc = 2000;
			break;
		default :
			loc = 8000;
			break;
		}
		return loc;
	}
	
	static void initGun() {
		// The first level starts on the hand gun with isPrimary false; every other level starts on
		// the main gun.
		if (gameRank == 0) {
			isPrimary = false;
			gun = Data.handGuns[gunId_secondary];
		} else {
			isPrimary = true;
			gun = Data.mainGuns[gunId_primary];
		}
		gun.x = 266;
		gun.y = 160;
		
		//图片资源初始化
		Tools.loadImages(Tools.D_GUN_PRIMARY, new String[]{gunId_primary + ""});
		Tools.loadImages(Tools.D_GUN_SECONGARY, new String[]{gunId_secondary + ""});
		
		
		//动画资源初始化
		if (gameRank == 0 && Message.me.canSendAgian(0)) {
			Tools.loadImages(Tools.D_GUN_PRIMARY, new String[]{"1"});
		}
	}
	
	static void changeGun() {
		// Plays the reload sound of the gun being put away. Each gun is a shared Data object, so
		// its magazine and reserve carry over between swaps.
		isPrimary = !isPrimary;
		GCanvas.sound.playMusicFromSoundPool(gun.reloadSound);
		if (isPrimary) {
			gun = Data.mainGuns[gunId_primary];
		} else {
			gun = Data.handGuns[gunId_secondary];
		}
	}
	
	// 瞄准移动的灵敏度（百分比）
	static int sensitivity = 180;
	
	//移动瞄准镜
	static void moveAim(int x, int y) {
		// The drag offset is scaled by sensitivity in percent: a 50 px drag at 180 moves the aim
		// 90 px from where it was at press. The result is clamped to the screen.
		aimX = aimTempX + (x - pressedX) * sensitivity / 100;
		aimY = aimTempY + (y - pressedY) * sensitivity / 100;
		aimX = Math.min(aimX, UI.SCREEN_WIDTH);
		aimX = Math.max(aimX, 0);
		aimY = Math.min(aimY, UI.SCREEN_HEIGHT);
		aimY = Math.max(aimY, 0);
	}

	/**
	 * readyY is read at index - 2 (frames 3 to 15) and at index - 20 (frames 21 to 33), so both
	 * titles drop from 70 to 160. readyX1 and readyX2 are read at index - 39 for frames 39 to 53
	 * and bring the label and the numbers toward the centre and back out.
	 */
	static int[] readyY = {0, 70, 120, 140, 150, 158, 160, 160, 160, 160,
			160, 160, 160, 160, 160};
	static int[] readyX1 = {-60, 30, 100, 160, 210, 250, 266, 268, 267, 266,
			176, 106, 46, -4, -44};
	static int[] readyX2 = {593, 503, 433, 373, 323, 273, 267, 265, 266, 267,
			357, 427, 487, 537, 587};

	// 绘制开场
	static void drawReady(int x, int y, int lev) {
		// 第一阶段
		if (index > 2 && index < 16) {
			Tools.addImage(Tools.D_RANK, 0, 266, readyY[index - 2], Tools.CENTER, Tools.TRANS_NONE, lev);
		}
		// 第二阶段
		if (index > 20 && index < 34) {
			Tools.addImage(Tools.D_RANK, 1, 266, readyY[index - 20], Tools.CENTER, Tools.TRANS_NONE, lev);
		}
		if (index == 16) {
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_LETSGO);
		}
		// 第三阶段：关卡编号
		if (index > 38 && index < 54) {
			Tools.addImage(Tools.D_RANK, 20, readyX1[index - 39], 160, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, lev);
			Tools.addNum(gameRank / 10+1, Tools.D_RANK, 21, readyX2[index - 39], 160, 11, 0, Tools.LEFT_VCENTER, lev);
			// A source x of 530, which is 10 × 53, picks the eleventh 53-wide cell of the digit
			// strip as the separator between the two numbers.
			Tools.addImage(Tools.D_RANK, 21, readyX2[index - 39] + 53, 160, 530, 0, 53, 47, Tools.LEFT_VCENTER, Tools.TRANS_NONE, lev);
			Tools.addNum(gameRank % 10 + 1, Tools.D_RANK, 21, readyX2[index - 39] + 106, 160, 11, 0, Tools.LEFT_VCENTER, lev);
		}
		// READY lasts 55 frames. On the first level, while the bomb lesson is still unseen, the
		// HELP lesson starts with gun change locked and the aim frozen.
		if (++index >= 55) {
			setStatus(ST_RUN);
			if (gameRank == 0 && Engine.teachEvent[Engine.BOMB] == 0) {
				Engine.toTeach(Engine.HELP);
				// 锁定换枪，不可移动瞄准
				locked(B_CHANGE_GUN, true);
				canMoveAim = false;
			} else {
				canMoveAim = true;
			}
		}
	}

	//----------------------------------------Gun
	// gun绘制
	static void drawGun(int lev) {
		// fireWaitTime counts down only here, so the fire rate follows the draw pass and pauses
		// while the gun is hidden, hp is 0 or a lesson is showing.
		if (gun != null && hp > 0 && !Engine.isTeach && !neverDrawGun) {
			if (fireWaitTime > 0) {
				fireWaitTime--;
			}
			gun.x = aimX;
			gun.y = aimY;
			gun.draw(lev);
		} else {
			reloadNum = 0;
		}
	}

	static void drawReload(int lev) {
		if (reloadTime >= 1) {
			// The reload is split into 8 segments, each adding one mark rotated 45° about
			// (242,144). With reloadTime 40, the segment is 5 frames and reloadNum rises at 40,
			// 35, …, 5, which gives 8 marks.
			int averageTime = gun.reloadTime / 8;
			if (reloadTime % averageTime == 0) {
				reloadNum++;
			}
			for (int i = 0; i < reloadNum; i++) {
				Tools.setRotate(242, 144, i * 45);
				Tools.addImage(Tools.D_RANK, 12, 242, 107, Tools.CENTER, Tools.TRANS_NONE, lev);
			}
			reloadTime--;
		} else {
			reloadNum = 0;
		}
	}
	
	static void addEnemy(Enemy enemy) {
		vEnemy.addElement(enemy);
	}
	
	// 绘制敌人
	static void drawEnemy(int lev) {
		if (vEnemy == null || vEnemy.size() == 0) {
			return;
		}
		// The enemy is painted on the frame it dies or leaves, then removed; --i keeps the loop on
		// the element that shifted into this slot.
		for (int i = 0; i < vEnemy.size(); i++) {
			Enemy e = vEnemy.elementAt(i);
			if (!pause) {
				//转变成大头
				runBigHead(e);
				e.run();
			}
			e.paint(lev);
			if (e.isDead() || e.isOut()) {
				vEnemy.removeElementAt(i);
				--i;
			}
		}
	}
	
	static void runBigHead(Enemy e) {
		// Model 4 is excluded. For bigHeadTime 199 down to 2, the scale is 150% of the enemy's
		// stored scale value, and at 1 it is set back. The first frame at 200 does not scale yet.
		if (bigHeadTime <= 0 || e.model == 4) {
			return;
		}
		//大头期间放大到1.5倍，结束时恢复
		if (bigHeadTime < 200 && bigHeadTime > 1) {
			e.setScale(1, e.tempScaleFrame_value * 150 / 100);
		}
		
		if (bigHeadTime == 1) {
			e.setScale(-2, e.tempScaleFrame_value);
		}
	}
	static int gunShotWaitTime = 20;
	
	static int wave = 10;
	static int waveMax = 20;
	//该等级的信息
	static RankInfo ri;
	// 初始化区域
	private static void initRP() {//---------enemy reload point
		// Enemy totals come from this level's RankInfo; the scripted first level uses 27 when
		// Message.me.canSendAgian(0) is true.
		ri = Data.ri[gameRank];
		if (gameRank == 0 && Message.me.canSendAgian(0)) {
			enemyNum = 27;
		} else {
			enemyNum = ri.totalEnemy;
		}
		
	}
	
	
	// 更新时间间隔
	static int refreshIndex;
	
	// 刷新所有的red point
	private static void refreshRP() {
		// Closes every spawn point of this level so that a new wave can be picked.
		for (int i = 0; i < ri.rpList.length; i++) {
			Data.rp[ri.rpList[i]].isOpen = false;
		}
	}

	static int rpStep;
	
	private static void runRP() {
		// In the scripted first level at step 4, the thirteen enemies at points 90 to 102 appear
		// as soon as the first enemy squats, without waiting for the field to clear. The
		// empty-field case 4 below spawns the same set.
		if (gameRank == 0 && rpStep == 4 && vEnemy.size() > 0 && vEnemy.elementAt(0).curStatus == Enemy.ST_SQUAT) {
			Data.rp[90].createEnemy();
			Data.rp[91].createEnemy();
			Data.rp[92].createEnemy();
			Data.rp[93].createEnemy();
			Data.rp[94].createEnemy();
			Data.rp[95].createEnemy();
			Data.rp[96].createEnemy();
			Data.rp[97].createEnemy();
			Data.rp[98].createEnemy();
			Data.rp[99].createEnemy();
			Data.rp[100].createEnemy();
			Data.rp[101].createEnemy();
			Data.rp[102].createEnemy();
			rpStep++;
		} else if (vEnemy.size() <= 0 && enemyNum > 0) {
			// 刷新时间
			if (++refreshIndex >= ri.waveDelay) {
				// each wave waits its own delay
				refreshIndex = 0;
				if (gameRank == 0 && Message.me.canSendAgian(0)) {
					switch (rpStep) {
						case 0 : Data.rp[82].createEnemy();
								 // Marks the first enemy in vEnemy as neverInjure. judgeHitEnemy
								 // then damages it only through the branch for gun 7 in this
								 // scripted mode.
								 vEnemy.elementAt(0).neverInjure = true;
								 break;
						case 1 : Data.rp[83].createEnemy();
								 Data.rp[84].createEnemy();
								 break;
						
						case 2 : Data.rp[85].createEnemy();
								 Data.rp[86].createEnemy();
								 Data.rp[87].createEnemy();
								 Data.rp[88].createEnemy();
								 Data.rp[89].createEnemy();
								 vEnemy.elementAt(4).neverInjure = true;
								 break;
						
						case 3 : Sound.playmusic(R.raw.bgm_boss, true);
								 Data.rp[103].createEnemy();
								 break;
						
						case 4 : Data.rp[90].createEnemy();
								 Data.rp[91].createEnemy();
								 Data.rp[92].createEnemy();
								 Data.rp[93].createEnemy();
								 Data.rp[94].createEnemy();
								 Data.rp[95].createEnemy();
								 Data.rp[96].createEnemy();
								 Data.rp[97].createEnemy();
								 Data.rp[98].createEnemy();
								 Data.rp[99].createEnemy();
								 Data.rp[100].createEnemy();
								 Data.rp[101].createEnemy();
								 Data.rp[102].createEnemy();
								 break;
						case 5 : Data.rp[104].createEnemy();
								 Data.rp[105].createEnemy();
								 Data.rp[106].createEnemy();
								 Data.rp[107].createEnemy();
								 Data.rp[109].createEnemy();
								 break;
					}
					rpStep++;
				} else {
					// 刷新所有的rp point
					refreshRP();
					// The wave size is random between waveMin and waveMax, but once enemyNum is at
					// most waveMax the whole remainder spawns. For example, with waveMax 5 and 4
					// left, four points open.
					int rndNum = GameMath.getRandom(ri.waveMin, ri.waveMax);
					if (enemyNum <= ri.waveMax) {
						rndNum = enemyNum;
					}
					// 把随机的开启
					for (int i = 0; i < rndNum; i++) {
						// getRndPos skips points that are already open, so each enemy of the wave
						// gets a different point; spawning then follows rpList order.
						int id = getRndPos();
						Data.rp[ri.rpList[id]].isOpen = true;
					}
					// 怪物刷新在红点
					for (int i = 0; i < ri.rpList.length; i++) {
						// 如果可以出现
						if (Data.rp[ri.rpList[i]].isOpen) {
							Data.rp[ri.rpList[i]].createEnemy();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 得到一个还没有开启的点的索引 给刷怪时准备
	 */
	private static int getRndPos() {
		// Draws again until a closed point comes up, so the caller must leave at least one point
		// in rpList closed.
		int id = GameMath.getRandom(ri.rpList.length-1);
		// 只要是开启的就重新再生成
		while (Data.rp[ri.rpList[id]].isOpen) {
			id = GameMath.getRandom(ri.rpList.length-1);
		}
		return id;
	}
	
	//shot
	static void shot() {
		// Nothing fires while the cooldown or a reload runs. A gun with repeating 1 clears
		// isFiring after one attempt, so each press fires once.
		if (!isFiring || fireWaitTime > 0) {
			return;
		}
		if (reloadTime > 0) {
			return;
		}
		if (gun.repeating == 1) {
			isFiring = false;
		}
		// Counters, cooldown and effects update only when gun.shot() returns true.
		if (gun.shot()) {
			//射击数量
			shotNum++;
			//开枪后的间隔
			fireWaitTime = gun.frequency;//--------等待
			
			// 命中点随机偏移
			hitX = aimX + GameMath.getRandom(-(wave - gun.precision), (wave - gun.precision));
			hitY = aimY + GameMath.getRandom(-(wave - gun.precision), (wave - gun.precision));
			
			// Gun 20 launches a type-3 projectile from 20 px below the aim instead of hitting at
			// once; its damage comes from mglBombEnemy on landing.
			if (gun.id == 20) {
				addBombFire(aimX, aimY + 20, aimX, aimY, 3);
			} else {
				//枪口光
				Effect.addEffect(gun.x + 24 , gun.y + 21, 24, 0, false, 4000);
				// decY is the base line of the decoration that was hit, or -1. Enemy bombs and
				// enemies whose foot line lies above it are then treated as behind cover.
				decY = shotDecorations(hitX, hitY);
				shotEnemyBomb(hitX, hitY, gun.attack);
				judgeHitEnemy(hitX, hitY);
			}
		}
	}
	
	//判断是否击中到敌人身上了
	static void judgeHitEnemy(int atkx, int atky) {
		boolean ishit = false;
		//遍历机器人列表
		for (int i = 0; i < vEnemy.size(); i++) {
			Enemy e = vEnemy.elementAt(i);
			//机器人出生后才能判断是否被击中
			if (e.visible) {
				//机器人还有血量才能
				if (e.hp > 0) {
					//首先判断是否击中机器人的头部，其次身体
					if (GameMath.hit(atkx, atky, (int)e.x + e.area[e.headAreaIndex][0], (int)e.y + e.area[e.headAreaIndex][1] - e.area[e.headAreaIndex][3],
							e.area[e.headAreaIndex][2], e.area[e.headAreaIndex][3])) {
						// A head hit does double attack; with gun 7 in the scripted first level it
						// does ten times attack, even to neverInjure enemies.
						if (decY <= (int)e.y + e.area[e.bodyAreaIndex][1]) {
							if (gameRank == 0 && Message.me.canSendAgian(0) && gun.id == 7) {
								e.hp -= gun.attack*10;
							} else {
								if (!e.neverInjure) {
									e.hp -= gun.attack * 2;
								}
							}
							e.isInjured = true;
							ishit = true;
							//喷血。
							bleeding(atkx, atky, (int)e.x, (int)e.y);
							// A head kill lowers enemyNum, raises the kill achievements and the
							// head-kill streak ach[15], and picks a fall animation by enemy type
							// before adding to the combo.
							if (e.hp <= 0) {
								e.locked = false;
								Effect.addEffect(e.x, e.y, 26, 0, false, 2000);
								GCanvas.sound.playMusicFromSoundPool(GameMath.getRandom(54, 55));
								GCanvas.sound.playMusicFromSoundPool(GameMath.getRandom(58, 60));
								//在有机器人死亡的情况下（头部，身体）
								//减少Rank剩余的敌人
								enemyNum--;
								killNum++;
								// 成就
								Data.ach[0].value++;
								Data.ach[1].value++;
								Data.ach[2].value++;
								if (gun.id == 19) {
									Data.ach[3].value++;
								}
								
								if (gun.id == 21) {
									Data.ach[4].value++;
								}
								Data.ach[5].value++;
								Data.ach[15].value++;
								
								if (e.type == Enemy.TYPE_BIRD || e.type == Enemy.TYPE_DOG) {
									e.setStatus(Enemy.ST_DEAD_PUT);
								} else {
									e.setStatus(Enemy.ST_DEAD_FACEUP);
								}
								toCombo();
							}
						}
					} else if (GameMath.hit(atkx, atky, (int)e.x + e.area[e.bodyAreaIndex][0], (int)e.y + e.area[e.bodyAreaIndex][1] - e.area[e.bodyAreaIndex][3],
							e.area[e.bodyAreaIndex][2], e.area[e.bodyAreaIndex][3])) {
						if (decY <= (int)e.y + e.area[e.bodyAreaIndex][1]) {
							if (gameRank == 0 && Message.me.canSendAgian(0) && gun.id == 7) {
								// The body hit version: single attack normally and five times
								// attack with gun 7 in the scripted first level.
								e.hp -= gun.attack*5;
							} else {
								if (!e.neverInjure) {
									e.hp -= gun.attack;
								}
							}
							
							e.isInjured = true;
							ishit = true;
							//喷血。
							bleeding(atkx, atky, (int)e.x, (int)e.y);
							if (e.hp <= 0) {
								e.locked = false;
								GCanvas.sound.playMusicFromSoundPool(GameMath.getRandom(54, 55));
								enemyNum--;
								killNum++;
								// 成就
								Data.ach[0].value++;
								Data.ach[1].value++;
								Data.ach[2].value++;
								if (gun.id == 19) {
									Data.ach[3].value++;
								}
								
								if (gun.id == 21) {
									Data.ach[4].value++;
								}
								// A body kill ends the head-kill streak and does not raise ach[5].
								Data.ach[15].value=0;
								//敌人的死亡转换。
								e.setStatus(Enemy.ST_DEAD_PUT);
								toCombo();
							}
						}
					}
				}
			}
		} //end for
		
		// hitNum rises once per shot, however many enemies were hit, so accuracy counts shots
		// rather than hits.
		if (!ishit) {
			//miss 
			Effect.addEffect(hitX, hitY, 23, 0, false, 1000);
			Effect.addEffect(hitX, hitY, 28, 0, false, 1000);
		} else {
			hitNum++;
			//击中
			Effect.addEffect(hitX, hitY, 29, 0, false, 2000);
		}
	}
	
	static void bleeding(int atkx, int atky, int enemyx, int enemyy) {
		// Picks one of six splatter layouts at the enemy origin, the impact point or both. The
		// depth enemyy + 1000 sorts the blood with that enemy.
		int r = GameMath.getRandom(5);
		boolean isMir;
		if (GameMath.getRandom(1) == 0) {
			isMir = true;
		} else {
			isMir = false;
		}
		switch (r) {
		case 0 :
			Effect.addEffect(enemyx, enemyy, 21, 0, isMir, enemyy + 1000);
			break;
		case 1 :
			Effect.addEffect(enemyx, enemyy, 21, 1, isMir, enemyy + 1000);
			break;
		case 2 :
			Effect.addEffect(atkx, atky, 21, 2, isMir, enemyy + 1000);
			break;
		case 3 :
			Effect.addEffect(atkx, atky, 21, 3, isMir, enemyy + 1000);
			break;
			
		case 4 :
			Effect.addEffect(enemyx, enemyy, 21, 0, isMir, enemyy + 1000);
			Effect.addEffect(atkx, atky, 21, 3, isMir, enemyy + 1000);
			break;
		case 5 :
			Effect.addEffect(enemyx, enemyy, 21, 1, isMir, enemyy + 1000);
			Effect.addEffect(atkx, atky, 21, 2, isMir, enemyy + 1000);
			break;
		}
	}
	
	// 被别人射击
	static void injure(int harm) {
		// Invincibility and a dead player ignore damage. Armor absorbs defencePercent% of harm
		// while its defence covers that share: with harm 20, 50% and defence 30, armor drops to 20
		// and injureNum grows by 10.
		if (invincibility > 0 || hp <= 0) {
			//无敌状态
			return;
		}
		//首先计算护甲的抵抗，如果护甲抵抗的整数超过攻击的整数，则hp不减少
		if (armor.defence >= armor.defencePercent * harm / 100) {
			//护甲的抵抗数值
			armor.defence -= armor.defencePercent * harm / 100;
			//计算护甲抵抗数值进行统计
			injureNum += (harm - armor.defencePercent * harm / 100);
		} else {
			//如果护甲已经不能抵抗敌人的攻击了，那么攻击力全部用在hp上
			int tempAtk = harm - armor.defence;
			//护甲抵抗力为0
			armor.defence = 0;
			//把所有剩余的攻击用在身上
			hp -= tempAtk;
			//统计
			injureNum += tempAtk; 
		}
		
		hp = Math.max(hp, 0);
		
		// Reaching 0 hp switches to FAIL at once; after that, the hp <= 0 test at the top ignores
		// further hits.
		if (hp == 0) {
			setStatus(ST_FAIL);
		}
		injureTime = 10;
	}
	
	//喷血
	static void drawBleeding(int lev) {
		if (injureTime > 0) {
			// Alpha is set again before each image, which suggests each addImage uses up the alpha
			// setting.
			Tools.setAlpha(injureTime * 10);
			Tools.addImage(Tools.D_RANK, 14, 0, 0, Tools.LEFT_TOP, Tools.TRANS_HORIZONTAL, lev);
			Tools.setAlpha(injureTime * 10);
			Tools.addImage(Tools.D_RANK, 14, UI.SCREEN_WIDTH, 0, Tools.RIGHT_TOP, Tools.TRANS_NONE, lev);
			Tools.setAlpha(injureTime * 10);
			Tools.addImage(Tools.D_RANK, 14, 0, 320, Tools.LEFT_BOTTOM, Tools.TRANS_CENTER, lev);
			Tools.setAlpha(injureTime * 10);
			Tools.addImage(Tools.D_RANK, 14, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT, Tools.RIGHT_BOTTOM, Tools.TRANS_VERTICAL, lev);
			injureTime--;
		}
	}
	
	/**
	 * x positions for frames 0 to 14 of the result title; 5 fade frames at alpha 100, 80, 60, 40
	 * and 20 follow, and the statistics start at frame 20, where scaleOut[index - 20] begins.
	 */
	static int[] failOrSucessX = {-553, 483, 423, 373, 333, 303, 283, 273, 267, 266, 266, 266, 266, 266, 266};
	 /**
	  * Per-slot counters for drawRotate: slot 0 is the title emblem and slots 1 to 6 are the
	  * stars. Both result screens replace the array at frame 0.
	  */
	 static int[] rotateIndex = new int[10];
	
	//失败界面的绘制
	static void drawFail(int lev) {
		// Frame 0 does the one-time work for a failed level: resets the display counters, plays
		// the fail sound, repairs armor and saves.
		if (index == 0) {
			//显示的信息初始化
			Tools.cgInfoIndex = new int[11];
			rotateIndex = new int[10];
			//星星数清零
			starNum = 0;
			money += 0;
			
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_RANKFAIL);
			
			//修复所有的护甲为默认值
			repairAllArmor();
			// 写DB
			if (!Message.me.canSendAgian(0)){
				Record.writeDB();
			}
			// 新手
			if (Message.me.canSendAgian(0)) {
				// 重置教学事件
				for (int i = 4; i < Engine.teachEvent.length; i++) {
					Engine.teachEvent[i] = 0;
				}
				changMainGunFirstNotBuy(1, 0);
			}
		}
		if (index < failOrSucessX.length) {
			Tools.addImage(Tools.D_UI, 14, failOrSucessX[index], 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		} else if (index >= failOrSucessX.length && //
				index < failOrSucessX.length + 5) {
			Tools.setAlpha(100 - (index - failOrSucessX.length) * 20);
			Tools.addImage(Tools.D_UI, 14, 266, 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		} else {
			// 显示统计信息
			drawStatistics(lev);
			// The emblem starts spinning in from frame 29, after the statistics panel is up.
			if (index > 28) {
				drawRotate(266, 78, 2, lev, 2, 0, false);
			}
		}
		index++;
	}
	
	//旋转展开时使用的缩放比例与角度
		static int[] per1 = {235, 230, 220, 205, 185, 160, 130, 100, 100, 100, 100, 100, 100, 100, 100};
		static int[] per2 = {650, 630, 600, 540, 450, 330, 180, 100, 100, 100, 100, 100, 100, 100, 100};
		static int[] angle = {0, 10, 30, 60, 100, 150, 210, 275, 0, 0, 0, 0, 0, 0, 0, 0};
				
	/**
	 * Draws a faint copy at per2 scale and a solid copy at per1 scale, both rotated by angle. Step
	 * 7 is the first at 100% scale, and there the sound, the shake and optionally the star burst
	 * happen. The counter then stays on its last entry and true is returned.
	 */
	private static boolean drawRotate(int x, int y, int id, int lev, int star_voice, int rotateId, boolean isStar) {
		Tools.setAlpha(25);
		Tools.setScale(x, y, per2[Math.min(rotateIndex[rotateId], per2.length-1)], per2[Math.min(rotateIndex[rotateId], per2.length-1)]);
		Tools.setRotate(x, y, angle[Math.min(rotateIndex[rotateId], angle.length-1)]);
		Tools.addImage(Tools.D_UI, id, x, y, Tools.CENTER, Tools.TRANS_NONE, lev);
		
		
		Tools.setScale(x, y, per1[Math.min(rotateIndex[rotateId], per1.length-1)], per1[Math.min(rotateIndex[rotateId], per1.length-1)]);
		Tools.setRotate(x, y, angle[Math.min(rotateIndex[rotateId], angle.length-1)]);
		Tools.addImage(Tools.D_UI, id, x, y, Tools.CENTER, Tools.TRANS_NONE, lev);

		//顿开效果，震动
		if (rotateIndex[rotateId] == per1.length - 8) {
			GCanvas.sound.playMusicFromSoundPool(star_voice);
			Engine.setShake(5, 3);
			//绘制星星
			if (isStar) {
				addMiniStar(x, y);
			}
		}
		boolean isOk;
		if (++rotateIndex[rotateId] >= per1.length) {
			rotateIndex[rotateId] = per1.length - 1;
			isOk = true;

		} else {
			isOk = false;
		}
		return isOk;
	}
	
	//小星星
	static Vector<int[]> vMiniStar = new Vector();
	/**
	 * Star slots: 0 and 1 origin, 2 and 3 position, 4 angle in degrees, 5 speed, 6 lifetime, 7
	 * age, 8 distance, 9 sprite cell. Each frame the star moves out by its speed, the speed falls
	 * by 1 and the alpha falls by 100 / lifetime; it is removed at the end of its lifetime.
	 */
	static void drawMiniStar(int lev) {
		if (vMiniStar == null || vMiniStar.size() == 0) {
			return;
		}
		for (int i = 0; i < vMiniStar.size(); i++) {
			int[] star = vMiniStar.elementAt(i);
			star[8] += star[5];
			star[2] = (int) (star[8] * Math.cos(star[4] / 1.0f / PAI) + star[0]);
			star[3] = (int) (star[8] * Math.sin(star[4] / 1.0f / PAI) + star[1]);
			int per = 100 / star[6];
			
			Tools.setAlpha(100 - star[7] * per);
			
			Tools.addImage(Tools.D_UI, 49, star[2] , star[3], 45 * star[9], 0, 45, 45, Tools.CENTER, Tools.TRANS_NONE, lev);
			
			if (star[5] > 0) {
				star[5]--;
			}
			
			if (++star[7] >= star[6]) {
				vMiniStar.removeElementAt(i);
				--i;
			}
		}
	}
	
	//逐步展开的星星
	static void addMiniStar(int x , int y) {
		// Spawns 25 stars in random directions. Speed and lifetime share the same random value
		// from 15 to 30, so each star slows to a stop as it fades.
		int[][] miniStars = new int[25][10];
		for (int i = 0; i < miniStars.length; i++) {
			miniStars[i][0] = x;
			miniStars[i][1] = y;
			miniStars[i][2] = x;
			miniStars[i][3] = y;
			miniStars[i][4] = GameMath.getRandom(0, 359);
			miniStars[i][5] = GameMath.getRandom(15, 30);
			miniStars[i][6] = miniStars[i][5];
			miniStars[i][7] = 0;
			miniStars[i][8] = 0;
			miniStars[i][9] = GameMath.getRandom(0, 3);
			vMiniStar.addElement(miniStars[i]);
		}
	}
			
	//绘制统计的属性
	static void drawStatistics(int lev) {
		// Dims the screen one layer below. The header grows through scaleOut on frames 20 to 27
		// and shakes at 28; values appear after frames 60 and 70. On failure every value shows 0
		// except the stored best score.
		Tools.addRect(0, 0, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT, true, Tools.LEFT_TOP, 0xAA000000, lev - 1);
		if (index < scaleOut.length + 20) {
			Tools.setScale(267, 126, scaleOut[index - 20], scaleOut[index - 20]);
		}
		if (index == scaleOut.length + 20) {
			Engine.shakeTime = 5;
		}
		Tools.addImage(Tools.D_UI, 0, 267, 126, Tools.CENTER, Tools.TRANS_NONE, lev);
		
		if (index > scaleOut.length + 20) {
			// level
			Tools.addNum(gameRank / 10+1, Tools.D_UI, 17, 180, 34, 11, 0, Tools.LEFT_TOP, lev);
			Tools.addImage(Tools.D_UI, 17, 200, 34, 240, 0, 24, 22, Tools.TOP, Tools.TRANS_NONE, lev);
			Tools.addNum(gameRank % 10+1, Tools.D_UI, 17, 224, 34, 11, 0, Tools.LEFT_TOP, lev);
		}
		if (index > 60) {
			Tools.drawNumWord(180, 102, Tools.D_UI, 15, 10, 16, lev, status == ST_SUCESS ? injureNum : 0, 0, 0);
		}
		if (index > 70) {
			Tools.drawNumWord(426, 102, Tools.D_UI, 15, 10, 16, lev, status == ST_SUCESS ? Math.max(0, 10000 - injureNum * 100) : 0, 1, 1);
		}
		
		// A level with no shots is treated as 100 shots and 0 hits, which gives 0% accuracy
		// instead of a division by zero.
		if (shotNum == 0) {
			shotNum = 100;
			hitNum = 0;
		}
		
		if (index > 60) {
			Tools.drawNumWord(196, 135, Tools.D_UI, 15, 10, 14, lev, status == ST_SUCESS ? (hitNum * 100 / shotNum) : 0, 2, 2);
		}
		
		if (index > 70) {
			Tools.drawNumWord(426, 127, Tools.D_UI, 15, 10, 16, lev, status == ST_SUCESS ? (hitNum * 100 / shotNum) * 100 : 0, 3, 1);
		}
		if (index > 60) {
			Tools.drawNumWord(180, 152, Tools.D_UI, 15, 10, 16, lev, status == ST_SUCESS ? killNum : 0, 4, 0);
		}
		
		
		if (index > 70) {
			Tools.drawNumWord(426, 152, Tools.D_UI, 15, 10, 16, lev, status == ST_SUCESS ? killNum * 100 : 0, 5, 1);
		}
		if (index > 60) {
			Tools.drawNumWord(181, 178, Tools.D_UI, 19, 10, 16, lev, UI.rankScore[gameRank / 10][gameRank % 10], 6, 0);
		}
		if (index > 70) {
			// Score is max(0, 10000 − injureNum × 100) + accuracy% × 100 + kills × 100. For
			// example, 30 damage, 40 of 80 shots and 12 kills give 7000 + 5000 + 1200 = 13200.
			Tools.drawNumWord(360, 178, Tools.D_UI, 18, 10, 15, lev, status == ST_SUCESS ? //
					(Math.max(0, 10000 - injureNum * 100) + //
							(hitNum * 100 / shotNum) * 100
							+ killNum * 100) : 0, 7, 0);
		}
		if (index > 60) {
			Tools.drawNumWord(240, 212, Tools.D_UI, 18, 10, 14, lev, status == ST_SUCESS ? killNum * 30 / 4 : 0, 8, 2);
		}
		if (index > 70) {
			Tools.drawNumWord(332, 212, Tools.D_UI, 18, 10, 14, lev, status == ST_SUCESS ? ((starNum * (gameRank * 10 + 100)) / 4 ) : 0, 9, 2);
		}
		if (index > 60) {
			Tools.drawNumWord(375, 204, Tools.D_UI, 18, 10, 14, lev, status == ST_SUCESS ?(starNum * (gameRank * 10 + 100) / 4 + killNum * 30 / 4) : 0, 10, 0);
		}
		
		// The result buttons are created once, at frame 90; success adds button 24 to the four
		// shown on failure.
		if (index== 90) {
			if (status == ST_FAIL) {
				Engine.initButton(new short[]{20, 21, 22, 23});
			} else {
				Engine.initButton(new short[]{20, 21, 22, 23, 24});
			}
		}
		
		Engine.drawButton(lev);
	}

	static void drawSucess(int lev) {
		//播放胜利音乐
		if (index == 0) {
			vMiniStar.clear();
			//显示的信息初始化
			Tools.cgInfoIndex = new int[11];
			rotateIndex = new int[10];
			//星星的起动
			starIndex = 0;
			// 没有开枪时避免除零
			if (shotNum == 0) {
				shotNum = 100;
				hitNum = 0;
			}
			//得到星星的个数
			Rank.starNum = getStarNum();
			// get score
			UI.rankScore[gameRank / 10][gameRank % 10] =Math.max( Math.max(0,10000 - injureNum * 100)
					+ (hitNum * 100 / shotNum) * 100
					+ killNum * 100 , UI.rankScore[gameRank / 10][gameRank % 10]);
			// 更新星星个数，如果上一次获得的比这一次少，那么重新
			UI.rankStar[gameRank / 10][gameRank % 10] = Math.max(UI.rankStar[gameRank / 10][gameRank % 10], starNum);
			//胜利音
			GCanvas.sound.playMusicFromSoundPool(Sound.RADIO_WIN);
			//更新上次所到达的最大的普通章节，
			if (gameRank < 49) {
				int tempGameRank = gameRank;
				tempGameRank += 1;
				// Raises the next stage's score entry to at least 0; the gameRank < 49 test keeps
				// tempGameRank at 49 or below.
				UI.rankScore[tempGameRank / 10][tempGameRank % 10] = Math.max(UI.rankScore[tempGameRank / 10][tempGameRank % 10], 0);
			}
			// Reward is stars × (gameRank × 10 + 100) / 4 + kills × 30 / 4: 2 stars on rank 3 with
			// 12 kills give 65 + 90 = 155.
			money += starNum * (gameRank * 10 + 100) / 4 + killNum * 30 / 4;
			int tempStar = UI.getStarNum();
			Data.ach[9].value = tempStar;
			Data.ach[8].value = tempStar;
			Data.ach[7].value = tempStar;
			UI.starNum = tempStar;
			// 成就
			Data.ach[13].value = Engine.getPassRankNum();
			// 判断血量
			if (hp == 1) {
				Data.ach[16].value = 1;
			}
			Data.ach[17].value = hp;
			
			repairAllArmor();
			
			Record.writeDB();
		}
		if (index < failOrSucessX.length) {
			Tools.addImage(Tools.D_UI, 13, failOrSucessX[index], 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		} else if (index >= failOrSucessX.length && //
				index < failOrSucessX.length + 5) {
			Tools.setAlpha(100 - (index - failOrSucessX.length) * 20);
			Tools.addImage(Tools.D_UI, 13, 266, 160, Tools.CENTER, Tools.TRANS_NONE, lev);
			if (index == failOrSucessX.length + 4) {
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_RANKPASS);
			}
		} else {
			// 显示统计信息
			drawStatistics(lev);
			if (index > 28) {
				drawRotate(226, 78, 1, lev, 2, 0, false);
			}
			if (index > 42) {
				drawMiniStar(lev);
				drawStars(364, 68, Rank.starNum, lev, 2);
			}
		}
		index++;
	}


	// 星星动画计数
	static int starIndex;

	/**
	 * Needs shotNum above 0, which the zero-shot guard before it ensures. Accuracy of 50% or more
	 * gives 3 stars and 30% or more gives 2: 40 hits of 80 shots is 50, so 3 stars.
	 */
	static short getStarNum() {
		short s;
		if (hitNum * 100 / shotNum >= 50) {
			s= 3;
		} else if (hitNum * 100 / shotNum >= 30) {
			s= 2;
		} else {
			s= 1;
		}
		return s;
	}
	
	/**
	 * Each star count uses its own rotateIndex slots (1; 2 and 3; 4, 5 and 6), and the later stars
	 * start when starIndex passes 15 and 30.
	 */
	static void drawStars(int x, int y, int starNum, int lev, int star_voice) {
		Tools.addImage(Tools.D_UI, 3, x, y, Tools.CENTER, Tools.TRANS_NONE, lev);
		switch(starNum) {
		case 1 :
			drawRotate(326, 70, 4, lev, star_voice, 1, true);
			break;
		case 2 :
			drawRotate(326, 70, 4, lev, star_voice, 2, true);
			if (starIndex > 15) {
				drawRotate(364, 61, 5, lev, star_voice, 3, true);
			}
			break;
		case 3 :
			drawRotate(326, 70, 4, lev, star_voice, 4, true);
			if (starIndex > 15) {
				drawRotate(364, 61, 5, lev + 1, star_voice, 5, true);
			}
			if (starIndex > 30) {
				drawRotate(404, 70, 6, lev, star_voice, 6, true);
			}
			break;
		}
		starIndex++;
	}


	//comboSE
	//combo对应的声音
	static final byte[] comboSE = {22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
	
	static int combo;
	//-------combo timing
	static int comboIndex;
	//----------combo
	static int comboNumIndex;

	//第一次声音开播
	static boolean isFirst;

	static void initCombo() {
		isFirst = false;
		comboIndex = 0;
		combo = 0;
		comboNumIndex = 0;
	}

	static void runCombo() {
		if (comboIndex > 0) {
			comboIndex--;
			if (comboIndex == 0) {
				combo = 0;
				comboNumIndex = 0;
			}
		}
	}
	
	static void drawCombo(int x, int y, int lev) {
		if (comboIndex > 0) {
			Tools.addImage(Tools.D_RANK, 16, x, y, 0, 0, 148, 30, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, lev);
			// The timer bar is comboIndex × 128 / 80 px wide: 96 px right after a kill at 60,
			// shrinking to 0 as runCombo counts down.
			Tools.addImage(Tools.D_RANK, 16, x, y, 20, 30, comboIndex * 128 / 80, 30, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, lev);
			
			// 绘制 + 
			Tools.addImage(Tools.D_RANK, 19, comboNumIndex == 0 ? x : xMove[comboNumIndex] + x, y, Tools.RIGHT_VCENTER, Tools.TRANS_NONE, lev);
			
			Tools.addImage(Tools.D_RANK, 35, x - comboIndex * 128 / 80, y, Tools.CENTER, Tools.TRANS_NONE, lev);

			
			drawScroe(x - 116, y, lev);
		}
	}
	
	
	/**
	 * Each kill restarts the 60-frame window. The first kill of the level plays comboSE[0], and
	 * from combo 2 onward comboSE[combo − 1] plays, capped at the last entry: combo 12 plays
	 * comboSE[9].
	 */
	static void toCombo() {
		combo++;
		Data.ach[18].value = combo;
		comboNumIndex = 1;
		comboIndex = 60;
		// 添加声音 第一次加
		if (!isFirst) {
			GCanvas.sound.playMusicFromSoundPool(comboSE[0]);
			isFirst = true;
		}
		if (combo >= 2) {
			// 声音
			GCanvas.sound.playMusicFromSoundPool(comboSE[Math.min(comboSE.length - 1, combo - 1)]);
		}
	}
	
	private static void drawScroe(int x, int y, int lev) {
		if (comboNumIndex != 0) {
			Tools.setScale(x, y, scaleIn[comboNumIndex], scaleIn[comboNumIndex]);
		}
		// The first frame of a new count uses digit image 17 and later frames use 18; the scale
		// follows scaleIn until comboNumIndex returns to 0.
		int i = (comboNumIndex == 1) ? 17 : 18;
		Tools.addNum(combo, Tools.D_RANK, i, x, y, 10, -2, Tools.CENTER, lev);
		if (comboNumIndex > 0) {
			if (++comboNumIndex >= scaleIn.length) {
				comboNumIndex = 0;
			}
		}
	}
	
	static void initAr() {
		Engine.clearButton();
		// status is read before setStatus changes it, so button 24 is offered only when coming
		// from a cleared level.
		if (status == ST_SUCESS) {
			Engine.initButton(new short[]{24, 28, 29, 30, 31});
		} else {
			Engine.initButton(new short[]{28, 29, 30, 31});
		}
		setStatus(ST_AR);
	}
	
	//装备信息
	static void drawAr(int lev) {
		Tools.addRect(0, 0, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT, true, Tools.LEFT_TOP, 0x55000000, lev);
		
		Tools.addImage(Tools.D_UI, 32, 267, 90, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_UI, 32, 267, 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_UI, 32, 267, 230, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.setScale(130, 90, 30, 30);
		Tools.addImage(Tools.D_WEAPON, gunId_primary+42, 130, 90, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.setScale(130, 160, 30, 30);
		Tools.addImage(Tools.D_WEAPON, bomb_Index+64, 130, 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.setScale(130, 230, 30, 30);
		Tools.addImage(Tools.D_WEAPON, armor_Index+66, 130, 230, Tools.CENTER, Tools.TRANS_NONE, lev);
		
		Tools.addImage(Tools.D_UI, 33, 210, 90, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_UI, 34, 216, 160, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_UI, 35, 210, 230, Tools.CENTER, Tools.TRANS_NONE, lev);

		
		
		Tools.addNum(Data.mainGuns[gunId_primary].bulletNum, Tools.D_UI, 36, 285, 74, 11, -2, Tools.RIGHT_TOP, lev);
		Tools.addImage(Tools.D_UI, 36, 285, 74, 150, 0, 15, 14, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(Data.mainGuns[gunId_primary].carryNum, Tools.D_UI, 36, 298, 74, 11, -2, Tools.LEFT_TOP, lev);
		Tools.addNum(Data.mainGuns[gunId_primary].addBulletPirce, Tools.D_UI, 36, 313, 95, 11, -2, Tools.RIGHT_TOP, lev);
		Tools.addImage(Tools.D_UI, 36, 313, 95, 150, 0, 15, 14, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(Data.mainGuns[gunId_primary].addBulletNum, Tools.D_UI, 36, 326, 95, 11, -2, Tools.LEFT_TOP, lev);
		
		Tools.addNum(bomb.bulletNum, Tools.D_UI, 36, 285, 144, 11, -2, Tools.RIGHT_TOP, lev);
		Tools.addImage(Tools.D_UI, 36, 285, 144, 150, 0, 15, 14, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(bomb.carryNum, Tools.D_UI, 36, 298, 144, 11, -2, Tools.LEFT_TOP, lev);
		
		Tools.addNum(armor.defence, Tools.D_UI, 36, 285, 214, 11, -2, Tools.RIGHT_TOP, lev);
		Tools.addImage(Tools.D_UI, 36, 285, 214, 150, 0, 15, 14, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(armor.addDefence, Tools.D_UI, 36, 298, 214, 11, -2, Tools.LEFT_TOP, lev);
		// Repair price is addPrice / addDefence per missing point, divided first in integers:
		// price 100 and max 30 give 3 per point, so defence 10 costs 60.
		Tools.addNum(armor.addPrice / armor.addDefence * (armor.addDefence - armor.defence), Tools.D_UI, 36, 260, 235, 11, -2, Tools.LEFT_TOP, lev);

		Tools.addImage(Tools.D_UI, 50, 472, 20, Tools.CENTER, Tools.TRANS_NONE, lev + 1);
		
		Tools.addNum(money, Tools.D_UI, 51, 480, 20, 10, -3, Tools.CENTER, lev + 1);
		
		Engine.drawButton(lev);
	}
	
	
	//一发进枪膛

	static void FirstToReload() {

		// 弹夹未满
		if (gun.capasity != gun.cartridge) {
			// 枪型为0时直接装满
			if (gun.type == 0) {
				gun.cartridge = gun.capasity;
			} else {
				// 如果后备子弹大于待装弹的数量
				if (gun.bulletNum >= gun.capasity - gun.cartridge) {
					gun.bulletNum -= gun.capasity - gun.cartridge;
					gun.cartridge = gun.capasity;
				} else {
					// 否则 把现有的后备补充的枪里,然后清空
					gun.cartridge += gun.bulletNum;
					gun.bulletNum = 0;
				}
			}
		}

	}
	
	//若后备的够--直接装满
	//若后备不够--全部后备进枪
	static void forceToReload() {
		// 弹夹未满
		if (gun.capasity != gun.cartridge) {
			GCanvas.sound.playMusicFromSoundPool(gun.reloadSound);
			//换弹时间
			reloadTime = gun.reloadTime;
			// 枪型为0或子弹无限时直接装满
			if (gun.type == 0 || maxBullet) {
				gun.cartridge = gun.capasity;
			} else {
				// 如果后备子弹大于待装弹的数量
				if (gun.bulletNum >= gun.capasity - gun.cartridge) {
					gun.bulletNum -= gun.capasity - gun.cartridge;
					gun.cartridge = gun.capasity;
				} else {
					// 否则 把现有的后备补充的枪里,然后清空
					gun.cartridge += gun.bulletNum;
					gun.bulletNum = 0;
				}
			}
		}
	}
	
	//掉落列表
	static Vector<int[]> vDropList = new Vector();
	/**
	 * A 16-frame bob of up to ±4 px for drops that have landed.
	 */
	static int[] waveY = {-1, -2, -3, -4, -3, -2, -1, 0, 1, 2, 3, 4, 3, 2, 1, 0};
	
	// 掉落物类型
	static final byte TYPE_TIME = 0;
	static final byte TYPE_HP = 1;
	static final byte TYPE_BULLET = 2;
	static final byte TYPE_BIGHEAD = 3;
	static final byte TYPE_MONEY = 4;
	static final byte TYPE_GIFT = 5;
	
	/**
	 * Slots: 0 x, 1 y, 2 type, 3 fall speed, 4 frames since landing, 5 landing y, 6 durability
	 * (5), 7 amount, 8 source. Source 0 drops fall 135 px starting at 135 / random(10..15) px per
	 * frame, 13 for a roll of 10. Other sources stay where they are.
	 */
	static void addDropList(int x, int y, int type, int num, int who) {
		int aimy;
		int speed;
		if (who == 0) {
			aimy =  y + 135;
			speed = 135 / GameMath.getRandom(10, 15);
		} else {
			aimy =  y;
			speed = 1;
		}
		int time = 0;
		
		vDropList.addElement(new int[]{x, y, type, speed, time, aimy, 5, num, who});
	}
	
	static void drawDropList(int drawLevel) {
		if (vDropList == null || vDropList.size() < 1) {
			return;
		}
		for (int i = 0; i < vDropList.size(); i++) {
			int[] dropList = vDropList.elementAt(i);
			// The fall speed grows by 1 each frame until y reaches the landing line, and then the
			// age counter starts.
			if (dropList[1] < dropList[5]) {
				dropList[1] += dropList[3];
				dropList[3]++;
			}
			
			if (dropList[1] >= dropList[5]) {
				dropList[4]++;
			}
			// A drop is shown for its first 50 frames after landing, then blinks on two-frame
			// halves; at exactly frame 50 it is hidden.
			if (dropList[4] < 50 || (dropList[4] > 50 && (dropList[4] % 4) / 2 == 0)) {
				switch (dropList[2]) {
				case TYPE_TIME :
					Tools.addImage(Tools.D_UI, 40, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							(GCanvas.gameTime % 3) * 81 , 0, 81, 86, Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 43);
					break;
				case TYPE_HP :
					Tools.addImage(Tools.D_UI, 41, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							(GCanvas.gameTime % 3) * 68 , 0, 68, 67, Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 33);
					break;
				case TYPE_BULLET :
					Tools.addImage(Tools.D_UI, 42, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							(GCanvas.gameTime % 3) * 69 , 0, 69, 77, Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 38);
					break;
				case TYPE_BIGHEAD :
					Tools.addImage(Tools.D_UI, 43, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							(GCanvas.gameTime % 3) * 76 , 0, 76, 52, Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 26);
					break;
				case TYPE_MONEY :
					Tools.addImage(Tools.D_UI, 44, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 26);
					break;
				case TYPE_GIFT :
					Tools.addImage(Tools.D_TEACH, 6, dropList[0], dropList[1] >= dropList[5] ? (dropList[1] + waveY[GCanvas.gameTime % waveY.length]) : dropList[1], 
							Tools.CENTER, Tools.TRANS_NONE, dropList[5] + drawLevel + 26);
					break;
				}
			}
			// Drops expire after 100 landed frames, except in the scripted first level, where they
			// stay until shot.
			if (dropList[4] > 100) {
				if (!(gameRank == 0 && Message.me.canSendAgian(0))) {
					vDropList.removeElementAt(i);
					--i;
				}
			}
		}
	}
	
	//射击掉落
	static int invincibilityMax = 200;
	/**
	 * Each touch takes gun.attack from the drop's durability of 5, and the first drop touched ends
	 * the search even if it survives. Rewards are applied when durability reaches 0.
	 */
	static boolean shotDropList(int m, int n) {
		if (vDropList == null || vDropList.size() < 1) {
			return false;
		}
		boolean isShot = false;
		for (int i = 0; i < vDropList.size(); i++) {
			int[] dropList = vDropList.elementAt(i);
			switch (dropList[2]) {
				case TYPE_TIME :
					if (GameMath.hit(m, n, dropList[0] - 40, dropList[1] - 43, 81 , 86)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_MONEY);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							// Time pickups grant invincibilityMax (200) frames during which injure
							// is ignored.
							invincibility = invincibilityMax;
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
				case TYPE_HP :
					if (GameMath.hit(m, n, dropList[0] - 40, dropList[1] - 43, 81 , 86)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_HP);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							// Health is capped at 100; bullets are capped at the current gun's
							// carryNum and go only to the gun in hand.
							hp = Math.min(100, hp + dropList[7]);
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
				case TYPE_BULLET :
					if (GameMath.hit(m, n, dropList[0] - 40, dropList[1] - 43, 81 , 86)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_MONEY);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							gun.bulletNum = Math.min(gun.carryNum, gun.bulletNum + dropList[7]);
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
				case TYPE_BIGHEAD :
					if (GameMath.hit(m, n, dropList[0] - 40, dropList[1] - 43, 81 , 86)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_BIGHEAD);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							//bighead时间
							bigHeadTime = 200;
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
				case TYPE_MONEY :
					if (GameMath.hit(m, n, dropList[0] - 38, dropList[1] - 26, 76 , 52)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_MONEY);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							money += dropList[7];
							// A money drop from source 2 triggers message state 0 when
							// Message.me.canSendAgian(0) is true.
							if (dropList[8] == 2 && Message.me.canSendAgian(0)) {
								Message.me.toSendState(0);
							}
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
				case TYPE_GIFT :
					if (GameMath.hit(m, n, dropList[0] - 38, dropList[1] - 26, 76 , 52)) {
						isShot = true;
						dropList[6] -= gun.attack;
						if (dropList[6] <= 0) {
							GCanvas.sound.playMusicFromSoundPool(Sound.GET_GIFT);
							addGetList(dropList[0], dropList[1], dropList[2], dropList[7]);
							// Starts the gift animation in drawGift and records the gift for the
							// tutorial check in teach.
							isDrawGift = true;
							isGetGift = true;
							giftIndex = 0;
							vDropList.removeElementAt(i);
							--i;
						}
					}
					break;
			}
			if (isShot) {
				return isShot;
			}
		}
		return isShot;
	}
	
	
	// 拾取列表
	static Vector<int[]> vGetList = new Vector();
	/**
	 * Slots: 0 x, 1 y, 2 type, 3 speed (−8), 4 amount, 5 end y, 6 constant 5, 7 start delay. A
	 * popup rises 8 px per frame from y to y − 80, which takes 10 frames.
	 */
	static void addGetList(int x, int y, int type, int num) {
		int aimy =  y - 80;
		int speed =  -8;
		int time = 0;
		// The big-head popup starts at y 160 and waits 10 frames, shown at 270% down to 150% while
		// the counter is above 4, then rises to 80.
		if (type == TYPE_BIGHEAD) {
			time = 10;
			y = 160;
			aimy = 80;
		}
		vGetList.addElement(new int[]{x, y, type, speed, num, aimy, 5, time});
	}
	
	static void drawGetList(int drawLevel) {
		if (vGetList == null || vGetList.size() < 1) {
			return;
		}
		for (int i = 0; i < vGetList.size(); i++) {
			int[] getList = vGetList.elementAt(i);
			if (getList[7] > 0) {
				getList[7]--;
			}
			if (getList[7] <= 0) {
				getList[1] += getList[3];
			}
			switch (getList[2]) {
			case TYPE_TIME :
				Tools.addImage(Tools.D_RANK, 29, getList[0], getList[1], Tools.CENTER, Tools.TRANS_NONE, drawLevel);
				break;
			case TYPE_HP :
				Tools.addImage(Tools.D_RANK, 25, getList[0], getList[1], Tools.RIGHT_VCENTER, Tools.TRANS_NONE, drawLevel);
				Tools.addNum(getList[4], Tools.D_RANK, 26, getList[0], getList[1], 10, 0, Tools.LEFT_VCENTER, drawLevel);
				break;
			case TYPE_BULLET :
				Tools.addImage(Tools.D_RANK, 32, getList[0], getList[1], Tools.RIGHT_VCENTER, Tools.TRANS_NONE, drawLevel);
				Tools.addNum(getList[4], Tools.D_RANK, 24, getList[0], getList[1], 10, 0, Tools.LEFT_VCENTER, drawLevel);
				break;
			case TYPE_BIGHEAD :
				if (getList[7] > 4) {
					Tools.setScale(266, getList[1], getList[7] * 30, getList[7] * 30);
				}
				Tools.addImage(Tools.D_RANK, 22, 266, getList[1], Tools.CENTER, Tools.TRANS_NONE, drawLevel);
				break;
			case TYPE_MONEY :
				// Negative amounts use image 41 and are shown as their absolute value.
				Tools.addImage(Tools.D_RANK, getList[4] >= 0 ? 23 : 41, getList[0], getList[1], Tools.RIGHT_VCENTER, Tools.TRANS_NONE, drawLevel);
				Tools.addNum(Math.abs(getList[4]), Tools.D_RANK, 24, getList[0], getList[1], 10, 0, Tools.LEFT_VCENTER, drawLevel);
				break;
			}
			if (getList[1] <= getList[5]) {
				vGetList.removeElementAt(i);
				--i;
			}
		}
	}
	
	
	
	
	// 无敌时间
	static int invincibility;
	
	
	// 子弹无限
	static boolean maxBullet;
	
	//根据抛物线的高度确定初始化的y速度。
	public static float initSpeedY(float startY, float endY, float time) {
		// Continuous-motion estimate of the starting vertical speed so that, with +1 gravity per
		// frame, the arc reaches endY after `time` frames. For equal start and end y and time 20
		// it returns −10. The draw loops snap to the target on landing, so the small discrete
		// error does not matter.
		float speedy = (time * time - 2 * (endY - startY)) / (2 * time);
		return -speedy;
	}
	
	//炸弹飞行使用到的
	static Vector<float[]> vbombFire = new Vector();
	public static void addBombFire(float x, float y, float aimx, float aimy, int id) {
		float time;
		if (id == 3) {
			time = GameMath.getRandom(5, 10);
		} else {
			time = GameMath.getRandom(20, 30);
		}
		float sy = initSpeedY(y, aimy, time);
		// Slots: 0 and 1 position, 2 vertical speed, 3 and 4 target, 5 a random value, 6 frames
		// left for the horizontal step, 7 type, 8 scale rate 250 / time, 9 frames flown.
		vbombFire.addElement(new float[]{x, y,sy, aimx, aimy, GameMath.getRandom(2), time, id, 250.0f / time, 0.0f});
	}
	
	//绘制炸弹飞行
	public static void drawBombFire(int lev) {
		if (vbombFire == null || vbombFire.size() == 0) {
			return;
		}
		for (int i = 0; i < vbombFire.size(); i++) {
			float[] bomb = vbombFire.elementAt(i);
			
			// The horizontal step is the remaining distance divided by the frames left, so x
			// closes in as bomb[6] counts down to 1.
			float sx = (bomb[3] - bomb[0]) / bomb[6];
			
			bomb[0] += sx;
			bomb[1] += bomb[2];
			bomb[2] += 1.0f;
			if (bomb[2] > 0 && bomb[1] >= bomb[4]) {
				bomb[1] = bomb[4];
				bomb[0] = bomb[3];
			}
			if (bomb[6] > 1) {
				bomb[6] -= 1;
			}
			
			//确保绘图坐标不出现偏差
			int x = (int)bomb[0];
			int y = (int)bomb[1];
			
			//随飞行时间修改scale
			int scale;
			if (bomb[7] == 3) {
				scale = 50;
			} else {
				// Type 2 shrinks from 300% by 250 / time per frame down to 50%: with time 25 that
				// is 10 per frame, and it reaches 50 at landing. Type 3 stays at 50%.
				scale = (int) Math.max(50.0f, 300.0f - bomb[8] * bomb[9]);
			}
			Tools.setScale(x, y, scale, scale);
			//旋转的角度
			Tools.setRotate(x, y, (GCanvas.gameTime % 12) * 30);
			Tools.addImage(Tools.D_RANK,  bomb[7] == 2 ? 33 : 36, x , y, Tools.CENTER, Tools.TRANS_NONE, lev);
			// A bomb lands once it is falling and snapped onto its target. Type 2 starts the
			// screen-wide bursts and bombEnemy; type 3 damages a 150 px square with the current
			// gun's attack.
			if (bomb[2] > 0 && bomb[1] == bomb[4] && bomb[0] == bomb[3]) {
				switch ((int)bomb[7]) {
					case 2 : 
						isBombFullScreen = true;
						bombEnemy((int)bomb[0] - 100 / 2, (int)bomb[1] - 100 / 2, 100, 100);
						break;
					case 3 : 
						Effect.addEffect(bomb[0], bomb[1], 27, 0, false, 2000);
						mglBombEnemy((int)bomb[0] - 150 / 2, (int)bomb[1] - 150 / 2, 150, 150);
						break;
				}
				vbombFire.removeElementAt(i);
				--i;
			}
			bomb[9] += 1;
		}
	}
	
	
	static boolean isDrawGift;
	
	static boolean isBombFullScreen;
	static int bombFullScreenIndex;
	
	//BombFullScreen
	static void bombFullScreen() {
		// Adds four random explosions per frame for 11 frames (index 0 to 10); the last frame adds
		// one at the centre and stops.
		if (isBombFullScreen) {
			//创建4个爆炸的效果
			Effect.addEffect(GameMath.getRandom(UI.SCREEN_WIDTH), GameMath.getRandom(UI.SCREEN_HEIGHT), 27, 0, false, 2000);
			Effect.addEffect(GameMath.getRandom(UI.SCREEN_WIDTH), GameMath.getRandom(UI.SCREEN_HEIGHT), 27, 0, false, 2000);
			Effect.addEffect(GameMath.getRandom(UI.SCREEN_WIDTH), GameMath.getRandom(UI.SCREEN_HEIGHT), 27, 0, false, 2000);
			Effect.addEffect(GameMath.getRandom(UI.SCREEN_WIDTH), GameMath.getRandom(UI.SCREEN_HEIGHT), 27, 0, false, 2000);
			//声音处理
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_EXPLODE1);
			if (bombFullScreenIndex == 10) {
				Effect.addEffect(267, 160, 27, 0, false, 2000);
				isBombFullScreen = false;
				bombFullScreenIndex = 0;
			} else {
				bombFullScreenIndex++;
			}
		}
	}
	static void bombEnemy(int x, int y, int w, int h) {
		//全屏炸弹：消灭所有敌人
		if (vEnemy == null || vEnemy.size() == 0 || enemyNum == 0) {
			return;
		}
		
		int bombNum = 0;
		
		// Every living enemy on screen is killed whatever the rectangle, and each one is subtracted
		// from enemyNum; one already dying was counted when it died.
		for (int i = 0; i < vEnemy.size(); i++) {
			Enemy enemy = vEnemy.elementAt(i);
			// Enemies already dying are skipped. A kill uses the fly-away death when the model has
			// motion data 9, and otherwise the plain fall.
			if (enemy.hp <= 0) continue;
			
			//current hp 
			enemy.hp = 0;
			
			killNum++;
			bombNum ++;
			// 成就
			Data.ach[0].value++;
			Data.ach[1].value++;
			Data.ach[2].value++;
			Data.ach[15].value=0;
			int modelID = enemy.model;
			//没有状态9的动作帧时使用状态7
			if (Data.modelMotionData[modelID] != null && Data.modelMotionData[modelID][9] != null) {
				enemy.setStatus(Enemy.ST_DEAD_FLY);
			} else {
				enemy.setStatus(Enemy.ST_DEAD_PUT);
			}
			enemyNum--;
		}
		
		if (Message.me.canSendAgian(0)) {
			
			addDropList(267, 230, TYPE_GIFT, 1, 1);
		} else {
			// Outside the scripted mode, ach[14] records how many enemies this single bomb killed.
			Data.ach[14].value = bombNum;
		}
	}
	
	static void mglBombEnemy(int x, int y, int w, int h) {
		if (vEnemy == null || vEnemy.size() == 0 || enemyNum == 0) {
			return;
		}
		//如果机器人有血，再进行范围判断
		for (int i = 0; i < vEnemy.size(); i++) {
			Enemy enemy = vEnemy.elementAt(i);
			// Only the enemy's origin point is tested against the square; damage is the current
			// gun's attack, clamped at 0.
			if (GameMath.hit((int)enemy.x, (int)enemy.y , x, y, w, h) && enemy.hp > 0) {
				enemy.hp = Math.max(enemy.hp - gun.attack, 0);
				if (enemy.hp <= 0) {
					killNum++;
					// 成就
					Data.ach[0].value++;
					Data.ach[1].value++;
					Data.ach[2].value++;
					Data.ach[15].value=0;
					int modelID = enemy.model;
					//没有状态9的动作帧时使用状态7
					if (Data.modelMotionData[modelID] != null && Data.modelMotionData[modelID][9] != null) {
						enemy.setStatus(Enemy.ST_DEAD_FLY);
					} else {
						enemy.setStatus(Enemy.ST_DEAD_PUT);
					}
					enemyNum--;
				}
			}
		}
	}
	
	
	static Vector<float[]> vEnemyBomb = new Vector();
	
	public static void addEnemyBomb(float x, float y, float aimx, float aimy, int id, int atk, int hp) {
		float time;
		time = GameMath.getRandom(20, 30);
		float sy = initSpeedY(y, aimy, time);
		// Same layout as vbombFire up to slot 8. Slot 9 starts at time and counts down, and slots
		// 10 and 11 hold the attack and the bomb's own hp.
		vEnemyBomb.addElement(new float[]{x, y,sy, aimx, aimy, GameMath.getRandom(2), time, id, 250.0f / time, time, atk, hp});
	}
	
	public static void drawEnemyBomb(int lev) {
		if (vEnemyBomb == null || vEnemyBomb.size() == 0) {
			return;
		}
		for (int i = 0; i < vEnemyBomb.size(); i++) {
			float[] bomb = vEnemyBomb.elementAt(i);
			
			float sx = (bomb[3] - bomb[0]) / bomb[6];
			
			bomb[0] += sx;
			bomb[1] += bomb[2];
			bomb[2] += 1.0f;
			if (bomb[2] > 0 && bomb[1] >= bomb[4]) {
				bomb[1] = bomb[4];
				bomb[0] = bomb[3];
			}
			if (bomb[6] > 1) {
				bomb[6] -= 1;
			}
			
			//确保绘图坐标不出现偏差
			int x = (int)bomb[0];
			int y = (int)bomb[1];
			
			int scale;
			// With the countdown in slot 9, scale starts at max(50, 280 − 250) = 50 and grows
			// toward 280 as the bomb nears the player.
			scale = (int) Math.max(50.0f, 280.0f - bomb[8] * bomb[9]);
			
			Tools.setScale(x, y, scale, scale);
			//旋转的角度
			Tools.setRotate(x, y, (GCanvas.gameTime % 12) * 30);
			
			Tools.addImage(Tools.D_RANK, bomb[7] == 0 ? 36 : bomb[7] == 1 ? 37 : 38, x, y, Tools.CENTER, Tools.TRANS_NONE, lev);
			
			if (bomb[2] > 0 && bomb[1] == bomb[4] && bomb[0] == bomb[3]) {
				
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_EXPLODE1);
				// 添加动画
				Effect.addEffect(x, y, 27, 0, false, 2000);
				// A bomb that lands hurts the player through injure with its stored attack; bombs
				// shot down in time are removed without harm.
				injure((int)bomb[10]);
				vEnemyBomb.removeElementAt(i);
				--i;
			}
			bomb[9] -= 1;
		}
	}
	
	//炸弹被打
	
	static void shotEnemyBomb(int x, int y, int atk) {
		if (vEnemyBomb == null || vEnemyBomb.size() == 0) {
			return;
		}
		for (int i = 0; i < vEnemyBomb.size(); i++) {
			float[] bomb = vEnemyBomb.elementAt(i);
			// The hit box is 100 px square around the bomb. A decoration whose base is more than
			// 50 px below the bomb centre blocks the shot; decY −1 never blocks.
			if (GameMath.hit(x, y , (int)bomb[0] - 100 / 2, (int)bomb[1] - 100 / 2, 100, 100)) {
				// 被装饰物挡住
				if (decY > bomb[1] + 50) {
					continue;
				}
				bomb[11] = Math.max(bomb[11]-atk, 0);
				if (bomb[11] <= 0) {
					Effect.addEffect(bomb[0], bomb[1],  27, 0, false, 2000);
					vEnemyBomb.removeElementAt(i);
					--i;
				}
			}
		}
	}
	
	//装饰物
	
	static int shotDecorations(int m, int n) {
		// Each decoration's box is its object rectangle offset by the decoration position and
		// anchored at the bottom. Hits inside the hollow rectangle in decData slots 4 to 7 pass
		// through. The base y of the last blocking decoration in decData order is returned, or −1.
		if (Map.decData == null) {
			System.out.println("没有装饰物数据!!!!!!!!!!");
			return -1;
		}
		int _decY = -1;
		for (int i = 0; i < Map.decData.length; i++) {
			short decObjId = Map.decData[i][0];
			short decX = Map.decData[i][1];
			short decY = Map.decData[i][2];
			int objId = Map.getObjIndex(decObjId);
			
			if (objId == -1) {
				continue;
			}
			short x = Map.objData[objId][3];
			short y = Map.objData[objId][4];
			short w = Map.objData[objId][5];
			short h = Map.objData[objId][6];

			if (GameMath.hit(m, n, decX + x, decY + y - h, w, h)) {
				// 击中装饰物的镂空区域时不算挡住
				if (GameMath.hit(m, n, decX + x + Map.decData[i][4], decY + y - h + Map.decData[i][5], Map.decData[i][6], Map.decData[i][7])) {
					continue;
				}
				Effect.addEffect(m, n, 23, 0, false, 1000);
				_decY = decY + y;
			} else {
				continue;
			}
		}
		return _decY;
	}
	
	//教学图片
	static Vector<int[]> vTeachImage = new Vector();
	/**
	 * Slots: image id, x, y, angle.
	 */
	static void addTeachImage(int teachImgId, int x, int y ,int angle) {
		vTeachImage.addElement(new int[] {teachImgId, x, y, angle});
	}
	static void removeTeachImage(int teachImgId) {
		// Removes only the first entry with this id; the break ends the loop after it.
		if (vTeachImage == null) {
			return;
		}
		for (int i = 0; i < vTeachImage.size(); i++) {
			if (teachImgId == vTeachImage.elementAt(i)[0]) {
				vTeachImage.removeElementAt(i);
				--i;
				break;
			}
		}
	}
	static void drawTeachImage(int lev) {
		if (vTeachImage == null) {
			return;
		}
		for (int i = 0; i < vTeachImage.size(); i++) {
			int[] temp = vTeachImage.elementAt(i);
			// 图14闪烁
			if (temp[0] == 14) {
				if ((GCanvas.gameTime % 4) / 2 == 0) {
					continue;
				}
			}
			if (temp[0] == 0) {
				Tools.setAlpha(60);
				Tools.setScale(temp[1] + offX + 175, temp[2] + offY + 123, 300, 300);
				Tools.setRotate(temp[1] + offX + 175, temp[2] + offY + 123 ,temp[3] * (GCanvas.gameTime) % 360);
			} else {
				Tools.setRotate(temp[1] + offX, temp[2] + offY ,temp[3]);
			}
			if (temp[0] == 19) {
				Tools.addImage(Tools.D_TEACH, temp[0], temp[1] + offX, temp[2] + offY, ((GCanvas.gameTime % 4) / 2) * 64, 0, 64, 58, Tools.TOP, Tools.TRANS_NONE, lev);
			} else {
				Tools.addImage(Tools.D_TEACH, temp[0], temp[1] +  offX , temp[2] + offY, Tools.TOP, Tools.TRANS_NONE, lev);
			}
		}
	}
	
	//手势教学
	static void setGesture(int x1, int y1, int x2, int y2, int type) {
		gestureType = type;
		gesturePos[0] = x1;
		gesturePos[1] = y1;
		gesturePos[2] = x2;
		gesturePos[3] = y2;
		gestureIndex = 0;
		isGesture = true;
	}
	static void removeGestrue() {
		isGesture = false;
	}
	
	/**
	 * Type 0 bobs the hand up and down over 11 frames. Type 1 moves it from the first point to the
	 * second in eight integer steps and holds for six frames: for dx 100 the step is 12, frame 8
	 * is at 96 and frame 9 jumps to 100.
	 */
	static void drawGesture(int lev) {
		if (isGesture) {
			int addX = -8;
			int addY = -8;
			int[][] moveXY = null;
			byte[] motion = null;
			switch (gestureType) {
				case 0 : 
					moveXY = new int[2][];
					moveXY[0] = new int[11];
					moveXY[1] = new int[]{-21, -14, -7, 0, 0, 0, 0, 0, 0, -7, -14};
					motion = new byte[11];
					break;
				case 1 : 
					int dx = gesturePos[2]-gesturePos[0];
					int dy = gesturePos[3]-gesturePos[1];
					int	stepX = dx / 8;
					int	stepY = dy / 8;
					moveXY = new int[2][];
					moveXY[0] = new int[]{0, stepX,stepX*2,stepX*3,stepX*4,stepX*5,stepX*6,stepX*7,stepX*8,dx,dx,dx,dx,dx,dx};
					moveXY[1] = new int[]{0, stepY,stepY*2,stepY*3,stepY*4,stepY*5,stepY*6,stepY*7,stepY*8,dy,dy,dy,dy,dy,dy};
					motion = new byte[15];
					break;
			}
			Tools.addImage(Tools.D_TEACH, 0, offX + moveXY[0][gestureIndex] + gesturePos[0] + addX,
					offY + moveXY[1][gestureIndex] + gesturePos[1] + addY, 
					Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
			if (++gestureIndex >= motion.length) {
				gestureIndex = 0;
			}
		}
	}
	
	//指定区域
	static int[] aimPos;
	static void setAimPos(int x, int y) {
		// A 40 px box centred on the given point, which checkAimPos tests against the aim.
		aimPos = new int[]{x-20, y-20, 40, 40};
	}
	
	static void checkAimPos() {
		if (aimPos == null) {
			return;
		}
		// When the aim enters the box, it snaps to the box centre, touches are cleared, the
		// aim-move lessons finish and the fire lesson starts with the fire button masked; clearing
		// aimPos makes this happen once.
		if (GameMath.inArea(new int[]{aimPos[0], aimPos[1], aimPos[2], aimPos[3]}, new int[]{aimX, aimY})) {
			aimX = aimPos[0] + 20;
			aimY = aimPos[1] + 20;
			resetAllKey();
			aimPos = null;
			Engine.teachFinished(Engine.MOVEAIM, 5);
			Engine.teachFinished(Engine.MOVEAIM, 6);
			removeGestrue();
			setPiercedMask(449, 243, 69, 67, true);
			Engine.toTeach(Engine.FIRE);
		}
	}

	//区域教学
	
	static boolean isPiercedMask;
	static void setPiercedMask(int x, int y, int w, int h, boolean is) {
		pmx = x;
		pmy = y;
		pmw = w;
		pmh = h;
		isPiercedMask = is;
	}
	
	static void drawPiercedMask(int lev) {
		if (isPiercedMask) {
			// Darkens the screen except for the stored rectangle.
			Tools.drawPiercedMask(pmx, pmy, pmw, pmh, 0xAA000000, lev);
		}
	}
	
	//修复护甲
	
	static void repairAllArmor() {
		// Restores every armor in Data, not only the one equipped, to its full addDefence.
		if (repairArmor) {
			for (int i = 0; i < Data.armor.length; i++) {
				Data.armor[i].defence = Data.armor[i].addDefence;
			}
		}
	}
	
	//换主枪
	static void changMainGun(int curId, int toId) {
		// Marks the target gun as bought and equipped. Unlike changMainGunFirstNotBuy, it also
		// updates gunId_primary.
		Data.mainGuns[curId].isEquip = false;
		Data.mainGuns[toId].isBuy = true;
		Data.mainGuns[toId].isEquip = true;
		GCanvas.sound.playMusicFromSoundPool(Data.mainGuns[curId].reloadSound);
		gun = Data.mainGuns[toId];
		// the rank's main gun from now on, with its image for the supply screen
		gunId_primary = toId;
		Tools.loadImages(Tools.D_WEAPON, new String[]{toId + 42 + ""});
	}
	//换第一枪不购买
	static void changMainGunFirstNotBuy(int curId, int toId) {
		// Unmarks curId as bought and equips toId, but leaves gunId_primary unchanged.
		Data.mainGuns[curId].isBuy = false;
		Data.mainGuns[curId].isEquip = false;
		Data.mainGuns[toId].isBuy = true;
		Data.mainGuns[toId].isEquip = true;
		GCanvas.sound.playMusicFromSoundPool(Data.mainGuns[curId].reloadSound);
		gun = Data.mainGuns[toId];
	}
	
	static int giftIndex;
	//绘制礼物动画
	static void drawGift(int lev) {
		if (!isDrawGift) {
			return;
		}
		int x = 267;
		int y = 160;
		Tools.addRect(0, 0, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT, true, Tools.LEFT_TOP, 0x88000000, lev);
		// Frames 0 and 1 scale the gift to 30% and 60%, frames 2 and 3 squash it to 100×80, and
		// the background spins 20° per frame from frame 5. Later frames swap box images and flash
		// image 5.
		if (giftIndex < 2) {
			Tools.setScale(x, y, giftIndex * 30 + 30, giftIndex * 30 + 30);
		}
		if (giftIndex > 4) {
			Tools.setRotate(x, y, (giftIndex * 20) % 360);
		}
		Tools.addImage(Tools.D_TEACH, 0, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		if (giftIndex < 2) {
			Tools.setScale(x, y, giftIndex * 30 + 30, giftIndex * 30 + 30);
			Tools.addImage(Tools.D_TEACH, 20, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 4) {
			Tools.setScale(x, y, 100, 80);
			Tools.addImage(Tools.D_TEACH, 20, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 5) {
			Tools.addImage(Tools.D_TEACH, 21, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 6) {
			Tools.addImage(Tools.D_TEACH, 20, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 7) {
			Tools.addImage(Tools.D_TEACH, 22, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 8) {
			Tools.addImage(Tools.D_TEACH, 23, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 13) {
			Tools.addImage(Tools.D_TEACH, 22, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			if (giftIndex > 9 && giftIndex < 12) {
				if (giftIndex == 11) {
					Tools.setAlpha(50);
				}
				Tools.addImage(Tools.D_TEACH, 5, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			}
		} else if (giftIndex < 16) {
			Tools.addImage(Tools.D_TEACH, 24, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			// Alpha 100 − |14 − giftIndex| × 50 gives 50, 100 and 50 for frames 13 to 15, a pulse
			// that peaks in the middle.
			Tools.setAlpha(100 - Math.abs(14-giftIndex)*50);
			Tools.addImage(Tools.D_TEACH, 5, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 17) {
			Tools.addImage(Tools.D_TEACH, 22, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 20) {
			Tools.addImage(Tools.D_TEACH, 24, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			Tools.setAlpha(100 - Math.abs(18-giftIndex)*50);
			Tools.addImage(Tools.D_TEACH, 5, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 21) {
			Tools.addImage(Tools.D_TEACH, 22, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 24) {
			Tools.addImage(Tools.D_TEACH, 24, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			Tools.setAlpha(100 - Math.abs(22-giftIndex)*50);
			Tools.addImage(Tools.D_TEACH, 5, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 25) {
			Tools.addImage(Tools.D_TEACH, 22, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else if (giftIndex < 27){
			Tools.addImage(Tools.D_TEACH, 24, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			Tools.setAlpha((giftIndex-25)*50);
			Tools.addImage(Tools.D_TEACH, 5, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		} else {
			Tools.addImage(Tools.D_TEACH, 24, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
			Tools.addImage(Tools.D_TEACH, 5, x, 110, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		}
		
		
		giftIndex++;
		// Frame 26 ends the gift animation and opens teach step 12, masked, if it runs. The sound plays at frame 6.
		if (giftIndex == 26) {
			isDrawGift = false;
			Engine.toTeach(Engine.TOUCHGUN);
			setPiercedMask(0, 0, 0, 0, Engine.isTeach && Engine.teachType == Engine.TOUCHGUN);
		}
		if (giftIndex == 6) {
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_GETGIFT);
		}
	}
	
	/**
	 * Frames left of enlarged heads, set to 200 by a big-head drop and counted down in draw.
	 */
	static int bigHeadTime;
	static final int bigHeadTimeMax = 200;
	
}
