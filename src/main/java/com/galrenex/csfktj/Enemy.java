package com.galrenex.csfktj;

/**
 * Each frame, run() keeps a fixed order: hit areas and mirroring are updated, then Model.run, then
 * frame events, then movement, and the AI runs last. Speeds and statuses that an AI order sets in
 * runAI are therefore first applied by move() on the next frame.
 */
public class Enemy extends Model
{
	/**
	 * These type codes pick the AI routine in runAI, the mirroring rule in getMir, the NPC money
	 * penalty in isDead, and the random drop in dropList.
	 */
	public static final byte TYPE_ENEMY = 0;
	public static final byte TYPE_BIRD = 1;
	public static final byte TYPE_DOG = 2;
	public static final byte TYPE_NPC = 3;
	/**
	 * The speed methods only ever assign DIR_LEFT or DIR_RIGHT, and the arrival tests compare x
	 * against aimX only for those two values.
	 */
	public static final byte DIR_UP = 0;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;
	/**
	 * ST_ROLL and ST_SQUAT also serve as indexes into Data.modelMotionData[model], so the order of
	 * these codes must match the motion tables.
	 */
	public static final byte ST_STAND = 0;
	public static final byte ST_SQUAT = 1;
	public static final byte ST_MOVE = 2;
	public static final byte ST_FIRE_STAND = 3;
	public static final byte ST_FIRE_SQUAT = 4;
	public static final byte ST_RELOAD = 5;
	public static final byte ST_ROLL = 6;
	public static final byte ST_DEAD_PUT = 7;
	public static final byte ST_DEAD_FACEUP = 8;
	public static final byte ST_DEAD_FLY = 9;
	public static final byte ST_FADE_IN = 10;
	public static final byte ST_FADE_OUT = 11;
	public static final byte ST_RISE = 12;
	public static final byte ST_RUNTOME = 13;
	/**
	 * Horizontal step per frame for walking; rolling doubles it to 10.
	 */
	public static final byte SPEED = 5;
	int dbID;
	byte attack;
	int hpMax;
	int hp;
	boolean neverInjure;
	/**
	 * runToMe stops at this y line; ST_RUNTOME moves down 5 per frame until it gets there.
	 */
	static int meY = 310;
	boolean needToStandIn;
	/**
	 * Frames that attack step 0 waits before the first reload; frequency is the number of frames
	 * between later shots.
	 */
	short baseHoldTime;
	short frequency;
	/**
	 * Shots left; every shot takes one away, including the first shot fired from step 0.
	 */
	byte attackTimes;
	/**
	 * Frame counter shared by all the static AI orders; 0 marks an order's first call, and
	 * finish() sets it back to 0.
	 */
	int waitTime;
	int attackStep;
	float speedX;
	float speedY;
	/**
	 * Position in this enemy's AI order list, passed to Data.ai[ai].run; finish() moves it on by
	 * one.
	 */
	int orderIndex;
	float aimX;
	float aimY;
	byte aiType1;
	byte aiType2;
	byte ai;
	short addHp;
	/**
	 * Spawn point, and the target of back().
	 */
	float bx;
	float by;
	int type;
	boolean isRolling;
	boolean canRolling;
	boolean isSquat;
	boolean canSquat;
	/**
	 * Rows of area used as the head and body hit boxes: 1 and 0 when standing, 3 and 2 when
	 * squatting.
	 */
	int headAreaIndex;
	int bodyAreaIndex;
	
	/**
	 * Stats come from row i_dbid of Data.enemyData, columns 0 to 8.
	 */
	public Enemy(int i_dbid, int i_x, int i_y, int i_type)
	{
		neverInjure = false;
		this.dbID = i_dbid;
		model = (short)Data.enemyData[i_dbid][0];
		attack = (byte)Data.enemyData[i_dbid][1];
		// Base HP is raised by 30% with integer math, e.g. 100 becomes 130.
		hpMax = Data.enemyData[i_dbid][2] * 130 / 100;
		baseHoldTime = (short)Data.enemyData[i_dbid][3];
		frequency = (short)Data.enemyData[i_dbid][4];
		attackTimes = (byte)Data.enemyData[i_dbid][5];
		aiType1 = (byte)Data.enemyData[i_dbid][6];
		aiType2 = (byte)Data.enemyData[i_dbid][7];
		addHp = (short)Data.enemyData[i_dbid][8];
		// The last digit of gameRank scales the per-rank bonus: with gameRank 23 and addHp 10, n
		// is 3 and 130 becomes 160, which is written to both hpMax and hp.
		int n = Rank.gameRank % 10;
		hp = hpMax += addHp * n;
		canRolling = getCanRolling();
		canSquat = getCanSquat();
		x = bx = i_x;
		y = by = i_y;
		type = i_type;
		super.init(model, i_x, i_y, ST_STAND, dir != DIR_LEFT);
		hp = hpMax;
		isRolling = false;
		isSquat = false;
		headAreaIndex = 1;
		bodyAreaIndex = 0;
		// Takes the standing hit-box values, the same as the non-squat branch of judgeSquat.
		scaleFrame_value[2] = area[headAreaIndex][1];
		scaleFrame_value[3] = area[bodyAreaIndex][3];
	}
	
	void paint(int i_upDown)
	{
		// The draw order follows the current y plus the caller's offset.
		int drawLevel = (int)(i_upDown + y);
		setDrawLevel(drawLevel);
		super.paint();
	}
	
	void run()
	{
		judgeSquat();
		getMir();
		super.run();
		runFrameEventOrder();
		move();
		runAI();
	}
	
	void judgeSquat()
	{
		// Both squat statuses switch to the lower hit boxes.
		if (curStatus == ST_SQUAT || curStatus == ST_FIRE_SQUAT)
		{
			headAreaIndex = 3;
			bodyAreaIndex = 2;
			scaleFrame_value[2] = area[headAreaIndex][1];
			scaleFrame_value[3] = area[bodyAreaIndex][3];
		}
		else
		{
			headAreaIndex = 1;
			bodyAreaIndex = 0;
			scaleFrame_value[2] = area[headAreaIndex][1];
			scaleFrame_value[3] = area[bodyAreaIndex][3];
		}
	}
	
	void move()
	{
		// held while an achievement banner pauses the AI, as runAI is
		if (locked || Engine.isTeach || Rank.achievementing)
		{
			return;
		}
		switch (curStatus)
		{
		case ST_MOVE:
		case ST_ROLL:
			x += speedX;
			y += speedY;
			break;
		case ST_RUNTOME:
			y += 5.0f;
		}
	}
	
	void getMir()
	{
		// Birds, dogs and NPCs always flip by facing. Other enemies flip only while moving or
		// rolling and otherwise use unflipped frames.
		if (type == TYPE_BIRD || type == TYPE_DOG || type == TYPE_NPC)
		{
			isMirror = dir != DIR_LEFT;
			return;
		}
		if (curStatus == ST_MOVE || curStatus == ST_ROLL)
		{
			isMirror = dir != DIR_LEFT;
		}
		else
		{
			isMirror = false;
		}
	}
	
	boolean getCanRolling()
	{
		// A model can roll only if its motion table has an ST_ROLL entry.
		return Data.modelMotionData[model][ST_ROLL] != null;
	}
	
	boolean getCanSquat()
	{
		return Data.modelMotionData[model][ST_SQUAT] != null;
	}
	
	/**
	 * The first call only computes the speeds. Later calls finish once x reaches or passes aimX in
	 * the facing direction, so the stop can overshoot by up to one step, and y is never tested.
	 * Until then they keep the move or roll status set.
	 */
	public static void moveToAim(Enemy enemy)
	{
		if (enemy.waitTime == 0)
		{
			enemy.getSpeedXY();
		}
		else if ((enemy.dir == DIR_LEFT && enemy.x <= enemy.aimX) || (enemy.dir == DIR_RIGHT && enemy.x >= enemy.aimX))
		{
			enemy.finish();
			return;
		}
		else if (enemy.curStatus != ST_ROLL && enemy.curStatus != ST_MOVE)
		{
			enemy.setStatus((!enemy.isRolling) ? ST_MOVE : ST_ROLL);
		}
		enemy.waitTime++;
	}
	
	public static void walkToAim(Enemy enemy)
	{
		if (enemy.waitTime == 0)
		{
			enemy.getWalkSpeedXY();
		}
		else if ((enemy.dir == DIR_LEFT && enemy.x <= enemy.aimX) || (enemy.dir == DIR_RIGHT && enemy.x >= enemy.aimX))
		{
			enemy.finish();
			return;
		}
		else if (enemy.curStatus != ST_MOVE)
		{
			enemy.setStatus(ST_MOVE);
		}
		enemy.waitTime++;
	}
	
	public static void rollToAim(Enemy enemy)
	{
		if (enemy.waitTime == 0)
		{
			enemy.getRollSpeedXY();
		}
		else if ((enemy.dir == DIR_LEFT && enemy.x <= enemy.aimX) || (enemy.dir == DIR_RIGHT && enemy.x >= enemy.aimX))
		{
			enemy.finish();
			return;
		}
		else if (enemy.curStatus != ST_ROLL)
		{
			enemy.setStatus(ST_ROLL);
		}
		enemy.waitTime++;
	}
	
	/**
	 * The stop test uses y against meY only; the first call just records the start y.
	 */
	public static void runToMe(Enemy enemy)
	{
		if (enemy.waitTime == 0)
		{
			enemy.begineY = enemy.y;
		}
		else if (enemy.y >= meY)
		{
			enemy.finish();
			return;
		}
		else if (enemy.curStatus != ST_RUNTOME)
		{
			enemy.setStatus(ST_RUNTOME);
		}
		enemy.waitTime++;
	}
	
	public static void back(Enemy enemy)
	{
		// Rolling is switched off, so the trip home always uses walking speed.
		if (enemy.waitTime == 0)
		{
			enemy.isRolling = false;
			enemy.setAimXY(enemy.bx, enemy.by);
			enemy.getSpeedXY();
		}
		else if ((enemy.dir == DIR_LEFT && enemy.x <= enemy.aimX) || (enemy.dir == DIR_RIGHT && enemy.x >= enemy.aimX))
		{
			enemy.finish();
			return;
		}
		else if (enemy.curStatus != ST_MOVE)
		{
			enemy.setStatus(ST_MOVE);
		}
		enemy.waitTime++;
	}
	
	/**
	 * The status is set only once. The order finishes when that status's animation reports it is
	 * over.
	 */
	public static void action(Enemy enemy, int action)
	{
		if (enemy.curStatus != action)
		{
			enemy.setStatus((byte)action);
		}
		if (enemy.curStatus == action && enemy.isStatusOver)
		{
			enemy.finish();
		}
	}
	
	public static void setStatus(Enemy enemy, int status)
	{
		enemy.setStatus((byte)status);
		enemy.finish();
	}
	
	/**
	 * The counter goes up before the test, so waitTime N finishes on the Nth call, and any N of 1
	 * or less finishes on the first call.
	 */
	public static void wait(Enemy enemy, int waitTime)
	{
		enemy.waitTime++;
		if (enemy.waitTime >= waitTime)
		{
			enemy.finish();
		}
	}
	
	/**
	 * Step 0 waits baseHoldTime frames, plays a reload, then fires the first shot. Step 1 cycles
	 * fire, reload and stand or squat, waits frequency frames, and fires again while attackTimes >
	 * 0, otherwise it finishes. With attackTimes 3 that makes three shots; with 0, step 0 still
	 * fires once.
	 */
	public static void attack(Enemy enemy)
	{
		switch (enemy.attackStep)
		{
		case 0:
			enemy.waitTime++;
			if (enemy.waitTime >= enemy.baseHoldTime)
			{
				if (enemy.curStatus != ST_RELOAD)
				{
					enemy.setStatus(ST_RELOAD);
				}
				if (enemy.isStatusOver && enemy.curStatus == ST_RELOAD)
				{
					enemy.setStatus(enemy.isSquat ? ST_FIRE_SQUAT : ST_FIRE_STAND);
					enemy.attackTimes--;
					enemy.attackStep++;
					enemy.waitTime = 0;
				}
			}
			break;
		case 1:
			if (enemy.isStatusOver && (enemy.curStatus == ST_FIRE_SQUAT || enemy.curStatus == ST_FIRE_STAND))
			{
				enemy.setStatus(ST_RELOAD);
			}
			if (enemy.isStatusOver && enemy.curStatus == ST_RELOAD)
			{
				enemy.setStatus(enemy.isSquat ? ST_SQUAT : ST_STAND);
			}
			if (enemy.curStatus == ST_SQUAT || enemy.curStatus == ST_STAND)
			{
				enemy.waitTime++;
				if (enemy.waitTime >= enemy.frequency)
				{
					if (enemy.attackTimes > 0)
					{
						enemy.attackTimes--;
						enemy.setStatus(enemy.isSquat ? ST_FIRE_SQUAT : ST_FIRE_STAND);
						enemy.waitTime = 0;
					}
					else
					{
						enemy.finish();
					}
				}
			}
			break;
		}
	}
	
	public static void stop(Enemy enemy)
	{
		enemy.setStatus(enemy.isSquat ? ST_SQUAT : ST_STAND);
		enemy.finish();
	}
	
	public static void stopStand(Enemy enemy)
	{
		enemy.setStatus(ST_STAND);
		enemy.finish();
	}
	
	public static void stopSquat(Enemy enemy)
	{
		enemy.setStatus(ST_SQUAT);
		enemy.finish();
	}
	
	void getRndValue()
	{
		// Each flag is drawn only when the model has the matching motion; otherwise it keeps its
		// earlier value.
		if (canRolling)
		{
			isRolling = GameMath.getRandom(1) == 0;
		}
		if (canSquat)
		{
			isSquat = GameMath.getRandom(1) == 0;
		}
	}
	
	/**
	 * Example: x=100, aimX=40, aimY−y=30, walking: xs is −5, dir is LEFT, move_time is 60/5=12,
	 * speedY is 2.5. When rolling, xs is −10, move_time is 6 and speedY is 5. When aimX equals x,
	 * dir is RIGHT and the whole y gap is covered in one frame.
	 */
	void getSpeedXY()
	{
		int xs = SPEED * (isRolling ? 2 : 1);
		if (!(aimX >= x))
		{
			xs = -xs;
		}
		speedX = xs;
		dir = aimX >= x ? DIR_RIGHT : DIR_LEFT;
		// The cast truncates, so the last partial step is dropped from the frame count; an aim
		// less than one step away still takes one frame.
		int move_time = Math.max(1, (int)Math.abs((aimX - x) / speedX));
		speedY = (aimY - y) / move_time;
	}
	
	/**
	 * Same as getSpeedXY, but always at walking speed, whatever isRolling holds.
	 */
	void getWalkSpeedXY()
	{
		int xs = SPEED;
		if (!(aimX >= x))
		{
			xs = -xs;
		}
		speedX = xs;
		dir = aimX >= x ? DIR_RIGHT : DIR_LEFT;
		int move_time = Math.max(1, (int)Math.abs((aimX - x) / speedX));
		speedY = (aimY - y) / move_time;
	}
	
	/**
	 * Same as getSpeedXY, but always at rolling speed.
	 */
	void getRollSpeedXY()
	{
		int xs = SPEED * 2;
		if (!(aimX >= x))
		{
			xs = -xs;
		}
		speedX = xs;
		dir = aimX >= x ? DIR_RIGHT : DIR_LEFT;
		int move_time = Math.max(1, (int)Math.abs((aimX - x) / speedX));
		speedY = (aimY - y) / move_time;
	}
	
	void setAimXY(float i_aimX, float i_aimY)
	{
		aimX = i_aimX;
		aimY = i_aimY;
	}
	
	/**
	 * Clearing waitTime lets the next order take its first-call branch.
	 */
	public void finish()
	{
		orderIndex++;
		waitTime = 0;
	}
	
	void runAI()
	{
		if (hp <= 0 || Engine.isTeach || Rank.achievementing || locked)
		{
			// During teaching, living enemies are made to stand on every frame instead of running
			// AI.
			if (hp > 0 && Engine.isTeach)
			{
				setStatus(ST_STAND);
			}
			return;
		}
		// Birds and dogs run their own routines with no order index; all other types step through
		// the order list.
		if (type == TYPE_BIRD)
		{
			Data.ai[ai].runBird(this);
		}
		else if (type == TYPE_DOG)
		{
			Data.ai[ai].runDog(this);
		}
		else
		{
			Data.ai[ai].run(this, orderIndex);
		}
	}
	
	boolean isDead()
	{
		// Returns true once a death animation has finished, and grants the rewards during that
		// same call.
		if ((curStatus == ST_DEAD_FLY || curStatus == ST_DEAD_FACEUP || curStatus == ST_DEAD_PUT) && isStatusOver)
		{
			if (type == TYPE_NPC)
			{
				// An NPC death costs 100 money, never taking the total below 0.
				Rank.money = Math.max(0, Rank.money - 100);
				Rank.addGetList((int)x, (int)y - 30, Rank.TYPE_MONEY, -100);
			}
			dropList();
			// In rank 0 at rpStep 6, when vEnemy holds one entry, a fixed set of money drops is
			// scattered and the money teaching step starts.
			if (Rank.gameRank == 0 && Rank.rpStep == 6 && Rank.vEnemy != null && Rank.vEnemy.size() == 1)
			{
				Rank.addDropList(210, 180, Rank.TYPE_MONEY, GameMath.getRandom(18, 25), 1);
				Rank.addDropList(210, 200, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(210, 190, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(210, 210, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(220, 200, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(190, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(180, 210, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(190, 190, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(230, 190, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(230, 180, Rank.TYPE_MONEY, GameMath.getRandom(8, 35), 1);
				Rank.addDropList(215, 200, Rank.TYPE_MONEY, GameMath.getRandom(28, 35), 2);
				Rank.addDropList(240, 200, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(240, 210, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(240, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(250, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(260, 210, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(240, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(250, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(230, 220, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Rank.addDropList(250, 210, Rank.TYPE_MONEY, GameMath.getRandom(18, 35), 1);
				Engine.toTeach(Engine.TOUCHMONEY);
			}
			return true;
		}
		return false;
	}
	
	void dropList()
	{
		// Only ordinary enemies can drop, with a 10% chance each, and the amount is halved with
		// integer division.
		if (!Message.me.canSendAgian(0) && type == TYPE_ENEMY && GameMath.percent(10))
		{
			Rank.addDropList((int)x, (int)y - 30, Rank.TYPE_MONEY, GameMath.getRandom(30, 55) / 2, 1);
		}
	}
	
	boolean isOut()
	{
		// enemyNum is reduced in the same call that reports the fade-out finished.
		if (curStatus == ST_FADE_OUT && isStatusOver)
		{
			Rank.enemyNum--;
			return true;
		}
		return false;
	}
	
	void runFrameEventOrder()
	{
		if (fEvent == null)
		{
			return;
		}
		// Each row of fEvent holds an opcode in column 0 and its arguments in the columns after
		// it.
		for (int i = 0; i < fEvent.length; i++)
		{
			switch (fEvent[i][0])
			{
			case 0:// 震屏
				Engine.setShake(fEvent[i][1], fEvent[i][2]);
				break;
			case 1:// 设置状态
				setStatus((byte)fEvent[i][1]);
				break;
			case 2:// 特效
			{
				int effectID = fEvent[i][1];
				int index = fEvent[i][2];
				// The x offset flips with the mirror. The layer from column 6 is added to y, so
				// the effect sorts like the enemy does.
				float addX = x + (isMirror ? -fEvent[i][3] : fEvent[i][3]);
				float addY = y + fEvent[i][4];
				boolean isTurnOver = false;
				if (fEvent[i][5] == 1)
				{
					isTurnOver = true;
				}
				int dl = Rank.getLayer(fEvent[i][6]);
				// Effect 25 ignores the listed index and picks one at random.
				if (effectID == 25)
				{
					index = GameMath.getRandom(2);
				}
				Effect.addEffect(addX, addY, effectID, index, isTurnOver, (int)(dl + y));
				break;
			}
			case 3:// 缩放
				Tools.setScale((int)x, (int)y, fEvent[i][1], fEvent[i][2]);
				break;
			case 4:// 旋转
				Tools.setRotate(x, y, fEvent[i][1]);
				break;
			case 5:// 透明度
				Tools.setAlpha(fEvent[i][1]);
				break;
			case 6:
				GCanvas.sound.playMusicFromSoundPool(fEvent[i][1]);
				break;
			case 7:
				// Passes this enemy's attack value to Rank.injure.
				Rank.injure(attack);
				break;
			case 8:
			{
				// The drop type cycles with gameTime, and big-head drops become money. In rank 0,
				// before the bomb teaching step, a big-head drop is forced after that swap, so it
				// stays. Birds drop 170 higher, with a last argument of 0.
				int p = GCanvas.gameTime % 5;
				if (p == Rank.TYPE_BIGHEAD)
				{
					p = Rank.TYPE_MONEY;
				}
				if (Rank.gameRank == 0 && Engine.teachEvent[Engine.BOMB] == 0)
				{
					p = Rank.TYPE_BIGHEAD;
					Engine.toTeach(Engine.TOUCHBIGHEAD);
				}
				if (p == Rank.TYPE_TIME)
				{
					p = Rank.TYPE_MONEY;
				}
				if (type == TYPE_BIRD)
				{
					Rank.addDropList((int)x, (int)y - 170, p, 20, 0);
				}
				else
				{
					Rank.addDropList((int)x, (int)y, p, 20, 1);
				}
				break;
			}
			case 9:
				// A bomb starts at the offset position and is aimed at the fixed point 267,350.
				Rank.addEnemyBomb(x + fEvent[i][2], y + fEvent[i][3], 267.0f, 350.0f, fEvent[i][1], attack, 2);
				break;
			case 10:
			{
				int loopFrame = fEvent[i][1];
				this.loopFrame = (byte)loopFrame;
				// A value of −1 means loop from the last frame of the motion.
				if (loopFrame == -1)
				{
					this.loopFrame = (byte)(motionLen - 1);
				}
				break;
			}
			case 11:
			{
				Engine.M249Fire(this, fEvent[i][1], fEvent[i][2], fEvent[i][3], fEvent[i][4] == 1);
				break;
			}
			}
		}
	}
	
	public static void setScale(Enemy enemy, int i)
	{
		// Only 0 and 1 set a scale, 100 and 75; any other value just finishes the order.
		if (i == 0)
		{
			enemy.setScale(-2, 100);
			enemy.tempScaleFrame_value = 100;
		}
		else if (i == 1)
		{
			enemy.setScale(-2, 75);
			enemy.tempScaleFrame_value = 75;
		}
		enemy.finish();
	}
	
	/**
	 * The aim is reset from the arguments on every call. Unlike moveToAim, arrival also sets the
	 * status to standing.
	 */
	public static void moveTo(Enemy enemy, int i_aimX, int i_aimY)
	{
		enemy.aimX = i_aimX;
		enemy.aimY = i_aimY;
		if (enemy.waitTime == 0)
		{
			enemy.getSpeedXY();
		}
		else
		{
			if ((enemy.dir == DIR_LEFT && enemy.x <= enemy.aimX) || (enemy.dir == DIR_RIGHT && enemy.x >= enemy.aimX))
			{
				enemy.setStatus(ST_STAND);
				enemy.finish();
				return;
			}
			if (enemy.curStatus != ST_MOVE)
			{
				enemy.setStatus(ST_MOVE);
			}
		}
		enemy.waitTime++;
	}
	
	/**
	 * Moves the enemy instantly and ends the order in the same call.
	 */
	public static void setPos(Enemy enemy, int i_x, int i_y)
	{
		enemy.x = i_x;
		enemy.y = i_y;
		enemy.finish();
	}
}
