/*
 * Static game-wide state and helpers: a screen flash and a vertical shake that are counted down
 * per frame, resource swaps between screens run once on a timer thread, touch routing to the
 * active screen and then to its button set, a fixed list of one-time tutorial steps, and counters
 * over owned guns, armor and rank scores. Screen swaps clear the current buttons, unload the old
 * image groups, load the new ones and call the next screen's init, which builds its own buttons
 * through initButton. loadCompleted goes false when a swap is scheduled and true once it has run.
 * Press, move and release share pressButtonId, so a release only fires the button that the press
 * hit.
 */
package com.galrenex.csfktj;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is static; the constructor only records the instance and the current canvas.
 */
public final class Engine {
	/**
	 * Set by the constructor, so it refers to the most recently built Engine.
	 */
	public static Engine me;
    GCanvas canvas;

	static Model[] sprite;
	static Timer timer;
	static boolean loadCompleted;
	/**
	 * Buttons of the current screen, built by initButton; null after clearButton, and every button
	 * routine checks for that.
	 */
	static Button[] buttons;
	
	public static final byte BUYGUN=0,EQUIPGUN=1,BUYBULLET=2,
										GOTOPLAY=3,MYHP=4,MOVEAIM=5,
										FIRE=6,SWAPGUN=7,BOMB=8,HELP=9,
										KILLFIRST=10,FIREBIRD=11,TOUCHGUN=12,TOUCHBIGHEAD=13,TOUCHMONEY=14,TOUCHGIFT=15;


	/**
	 * Twice the flash length in frames, because drawScreenFlash draws only on odd counts.
	 */
	static byte screenFlashTime=0;
    static int screenFlashColor = 0xff000000;	


	/**
	 * Frames of shake left; screenShake counts it down to zero.
	 */
	static int shakeTime;
	static int shakeWave=2;
	public static boolean gameFinish=false;
	
	static int spriteIndex;
	final static int maxStep=10;

	static int pressX,pressY,dragx,dragy;
	/**
	 * Id of the button hit by the last press, or -1; buttonMove and buttonReleased act only on a
	 * button with this same id.
	 */
	static byte pressButtonId=-1;
    static boolean isTeach ;
    static int teachType ;
    static int teachIndex ;
    /**
     * One flag per tutorial id: 0 means not yet shown, and teachFinished sets 1. The ids in use
     * run from 0 to 15.
     */
    static int teachEvent[] = new int[20];
	static final byte F_MAP = 0,F_SPRITE=1,F_BOMB=2,F_EFF=3,F_FG=4;

	static boolean layer[] = new boolean[10];
	public Engine(){
		me=this;
		this.canvas=GCanvas.me;
	}
	
	static void initGame(short[] dat){
		gameFinish=false;
	}

	
	/**
	 * Call once per frame. A positive count drops by one and a full-screen rect is drawn when the
	 * new count is odd. For example, setScreenFlash(3, c) stores 6, which gives draws at 5, 3 and
	 * 1, so three flashes on alternate frames. A negative count is never decremented, so its draw
	 * state stays the same on every call.
	 */
	static void drawScreenFlash(){
		if(screenFlashTime!=0){
	        if(screenFlashTime>0)screenFlashTime--;
	        if(screenFlashTime%2!=0)Tools.addRect(0,0,UI.SCREEN_WIDTH,UI.SCREEN_HEIGHT,true,Tools.LEFT_TOP,screenFlashColor,4000);

		}
	}
	static void setScreenFlash(int time,int color){
		// The product is cast to byte, so a time above 63 wraps around.
		screenFlashTime=(byte) (time*2);
        // color indexes six fixed ARGB values, white first and opaque black last; any other index
        // throws ArrayIndexOutOfBoundsException.
        screenFlashColor = new int[]{0xFFFFFFFF, 0xFFFF0000, 0xFF0000FF, 0xFFFFFF00, 0xFF00FF00, 0xFF000000}[color];
	}
	static void setShake(int time,int wave){
		shakeTime = time;
		shakeWave = wave;
	}
	/**
	 * Call once per frame. Rank.offY switches sign each frame while the shake lasts and goes back
	 * to 0 on the last tick. For example, setShake(4, 2) gives +2, -2, +2 and then 0.
	 */
	static void screenShake(){
	    if(shakeTime > 0){
            if(--shakeTime <= 0){
                shakeTime = 0;
                Rank.offY = 0;
            }else{
                if(shakeTime % 2 == 0)
                    Rank.offY = -shakeWave;
                else
                    Rank.offY = shakeWave;

            }
		}

	}
	
	public static int getShakeY(){
		// Depends only on the parity of GameActivity.gameIndex, not on shakeTime, so it keeps
		// alternating after a shake ends.
		return GameActivity.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
	}

	/**
	 * Unloads every image group that gameplay uses, drops all enemies and script events; the
	 * screen swaps that leave a rank call it before loading menu images.
	 */
	static void free(){
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.removeImageGroup(Tools.D_MODEL);
		Tools.removeImageGroup(Tools.D_BG);
		Tools.removeImageGroup(Tools.D_GUN_PRIMARY);
		Tools.removeImageGroup(Tools.D_GUN_SECONGARY);
		Rank.vEnemy.removeAllElements();
		Script.events=null;
	}

	static void drawShandow(int x,int y,int w,int h,int color,int drawLevel){
		
		// Converts the centre point to the top-left corner that LEFT_TOP expects, so the full
		// ellipse is centred on (x, y).
		Tools.addARC(x-w/2, y-h/2, w, h, 0, 360, true, Tools.LEFT_TOP, color,drawLevel);
	}
	//纯色背景
	static void drawColorScreenBG(int color,int drawLevel){
		Tools.addRect(0, 0, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT, true, Tools.LEFT_TOP, color,drawLevel);
	}

	private static byte nextState;
	public static byte SM_type;
	static final byte 
		SM_OPEN					=	0,
		SM_OPEN_RANK			=	1,
		SM_LOGO_MENU			=	2,
		SM_MENU_SELECTRANK		=	3,
		SM_SELECTRANK_MENU		=	4,
		SM_SELECTRANK_WEAPON	=	5,
		SM_WEAPON_SELECTRANK	=	6,
		SM_WEAPON_RANK			=	7,
		SM_RANK_RANK			=	8,
		SM_RANK_SELECTRANK		=   9,
		SM_RANK_MIDMENU         =   10,
		SM_MIDMENU_RANK         =   11,
		SM_RANK_MENU			=	12,		
		SM_RANK_WEAPON			=   13,		
		SM_MENU_ACH			    =	14,
		SM_ACH_MENU			    =	15,
		SM_WEAPON_SHOP			=	16,
		SM_SHOP_WEAPON			=	17,
		SM_LOGIN_MENU			=	18,
		SM_LOGO_LOGIN			=	19,
		SM_RANK_SHOP			=	20,
		SM_SHOP_RANK			=	21,
		SM_MENU_HELP            =   22,
		SM_HELP_MENU            =   23,
		SM_RANK_PAY            =   24,
		SM_PAY_RANK            =   25,
		SM_WEAPON_PAY            =   26,
		SM_PAY_WEAPON            =   27,
		SM_PAY_MENU            =   28,
		SM_LOGIN_SELECTRANK   =29;
	
	/**
	 * Puts the canvas into state 13 and records which swap to run; the swap itself runs later
	 * through sourceManager.
	 */
	public static void toNextStatus(byte type) {
        GCanvas.setST((byte) 13,0);
        SM_type = type;
	}
	
	// Runs the resource switch for the given transition on a timer thread, then flags completion
	public static void sourceManager(final int type){
		loadCompleted=false;
        // The local t keeps a reference for the task to cancel its own timer, because the field is
        // set to null as soon as the task is scheduled.
        final Timer t = timer = new Timer();
        // Runs once, GameActivity.sleepTime milliseconds later, on the timer's own thread, so the
        // loaders below run off the calling thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A type with no matching case loads nothing but still sets loadCompleted.
                switch(type){
                case SM_OPEN:
                    sm_open();
                    break;
                case SM_OPEN_RANK:
                    sm_open_rank();
                    break;
                case SM_LOGO_MENU:
                    sm_logo_menu();
                    break;
                case SM_MENU_SELECTRANK:
                    sm_menu_selectrank();
                    break;
                case SM_SELECTRANK_MENU:
                    sm_selectrank_menu();
                    break;
                case SM_SELECTRANK_WEAPON:
                    sm_selectrank_weapon();
                    break;
                case SM_WEAPON_SELECTRANK:
                    sm_weapon_selectrank();
                    break;
                case SM_WEAPON_RANK:
                    sm_weapon_rank();
                    break;
                case SM_RANK_RANK:
                    sm_rank_rank();
                    break;
                case SM_RANK_SELECTRANK:
                    sm_rank_selectRank();
                    break;
                case SM_RANK_MIDMENU:
                    sm_rank_midMenu();
                    break;
                case SM_MIDMENU_RANK:
                    sm_midMenu_rank();
                    break;
                case SM_RANK_MENU:
                    sm_rank_menu();
                    break;
                case SM_RANK_WEAPON:
                    sm_rank_weapon();
                    break;
                case SM_MENU_ACH:
                    sm_menu_ach();
                    break;  
                case SM_ACH_MENU:
                    sm_ach_menu();
                    break;
                case SM_WEAPON_SHOP:
                    sm_weapon_shop();
                    break;
                case SM_SHOP_WEAPON:
                    sm_shop_weapon();
                    break;
                case SM_LOGIN_MENU:
                    sm_login_menu();
                    break;
                case SM_LOGO_LOGIN:
                    sm_logo_login();
                    break;
                case SM_RANK_SHOP:
                    sm_rank_shop();
                    break;
                case SM_SHOP_RANK:
                    sm_shop_rank();
                    break;
                case SM_LOGIN_SELECTRANK:
                    sm_login_selectrank();
                    break;
                case SM_MENU_HELP:
                	sm_menu_help();
                	break;
                case SM_HELP_MENU:
                	sm_help_menu();
                	break;
                case SM_RANK_PAY:
                	sm_rank_paymoney();
                	break;
                case SM_PAY_RANK:
                	sm_paymoney_rank();
                	break;
                case SM_WEAPON_PAY:
                	sm_weapon_paymoney();
                	break;
                case SM_PAY_WEAPON:
                	sm_paymoney_weapon();
                	break;
                case SM_PAY_MENU:
                	sm_paymoney_menu();
                	break;
                }                 
                loadCompleted=true;
                // this timer's one task is done: its thread ends
                t.cancel();
            }
        },GameActivity.sleepTime);

        timer=null;
	}
	/**
	 * First load: images, model and object data, the AI script, sounds and saved records, in that
	 * order. After that, the daily reward state is set from the saved date.
	 */
	public static void sm_open(){
        Tools.loadImages(Tools.D_OPEN);
        Tools.loadImages(Tools.D_PUBLIC);
        Tools.loadImages(Tools.D_MODEL);
        Data.loadModelData();
        Data.loadDB();
        Data.ai=AI.loadScript("bin/ai");
        Data.loadObjData();
        Sound.loadSoundPoolRes();
        Record.readSmsDB();
        Record.readDB();
        // When checkDay returns 2 or more, the reward progress resets to six zeros as well as
        // clearing haveGet; a result of exactly 1 only clears haveGet.
        if(GameActivity.checkDay(GameActivity.c, GameActivity.lastYear, GameActivity.lastMonth, GameActivity.lastDay) >= 2){
            UI.haveGet = false;
            UI.isGet = new int[6];
        }else if(GameActivity.checkDay(GameActivity.c, GameActivity.lastYear, GameActivity.lastMonth, GameActivity.lastDay) > 0){
            UI.haveGet = false;
        }else{
            UI.haveGet = true;
        }
        // Stores today's date as the last date for the next check. Calendar.MONTH counts from
        // zero, so 1 is added to get a one-based month.
        GameActivity.lastYear = GameActivity.c.get(Calendar.YEAR);
        GameActivity.lastMonth = GameActivity.c.get(Calendar.MONTH) + 1;
        GameActivity.lastDay = GameActivity.c.get(Calendar.DAY_OF_MONTH);
		
	}
	/**
	 * Reloads the rank after a rank ends: unloads its images and enemies, saves, then initialises
	 * the rank again.
	 */
	public static void sm_rank_rank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_MODEL);
		Tools.removeImageGroup(Tools.D_BG);
		Tools.removeImageGroup(Tools.D_GUN_PRIMARY);
		Tools.removeImageGroup(Tools.D_GUN_SECONGARY);
		Tools.removeImageGroup(Tools.D_TEACH);
		Rank.vEnemy.removeAllElements();
		Script.events=null;
		Record.writeDB();
		Rank.initRank();
		// Moves to state 14 only when GCanvas.index is above 20; otherwise the canvas state is
		// left as it is.
		if(GCanvas.index>20)GCanvas.setST((byte) 14, 1);
	}
	public static void sm_open_rank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Rank.initRank();
		GCanvas.setST((byte) 14, 1);
	}
	public static void sm_logo_menu(){
		clearButton();
		Tools.removeImageGroup(Tools.D_LOGO);
		UI.initMenu();
	}
	public static void sm_menu_selectrank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
        Tools.loadImages(Tools.D_SELECTRANK);
        UI.initSelectRank();
	}
	
	public static void sm_selectrank_menu(){
		clearButton();
		Tools.removeImageGroup(Tools.D_SELECTRANK);
		Tools.loadImages(Tools.D_OPEN);
		UI.initMenu();
		
	}
	public static void sm_selectrank_weapon(){
		clearButton();
		Tools.removeImageGroup(Tools.D_SELECTRANK);
        Tools.loadImages(Tools.D_WEAPON);
        UI.initWeapon();
        // Starts the gun-buying tutorial only on rank 0 and only if it has never been finished;
        // the teach images are loaded first because the tutorial draws them.
        if(Rank.gameRank == 0 && Engine.teachEvent[BUYGUN] == 0){
            Tools.loadImages(Tools.D_TEACH);
            Engine.toTeach(BUYGUN);
        }
	}
	public static void sm_weapon_selectrank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_WEAPON);

		Tools.loadImages(Tools.D_SELECTRANK);
		UI.initSelectRank();
		
	}
	public static void sm_weapon_rank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_WEAPON);
        Record.writeDB();
        Rank.initRank();
        if(GCanvas.index>20)GCanvas.setST((byte) 14, 1);
	}
	public static void sm_rank_weapon(){
		clearButton();
		free();
		Tools.removeImageGroup(Tools.D_TEACH);
		Tools.loadImages(Tools.D_WEAPON);
// The save here runs only when canSendAgian(0) returns false.
if(!Message.me.canSendAgian(0))
Record.writeDB();
		
		Sound.playmusic(R.raw.bgm_menu, true);
		UI.initWeapon();
	}
	public static void sm_rank_selectRank(){

		clearButton();
		free();

		Tools.removeImageGroup(Tools.D_TEACH);
		Tools.loadImages(Tools.D_SELECTRANK);

if(!Message.me.canSendAgian(0))
Record.writeDB();

		Sound.playmusic(R.raw.bgm_menu, true);
		UI.initSelectRank();
		
	}
	
	public static void sm_rank_midMenu(){
		UI.initMidMenu();
	}
	
	/**
	 * Leaves the pause menu by unpausing and going straight back to state 14. No images are
	 * swapped, because the pause menu keeps the rank's images loaded.
	 */
	public static void sm_midMenu_rank(){
		clearButton();

		Rank.pause=false;
		GCanvas.setST((byte) 14, 0);		
	}
	public static void sm_rank_menu(){
		clearButton();

		free();
		Tools.removeImageGroup(Tools.D_TEACH);
		Tools.loadImages(Tools.D_OPEN);

		Rank.pause=false;
		Sound.playmusic(R.raw.bgm_menu, true);
		UI.initMenu();

	}
	public static void sm_menu_ach(){
		clearButton();

		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_ACH);
		UI.initAch();
		
	}
	public static void sm_ach_menu(){
		clearButton();

		Tools.removeImageGroup(Tools.D_ACH);
		Tools.loadImages(Tools.D_OPEN);
		UI.initMenu();
	}
	public static void sm_weapon_shop(){
		clearButton();

		Tools.removeImageGroup(Tools.D_WEAPON);
		Tools.loadImages(Tools.D_SHOP);
		UI.initShop(0);
		
	}
	public static void sm_shop_weapon(){
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);

		Tools.loadImages(Tools.D_WEAPON);
		UI.initWeapon();
	}
	public static void sm_login_menu(){
		Record.writeDB();
		clearButton();
		Tools.removeImageGroup(Tools.D_LOGIN);
		Tools.loadImages(Tools.D_OPEN);
		UI.initMenu();
	}
	public static void sm_logo_login(){
		clearButton();

		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_LOGIN);
		UI.initLogIn();
	}
	/**
	 * The UI and rank image groups are unloaded while the shop is open; sm_shop_rank loads them
	 * again before returning to state 14.
	 */
	public static void sm_rank_shop(){
		clearButton();

		Tools.removeImageGroup(Tools.D_UI);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.loadImages(Tools.D_SHOP);
		// The argument gives the shop's entry point: 0 from the weapon screen and 1 from a rank.
		UI.initShop(1);
	}
	
	public static void sm_shop_rank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);

		Tools.loadImages(Tools.D_UI);
		Tools.loadImages(Tools.D_RANK);
		GCanvas.setST((byte) 14, 1);
	}
	public static void sm_menu_help(){
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_HELP);
		UI.initHelp();
	}
	public static void sm_help_menu(){
		clearButton();
		Tools.removeImageGroup(Tools.D_HELP);
		Tools.loadImages(Tools.D_OPEN);
		UI.initMenu();
	}
	public static void sm_rank_paymoney(){
		clearButton();
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_PAYMONEY);
		UI.initPayMoney();
	}
	
	public static void sm_paymoney_rank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_PAYMONEY);

		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		GCanvas.setST((byte) 14, 1);
	}
	public static void sm_weapon_paymoney(){
		clearButton();
		Tools.removeImageGroup(Tools.D_WEAPON);

		Tools.loadImages(Tools.D_PAYMONEY);
		UI.initPayMoney();
	}
	public static void sm_paymoney_weapon(){
		clearButton();
		Tools.removeImageGroup(Tools.D_PAYMONEY);

		Tools.loadImages(Tools.D_WEAPON);
		UI.initWeapon();
	}
	public static void sm_paymoney_menu(){
		clearButton();
		Tools.removeImageGroup(Tools.D_PAYMONEY);
		// free() unloads the gameplay groups, so this path is for leaving a rank.
		free();
		Tools.loadImages(Tools.D_OPEN);

		Sound.playmusic(R.raw.bgm_menu, true);
		UI.initMenu();
	}
	public static void sm_login_selectrank(){
		clearButton();
		Tools.removeImageGroup(Tools.D_LOGIN);
		Tools.loadImages(Tools.D_SELECTRANK);
		
		Record.writeDB();
		UI.initSelectRank();
	}
	
	
	/**
	 * Each entry is a row index into Data.buttonData, whose first four values are x, y, width and
	 * height. The buttons keep the list's order, and that order decides which button wins when hit
	 * areas overlap. An id outside the table throws.
	 */
	public static void initButton(short[] buttonList){
		buttons = new Button[buttonList.length];
		for(int i=0;i<buttonList.length;i++){
			short id = buttonList[i];
			short x = Data.buttonData[id][0];
			short y = Data.buttonData[id][1];
			short w = Data.buttonData[id][2];
			short h = Data.buttonData[id][3];			
			buttons[i] = new Button(id,x,y,w,h);
		}
	}

	public static void clearButton(){
		buttons = null;
	}
	public static void drawButton(int lev){
		if(buttons != null)
			for(int i=0;i<buttons.length;i++){
			buttons[i].drawButton(lev);
		}
	}

	/**
	 * Handles a touch in one of three ways. In state 9 any touch resumes the paused state and, if
	 * enabled, the music. While an info dialog is in step 1, a touch moves it to step 2. When its
	 * text matches the message given in the code, it also calls Message state 5. Otherwise the
	 * touch goes to the handler of the active screen and then to the first button whose area
	 * contains it.
	 */
	static void buttonPressed(int id,int x,int y){
        if(GCanvas.gameStatus == 9){
            GCanvas.gameStatus = GCanvas.pauseSt;
            if(Sound.isPlayBG){
                Sound.playCurMusic();
            }
        }
        else if(1==GCanvas.systemEvent&&GCanvas.gameStatus != 9){
            if(GCanvas.infoStatus==1){
                GCanvas.setInfoStatus(2);
				if(GCanvas.infoStr[0].equals("金币不足！")){
					Message.me.toSendState(5);
				}
                GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
            }
        }else{
            switch(GCanvas.gameStatus){
                case 15:
                    UI.selectRank_pressed(id, x, y);
                    break;
                case 14:				
                    Rank.ctrl_pressed(id, x, y);
                    break;
                case 2:
                    UI.cut_pressed(x, y, id);
                    break;
                case 16:
                    UI.weapon_pressed(id, x, y);
                    break;
                case 17:
                    // The shop gets touches only while UI.payMoney has more than five entries; the
                    // same test appears in buttonReleased and buttonMove.
                    if(UI.payMoney.length>5)
                        UI.shop_Pressed(id, x, y);
                    break;
                case 18:
                    UI.ach_Pressed(id, x, y);
                    break;
                case -2:
                    // the answer starts the opening; this touch is not also a press on its button
                    UI.isSoundCtrl(new int[]{x, y});
                    return;
            }

            if(buttons != null){
                // Both the press point and the drag point start at the touch position; buttonMove
                // updates only the drag point.
                dragx = x;
                pressX = x;
                dragy = y;
                pressY = y;
                for(int i=0;i<buttons.length;i++){
                    // Assigned on every pass, so after the loop it holds the first hit or -1.
                    pressButtonId = buttons[i].getButtonId(x, y);
                    if(pressButtonId !=-1){
                        buttons[i].pressedEvent(id, x, y);
                        return;
                    }

                }
                pressButtonId = -1;
                return;
            }

        }
		
	}

	
	/**
	 * Calls releasedEvent only when the touch is lifted over the same button that was pressed. If
	 * it is lifted somewhere else, the pressed button's status goes back to 0 and nothing fires.
	 */
	static void buttonReleased(int id,int x,int y){
        switch(GCanvas.gameStatus){
        case 15:
            UI.selectRank_released(id, x, y);
            break;
        case 14:
            Rank.ctrl_released(id, x, y);
            break;
        case 2:
            UI.cut_released(x, y, id);
            break;
        case 16:
            UI.weapon_released(id, x, y);
            break;
        case 17:
            if(UI.payMoney.length>5)
                UI.shop_Released(id, x, y);
            break;
        case 18:
            UI.ach_released(id, x, y);
            break;
        }

		if(buttons != null){
			for(int i=0;i<buttons.length;i++){
				int bnId = buttons[i].getButtonId(x, y);
				if(bnId !=-1 && bnId==pressButtonId){
					// the press is used up, so a later touch that presses nothing cannot repeat it
					pressButtonId = -1;
					buttons[i].releasedEvent(id, x, y);
					return;
				}
			}
			if(pressButtonId!=-1){
				int bnId = getButtonIndex(pressButtonId);
				if(bnId!=-1)buttons[bnId].status = 0;
			}
			pressButtonId = -1;
			return;
		}
	}
	/**
	 * Returns the array index of the button with this id, not the id itself, or -1 if there are no
	 * buttons or no match.
	 */
	static byte getButtonIndex(int id){
		if(buttons!=null)
			for(int i=0;i<buttons.length;i++){
				if(buttons[i].id==id)
					return (byte) i;
			}
		return -1;
	}
	/**
	 * After the screen handler runs, moveEvent reaches a button only while the finger is still
	 * over the button that was pressed.
	 */
	static void buttonMove(int id,int x,int y){
	    switch(GCanvas.gameStatus){
	    case 15:
	        UI.selectRank_move(id, x, y);
	        break;
	    case 14:
	        Rank.ctrl_move(id, x, y);
	        break;
            case 2:
                UI.cut_move(x, y, id);
                break;
	    case 16:
	        UI.weapon_move(id, x, y);
	        break;
		case 17:
			if(UI.payMoney.length>5)
	        UI.shop_Move(id, x, y);
			break;
		case 18:
	        UI.ach_Move(id, x, y);
			break;
	    }

		if(buttons != null){
			dragx = x;
			dragy = y;
			for(int i=0;i<buttons.length;i++){
				int bnId = buttons[i].getButtonId(x, y);
				if(bnId !=-1 && bnId==pressButtonId){
					buttons[i].moveEvent(id, x, y);
					return;
				}
			}
		}
			
	}
	

	
	/**
	 * Returns the index of the first equipped gun. It returns 0 when none is equipped or the array
	 * is empty, so that case looks the same as slot 0 being equipped.
	 */
	static int getGunIndex(Gun[] gun){
		int gunIndex=0;
		for(int i=0;i<gun.length;i++){
			if(gun[i].isEquip){
				gunIndex=i;
				break;
			}
		}
		return gunIndex;
	}
	
	static int getArmorIndex(Armor[] gun){
		int gunIndex=0;
		for(int i=0;i<gun.length;i++){
			if(gun[i].isEquip){
				gunIndex=i;
				break;
			}
		}
		return gunIndex;
	}

    /**
     * Returns the last rank whose first score is 0 or more, or 0 if none is.
     */
    static int getNewestRank(){
        int rankIndex = 0;
        for(int i = 0;i < UI.rankScore.length;i++){
            if(UI.rankScore[i][0] >= 0)
                rankIndex = i;
        }
        return rankIndex;
    }

	/**
	 * Setting the flag to 1 stops toTeach from showing this step again. It also clears the wait
	 * counter, the looping effect with id 1 and, unless imgID is -1, that step's image.
	 */
	static void teachFinished(int id,int imgID){
		teachEvent[id] = 1;
		isTeach = false;
		Rank.teachWait = 0;
		Effect.removeEffect(1);
		if(imgID != -1)Rank.removeTeachImage(imgID);
	}
	
	/**
	 * Sets isHold on every current button; does nothing if there are none.
	 */
	static void lockedButtonAll(boolean is){
		if(buttons != null)
			for(int i=0;i<buttons.length;i++)
				buttons[i].isHold = is;
	}
	static void lockedButton(int id,boolean is){
		if(buttons != null)
			for(int i=0;i<buttons.length;i++)
				if(buttons[i].id == id)buttons[i].isHold = is;
	}
	
	/**
	 * Only one tutorial runs at a time, and each runs at most once. During a rank, pressed keys
	 * are reset first so that no held key carries into the locked tutorial.
	 */
	static void toTeach(int id){
		if(isTeach || teachEvent[id] != 0) return;
		if(GCanvas.gameStatus == 14)Rank.resetAllKey();
		isTeach = true;
		teachType = id;
		teachIndex = 0;
		teach();
	}
	
	/**
	 * Most steps lock every control and unlock only the one the step points at. They then add a
	 * hint image and a looping effect with id 1, which teachFinished removes. Steps for the weapon
	 * screen lock menu buttons by button id, and steps for a rank lock rank controls.
	 */
	static void teach(){
		switch(teachType){
        case BUYGUN:
        	lockedButtonAll(true);
            lockedButton(16,false);
            Rank.addTeachImage(1,280,165,0);
    		Effect.addEffect_loop(368, 230, 0x1e, 0, false, 7000, 1);
        	break;
        case EQUIPGUN:
            lockedButtonAll(true);
            lockedButton(16,false);
            Rank.addTeachImage(2,275,165,0);
    		Effect.addEffect_loop(368, 230, 0x1e, 0, false, 7000, 1);
        	break;
        case BUYBULLET:
        	lockedButtonAll(true);
            lockedButton(17,false);
            Rank.addTeachImage(3,275,198,0);
    		Effect.addEffect_loop(365,285, 0x1e, 0, false, 7000, 1);
        	break;
        case GOTOPLAY:
            lockedButtonAll(true);
            lockedButton(18,false);
            Rank.addTeachImage(4,382,165,0);
    		Effect.addEffect_loop(472, 252, 0x1e, 0, false, 7000, 1);
        	break;
        case MYHP:
        	Rank.lockedAll(true);
        	Rank.addTeachImage(8,120,16,0);
        	break;
        case MOVEAIM:
        	Rank.lockedAll(true);
        	Rank.addTeachImage(5,15,129,0);
        	Rank.addTeachImage(6,110,205,0);
        	Rank.setGesture(238, 220, 109, 220, 1);
            Rank.setAimPos(106, 220);
        	break;
        case FIRE:
        	Rank.lockedAll(true);
        	Rank.locked(Rank.B_FIRE, false);
        	Rank.addTeachImage(7,395,213,0);
        	Effect.addEffect_loop(485, 277, 0x1e, 0, false, 7000, 1);
        	break;
        case SWAPGUN:
        	Rank.lockedAll(true);
        	Rank.locked(Rank.B_CHANGE_GUN, false);
        	Rank.addTeachImage(11,257,195,0);
        	Effect.addEffect_loop(348, 286, 0x1e, 0, false, 7000, 1);
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case BOMB:
        	// Gives the player one more bomb so there is one to throw during the step.
        	Rank.bomb.bulletNum++;
        	Rank.lockedAll(true);
        	Rank.locked(Rank.B_BOMB, false);
        	Rank.addTeachImage(10,292,185,0);
        	Effect.addEffect_loop(418, 287, 0x1e, 0, false, 7000, 1);
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case HELP:
        	Rank.locked(Rank.B_BOMB, true);
        	Rank.addTeachImage(13,0,0,0);
        	Rank.addTeachImage(14,14,268,0);
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case KILLFIRST:
        	Rank.lockedAll(true);
        	Rank.locked(Rank.B_FIRE, false);
        	Rank.addTeachImage(9,15,125,0);
        	// Uses the first enemy in the list, so at least one enemy must be present or elementAt
        	// throws.
        	Rank.vEnemy.elementAt(0).neverInjure = false;
            Rank.vEnemy.elementAt(0).setlocked(true, 0, -40);
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case FIREBIRD:
        	Rank.addTeachImage(12,150,65,0);
            for(int i = 0;i < Rank.vEnemy.size();i++){
            	Enemy enemy = Rank.vEnemy.elementAt(i);
            	// Unlocks every enemy of model 1 and lets it take damage.
            	if(enemy.model==1){
                    enemy.setlocked(true, 11, -183);
                    enemy.neverInjure = false;
            	}
            }
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case TOUCHGUN:
        	Rank.lockedAll(true);
        	Rank.addTeachImage(0,91,37,10);
        	Rank.addTeachImage(18,140,95,0);
        	Rank.addTeachImage(19,267,160,0);
        	Effect.addEffect_loop(267, 165, 0x1e, 0, false, 7000, 1);
        	GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
        	break;
        case TOUCHBIGHEAD:
        	Rank.lockedAll(true);
        	Rank.setTeachArea(120, 220, 60, 60);
        	Rank.addTeachImage(19,150,240,0);
        	Effect.addEffect_loop(150, 245, 0x1e, 0, false, 7000, 1);
        	break;
        case TOUCHMONEY:
        	// This step also sets Rank.neverDrawGun, which the other steps leave unchanged.
        	Rank.neverDrawGun = true;
            Rank.lockedAll(true);
        	Rank.addTeachImage(19,230,220,0);
            Effect.addEffect_loop(230, 220, 0x1e, 0, false, 7000, 1);
            break;
        case TOUCHGIFT:
        	Rank.lockedAll(true);
            Rank.setTeachArea(237, 200, 60, 60);
        	Rank.addTeachImage(19,267,230,0);
            Effect.addEffect_loop(267, 230, 0x1e, 0, false, 7000, 1);
            break;
        }    
	}

	static int getMainGunNum(){
		int num=0;
		for(int i=0;i<Data.mainGuns.length;i++){
			if(Data.mainGuns[i].isBuy)num++;
		}
		return num;
	}
	
	static int getHandGunNum(){
		int num=0;
		for(int i=0;i<Data.handGuns.length;i++)
			if(Data.handGuns[i].isBuy)num++;
		return num;
	}
	
	static int getArmorNum(){
		int num = 0;
		for(int i=0;i<Data.armor.length;i++)
			if(Data.armor[i].isBuy)num++;
		return num;
	}
	
	/**
	 * Counts every score entry above 0 across all ranks; entries of 0 or below are not counted.
	 */
	static int getPassRankNum(){
		int num=0;
		for(int i=0;i<UI.rankScore.length;i++)
			for(int j=0;j<UI.rankScore[i].length;j++){
				if(UI.rankScore[i][j]>0)
					num++;
			}
		return num;
	}
	
	/**
	 * Places an effect at step tenths of the way from the enemy to the fixed point (267, 320). For
	 * example, an enemy with x = 67 has speedX = 20, so step 5 puts the effect at x = 167, and
	 * step 10 reaches the point itself.
	 */
	static void M249Fire(Enemy e,int step,int model,int index,boolean isMirror){
		float speedX=(267.0F-e.x)/10;
		float speedY=(320.0F-e.y)/10;
		Effect.addEffect(e.x+speedX*step, e.y+speedY*step, model, index, isMirror, 2000);
	}
	
}
