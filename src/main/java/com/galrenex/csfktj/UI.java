/*
 * Draws and drives the game's menu screens: logo splash, sound prompt, animated title intro and
 * main menu, level select, weapon and armor shop, in-game pause menu, paid shop, achievements,
 * daily login and a paid-item animation. Each screen has an init method, which switches GCanvas to
 * a state and installs its buttons via Engine.initButton, and a draw method called every frame
 * that queues sprites through Tools. Some screens also have touch handlers. All state is static
 * and shared between screens: index, moveX, moveY, isPressed, pressedX and pressedY are reused by
 * several screens, so each init method resets the ones its screen relies on. The draggable lists
 * (levels, weapons, shop, achievements) all work the same way: a drag offset shifts every item
 * while the finger moves, and on release the offset is folded into a committed index and cleared.
 */
package com.galrenex.csfktj;

import java.util.Vector;

public final class UI {
	/**
	 * Logical screen size. Every coordinate in this class is in this 533x320 space; for example
	 * SCREEN_WIDTH/2 and SCREEN_HEIGHT/2 are the centre used for the logos.
	 */
	public static final int SCREEN_WIDTH = 533;
	public static final int SCREEN_HEIGHT = 320;
	
	static float clip[][];
	/**
	 * Ten-step alpha ramp, 0 up to 100 and back down to 20, indexed by gameTime % 10 so a sprite
	 * pulses with a 10-frame period.
	 */
	static int[] alpha = {0,20,40,60,80,100,80,60,40,20};
	static boolean resetShop = false;
	static int shopTouchIndex;
	/**
	 * Frame counter shared by draw_SP, draw_CP, drawLogIn and drawPayMoney. Each of them
	 * increments it, so its value carries over from one screen to the next unless something resets
	 * it.
	 */
	static int index;
	/**
	 * Vertical drag offset in pixels, shared by the weapon list and the achievement list; both
	 * lists add it to every row's y.
	 */
	static int moveY;

	static int[][] array = {{4,5,42,59},{47,13,37,40},{85,16,61,46}};
	static int[][] array1 = {{0,0,87,87},{87,0,87,87},{174,0,87,87}};

	//彩屏中的ui
	static int OpenIndex = 0;
	/**
	 * Per-actor slide-in step counters for the intro. Each grows by one per frame inside a fixed
	 * window of OpenIndex, and is multiplied by a distance and divided by the window length, so
	 * the sprite reaches its final position when the window closes.
	 */
	static int Charater1Positon = 0 ;
	static int Charater2Positon = 0 ;
	static int Charater3Positon = 0 ;
	static int Charater4Positon = 0 ;
	static int CharaterPositon = 0 ;
	static int CharaterPositonX = 0 ;
	static int CharaterPositonY = 0 ;
	static int Charater1PositonX = 0 ;
	static int Charater2PositonX = 0 ;
	static int AniMotionY1 = 0 ;
	static int AnimotionY2 = 0 ;

	static int RocketX1 = 0 ;
	static int RocketX2 = 0 ;
	static int RocketX3 = 0 ;
	static int RocketY1 = 0 ;
	static int RocketY2 = 0 ;
	static int RocketY3 = 0 ;


	static int GrendeX = 0;
	static int GrendeY = 0 ; 
	/**
	 * Grenade vertical speed, reset to -50 at each throw; drawOpen adds GrendeAccY to it every
	 * frame before moving the grenade, which produces the arc.
	 */
	static int GrendeOrigSpeedY = -50 ;

	/**
	 * Splash screen. On the first call (index 0) it asks the engine to load the SM_OPEN resources,
	 * then draws logo frame 0 centred on white. After 30 calls it switches GCanvas to state -3.
	 */
	public static void draw_SP(){
		if(index == 0){
			Engine.sourceManager(Engine.SM_OPEN);
		}
		Engine.drawColorScreenBG(0xffffffff, 0);
		Tools.addImage(Tools.D_LOGO, 0, SCREEN_WIDTH/2,  SCREEN_HEIGHT/2, Tools.CENTER, Tools.TRANS_NONE, 0);	
		if(++index >= 30){
			GCanvas.setST((byte)-3,1);		
		}
	}
	
	/**
	 * Second logo screen on black. It increments the same index as draw_SP, so if index still
	 * holds draw_SP's count of 30 or more, the only remaining condition is Engine.loadCompleted.
	 */
	public static void draw_CP(){
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addImage(Tools.D_LOGO, 1, SCREEN_WIDTH/2,  SCREEN_HEIGHT/2, Tools.CENTER, Tools.TRANS_NONE, 0);	
		if(++index >= 30 && Engine.loadCompleted){
			GCanvas.setST((byte)-2,1);		
		}
	}
	
	/**
	 * Two touch rectangles for the sound prompt, read as left, top, right, bottom: one in the
	 * bottom-left corner and one in the bottom-right corner ending at the screen edge (533, 320).
	 */
	public static final int[][] YesNoArray = {{0,270,80,320},{450,270,533,320}};
	static void drawIsSound() {
		Engine.drawColorScreenBG(0xff000000, 0);
		
		Tools.addImage(Tools.D_OPEN, 34, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 0);
		Tools.addImage(Tools.D_OPEN, 35, 0, SCREEN_HEIGHT, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, 0);
		Tools.addImage(Tools.D_OPEN, 37, SCREEN_WIDTH, SCREEN_HEIGHT, Tools.RIGHT_BOTTOM, Tools.TRANS_NONE, 0);
	}
	
	/**
	 * Left rectangle: clears queued effects, turns music and effects on, and starts the menu track
	 * looping. Right rectangle: starts the same track, then turns both flags off and pauses it, so
	 * the menu track is the paused current music. Either way initOpen runs first; a touch outside
	 * both rectangles does nothing.
	 */
	static void isSoundCtrl(int[] pos){
		if(GameMath.inArea(YesNoArray[0], pos)){
			initOpen();
			Sound.vSe.clear();
			Sound.isPlayBG = true;
			Sound.isPlayEffect = true;
			Sound.playmusic(R.raw.bgm_menu,true);
		}else if(GameMath.inArea(YesNoArray[1], pos)){
			initOpen();
			Sound.playmusic(R.raw.bgm_menu,true);
			Sound.isPlayBG = false;
			Sound.isPlayEffect = false;
			Sound.pauseCurMusic();
		}
	}
	
	
	/**
	 * Turns pixel rectangles {x, y, w, h} into fractions {left, top, right, bottom} of width and
	 * height, then prints each row to stdout. For example, {4,5,42,59} with width and height 100
	 * gives 0.04, 0.05, 0.46, 0.64.
	 */
	static float[][] getMarkArray(int[][] markRects1,int width,int height){
		float[][] temp = new float[markRects1.length][4];
		for (int i = 0; i < temp.length; i++) {
			temp[i][0] = markRects1[i][0]*1.0f/width;
			temp[i][1] = markRects1[i][1]*1.0f/height;
			temp[i][2] = (markRects1[i][0]+markRects1[i][2])*1.0f/width;
			temp[i][3] = (markRects1[i][1]+markRects1[i][3])*1.0f/height;
		}
		for (int i = 0; i < temp.length; i++) {
			System.out.print((i)+" : ");
			for (int j = 0; j < temp[i].length; j++) {
				System.out.print(temp[i][j]+",");
			}
			System.out.println("");
		}
		return temp;
	}
	
	/**
	 * Restarts the intro at frame 0 and moves to state 0 with a one-slot button array. Only
	 * OpenIndex and Charater1Positon are reset here; the other intro counters keep their values.
	 */
	static void initOpen(){
		OpenIndex = 0;
		Charater1Positon = 0 ;
		GCanvas.setST((byte)0,1);
		Engine.initButton(new short[1]);
	}
	
	
	/**
	 * Intro animation, advanced one step per call by OpenIndex. Every effect is switched on by an
	 * OpenIndex threshold and timed by modulo arithmetic on it, so changing a threshold moves that
	 * effect in the timeline. Sprites are queued in this order: background, muzzle flashes,
	 * rockets, grenade, characters, hit marks, bullet casings, prompt. Movement counters are
	 * updated after drawing, so each change appears on the next frame.
	 */
	static void drawOpen(int lev) {
		// Flash alpha table. Only entries 0 and 1 are non-zero, so OpenIndex % 3 gives a 100/50/0
		// flicker, and % 18 shows a flash on only 2 of every 18 frames.
		int[] Alpha = {100,50,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
			// Source rectangles {x, y, w, h} of five 18x15 casing frames in one strip.
			short[][] bullet = {
			{0,0,18,15}, 
			{18,0,18,15},   
			{36,0,18,15},
			{54,0,18,15},   
			{72,0,18,15}};
		
		// Per-frame step sizes in pixels. Because results are truncated to int every frame, the
		// effective steps are smaller than the cosine and sine products.
		int RocketSpeed = 50;
		int GrendeSpeedX = 20;
		int GrendeAccY = 10 ;
		Engine.drawColorScreenBG(0xff000000, lev);
		OpenIndex++;


		// Fade-in over the first 34 frames: alpha = OpenIndex*100/35, so it reaches 97 at frame
		// 34. From frame 35 on, no alpha is set here for the background.
		if(OpenIndex < 35)
			Tools.setAlpha(OpenIndex*100/35);

		Tools.addImage(Tools.D_OPEN, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);

		// From frame 23 on, sprite 14 flickers through Alpha[OpenIndex % 3] = 100, 50, 0.
		if(OpenIndex > 22){
			Tools.setAlpha(Alpha[OpenIndex%3]);
			Tools.addImage(Tools.D_OPEN, 14, 1, 193, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		}

		Tools.addImage(Tools.D_OPEN, 1, Charater1Positon*160/7-126+Charater1PositonX , 75, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		if(OpenIndex > 19){
			Tools.addImage(Tools.D_OPEN, 2, 385-Charater3Positon*85/3+Charater1PositonX ,0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		}

		// Gun flash 16 uses Alpha[OpenIndex % 18]. The sound test needs OpenIndex % 9 == 0 and
		// OpenIndex % 18 < 6, which only residue 0 meets, so the shot sounds once every 18 frames:
		// 36, 54, 72, and so on.
		if(OpenIndex > 31)
		{
			Tools.setAlpha(Alpha[OpenIndex%18]);
			Tools.addImage(Tools.D_OPEN, 16, 100, 160, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);	
			if(OpenIndex %  9 == 0 && OpenIndex % 18 < 6){//火箭筒 A
				GCanvas.sound.playMusicFromSoundPool(Sound.GUN_BENELLIM4); 
			}
		}

		// Same flash shifted by 9 frames. The sound needs (OpenIndex+9) odd and (OpenIndex+9) % 18
		// < 6, so residues 1, 3 and 5 fire: three shots per 18-frame cycle, for example at
		// OpenIndex 46, 48 and 50.
		if(OpenIndex > 40)
		{
			Tools.setAlpha(Alpha[(OpenIndex+9)%18]);
			Tools.addImage(Tools.D_OPEN, 15, 245, 247, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
			if((OpenIndex+9)%2 == 1 && (OpenIndex+9) % 18 < 6){// 声音高的枪
				GCanvas.sound.playMusicFromSoundPool(Sound.GUN_AK47); 
			}
		}

		if( OpenIndex > 35){
 
			// Rocket 1 restarts at the origin every 36 frames. The first frame past the threshold
			// is 36, so it always starts from a reset.
			if( OpenIndex % 36 == 0 ){
				GCanvas.sound.playMusicFromSoundPool(Sound.GUN_MGL);//火箭筒 B 
				RocketX1 = 0 ;
				RocketY1 = 0 ;
			}

			// Climbs at 30 degrees. With truncation each frame adds 43 to x (from 43.30) and
			// subtracts 25 from y, and the y offset of 160 puts the launch point at the left edge.
			RocketX1 = (int) (RocketX1 + RocketSpeed*Math.cos(Math.toRadians(30)) );
			RocketY1 = (int) (RocketY1 - RocketSpeed*Math.sin(Math.toRadians(30)) );

			Tools.setRotate(RocketX1, RocketY1 +160, -30);
			Tools.addImage(Tools.D_OPEN,	11, RocketX1 , RocketY1 +160, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);

		}

		if(OpenIndex > 38){
			// Grenade throw restarts every 39 frames, with 20 px per frame sideways and a launch
			// speed of -50 that GrendeAccY raises by 10 each frame.
			if( OpenIndex % 39 == 0 ){
				GrendeX = 0;
				GrendeY = 0;
				GrendeOrigSpeedY = -50; 
			}

			// grenade flies on a simple parabola
			GrendeX += GrendeSpeedX;
			// Speed changes before position, so the y values run -40, -70, -90, -100, -100, -90,
			// -70, -40, 0, 50, 110.
			GrendeOrigSpeedY += GrendeAccY;
			GrendeY += GrendeOrigSpeedY;

			Tools.setRotate(GrendeX+70, GrendeY+100, (OpenIndex%4)*30);
			
			// The grenade is drawn only while GrendeY < 60, which covers the first 10 frames of
			// each throw in the trace above. Its rotation still advances by 30 degrees per frame
			// modulo 120.
			if( GrendeY < 60){
				Tools.addImage(Tools.D_OPEN,	13, GrendeX+70, GrendeY+100, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
			}

		}




		if(OpenIndex > 50){

			// Rocket 2 resets when (OpenIndex+14) % 36 == 0, that is at frames 58, 94, and so on.
			// On frames 51 to 57 it moves on from whatever values the fields already held.
			if((OpenIndex +14) % 36 == 0){
				GCanvas.sound.playMusicFromSoundPool(Sound.GUN_MGL);
				RocketX2 = 0; 
				RocketY2 = 0 ;

			}
			// Flies up and to the left at 20 degrees. Truncation toward zero gives exactly -28 px
			// in x and -10 px in y per frame from a reset (-28.19 becomes -28, then -56.19 becomes
			// -56).
			RocketX2 = (int) (RocketX2 - 30*Math.cos(Math.toRadians(20)) );
			RocketY2 = (int) (RocketY2 - 30*Math.sin(Math.toRadians(20)) );

			Tools.setRotate(RocketX2 + 400, RocketY2 + 80, -160);
			Tools.addImage(Tools.D_OPEN,	11, RocketX2 + 400, RocketY2 + 80, Tools.LEFT_TOP,Tools.TRANS_NONE, lev);
		}


		if(OpenIndex >54){

			// The reset test (OpenIndex+18) % 36 == 0 is first met inside this branch at frame 90,
			// since frame 54 does not pass OpenIndex > 54.
			if((OpenIndex +18) % 36 == 0){ 
				GCanvas.sound.playMusicFromSoundPool(Sound.GUN_MGL);
				RocketX3 = 0; 
				RocketY3 = 0 ;
			}

			// A shallow 8-degree path: -29 px in x and -4 px in y per frame after truncation.
			RocketX3 = (int) (RocketX3 - 30*Math.cos(Math.toRadians(8)) );
			RocketY3 = (int) (RocketY3 - 30*Math.sin(Math.toRadians(8)) );

			Tools.setRotate(RocketX3 + 400, RocketY3 + 50, -172);
			Tools.addImage(Tools.D_OPEN,	11, RocketX3 + 400, RocketY3 + 50, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}

		// Four actors slide in from the screen edges as Charater1Positon goes from 0 to 7. For
		// example, sprite 4 ends at 533 - 7*210/7 = 323 and sprite 3 at 1407/8 - 201 = -26.
		// Charater1PositonX adds the one-frame 10 px jolt set at frame 18.
		Tools.addImage(Tools.D_OPEN, 4, SCREEN_WIDTH - Charater1Positon*210/7  + Charater1PositonX, 10 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 3, Charater1Positon*201/8 -201 - Charater1PositonX, 0 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 5, SCREEN_WIDTH - Charater1Positon*210/8  + Charater1PositonX, -10 , Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN, 6, Charater1Positon*201/8 -190  + Charater1PositonX, 200 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 7, SCREEN_WIDTH -Charater1Positon*190/8  + Charater1PositonX, 200 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 8, CharaterPositon*198/7 -198 - CharaterPositonX, CharaterPositonY+104 + AniMotionY1 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 9, SCREEN_WIDTH-CharaterPositon*177/7  + CharaterPositonX, CharaterPositonY+123 + AnimotionY2 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		// Only frame 29 gets the (100, 60) scale and only frame 31 gets (100, 80), so the drop-in
		// sprite 17 squashes briefly after landing at y = 5*320/5 - 160 = 160.
		if(OpenIndex > 28 && OpenIndex < 30) {
             Tools.setScale(266,Charater4Positon*320/5-160, 100, 60);
		}else if(OpenIndex > 30 && OpenIndex < 32) {
             Tools.setScale(266,Charater4Positon*320/5-160, 100, 80);
		}
		Tools.addImage(Tools.D_OPEN,17, 266, Charater4Positon*320/5-160, Tools.CENTER , Tools.TRANS_NONE,lev);


		// Each window is open-ended, so its counter gets exactly one increment per frame inside
		// it: 7 steps for frames 7 to 13 and 11 to 17, 3 steps for 20 to 22, and 5 steps for 24 to
		// 28. These counts match the divisors used in the position formulas.
		if(OpenIndex > 6  && OpenIndex < 14){
			CharaterPositon++;
		}

		if(OpenIndex > 10 && OpenIndex < 18 ){
			Charater1Positon++;
		}

		if(OpenIndex > 12 && OpenIndex < 20  ){
			Charater2Positon++;
		}

		if(OpenIndex > 19 && OpenIndex < 23  ){
			Charater3Positon++;
		}

		if(OpenIndex > 23 && OpenIndex < 29  ){
			Charater4Positon++;
		}

		// Idle bob: sprite 8 moves by 0, 2 or 4 px with a 3-frame period, and sprite 9 moves by 0
		// or 2 px with a 2-frame period.
		if(OpenIndex > 32){
			AniMotionY1 = (OpenIndex%3)*2 ;
		}

		if(OpenIndex > 34){
			AnimotionY2 = (OpenIndex%2)*2 ;

			// Hit mark 30 gets a 20% scale only on its first frame, 35, so it pops in from small.
			// The second mark does the same at frame 40.
			if(OpenIndex == 35) Tools.setScale(164,298, 20, 20);

			Tools.addImage(Tools.D_OPEN, 30, 164, 298, Tools.CENTER, Tools.TRANS_NONE,lev);		
		}

		if(OpenIndex > 39)
		{ 
			if(OpenIndex == 40) Tools.setScale(250,350, 20, 20);
			Tools.addImage(Tools.D_OPEN, 30, 250,350, Tools.CENTER, Tools.TRANS_NONE,lev);		  	
		}
		

		    // Frames 36 and 37 draw one casing at a fixed spot with a random frame from the first
		    // four of the bullet rectangles.
		    if( OpenIndex>35 && OpenIndex<38)
		    {
		    	Tools.addImage(Tools.D_OPEN, 31,  407,268,bullet[GameMath.getRandom(4)],Tools.CENTER,Tools.TRANS_NONE,lev); 
		    } 
		    
		    if( OpenIndex > 38 )
		    {
		    	// From frame 39 on, the casing spray is jittered by up to ±10 px in x and ±30 px
		    	// in y. Extra casings are added on even frames and on frames divisible by 3, so 1
		    	// to 3 appear per frame.
		    	Tools.addImage(Tools.D_OPEN, 31,  GameMath.getRandom(-10, 10)+400,GameMath.getRandom(-30, 30)+245,bullet[GameMath.getRandom(4)],Tools.CENTER,Tools.TRANS_NONE,lev);
		    	
		    	if( OpenIndex%2 == 0)
		    	{
		    		Tools.addImage(Tools.D_OPEN, 31,  GameMath.getRandom(-10, 10)+400,GameMath.getRandom(-30, 30)+240,bullet[GameMath.getRandom(4)],Tools.CENTER,Tools.TRANS_NONE,lev);
		    	}
		    	if( OpenIndex%3 == 0)
		    	{
		    		Tools.addImage(Tools.D_OPEN, 31,  GameMath.getRandom(-10, 10)+400,GameMath.getRandom(-30, 30)+240,bullet[GameMath.getRandom(4)],Tools.CENTER,Tools.TRANS_NONE,lev);
		    	}
		    	
		    }

		    // After frame 60 the prompt 33 blinks: gameTime % 8 / 2 is non-zero for residues 2 to
		    // 7, so it is visible 6 frames out of every 8.
		    if( OpenIndex > 60 )
		    	if ( GCanvas.gameTime% 8 / 2 != 0)
		    Tools.addImage(Tools.D_OPEN, 33, 265,285, Tools.CENTER, Tools.TRANS_NONE,lev);

		// Jolts: the 10 px offsets are set on frames 14, 18 and 20 and cleared on every other
		// frame. Since drawing already happened above, each jolt shows for exactly one frame, on
		// the next call.
		if(OpenIndex == 14) { CharaterPositonY = 10 ; }
		else if(OpenIndex == 18) { Charater1PositonX = 10 ; }
		else if(OpenIndex == 20) { Charater2PositonX = 10 ; }
		else {CharaterPositonY = 0 ;
		CharaterPositonX = 0 ;
		Charater1PositonX = 0 ;
		Charater2PositonX = 0 ;
	}
}

	/**
	 * Switches to state 2 and installs the seven main-menu buttons; button ids are used only as
	 * listed.
	 */
	static void initMenu(){
		GCanvas.setST((byte)2,1);
		Engine.initButton(new short[]{51,52,53,54,55,58,59});
	}


	/**
	 * Static copy of the final intro frame. It reuses the same position fields and formulas as
	 * drawOpen, so it matches wherever the intro stopped, with fixed casing frame {0,0,18,15} and
	 * no alpha or rotation changes, then draws the buttons on top.
	 */
	public static void draw_menu(int lev) {
		Engine.drawColorScreenBG(0xff000000, lev);

		Tools.addImage(Tools.D_OPEN, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 14, 1, 193, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 1, Charater1Positon*160/7-126+Charater1PositonX , 75, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN, 2, 385-Charater3Positon*85/3+Charater1PositonX ,0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 16, 100, 160, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);	
		Tools.addImage(Tools.D_OPEN, 15, 245, 247, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN,	11, RocketX1 , RocketY1 +160, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN,	13, GrendeX+70, GrendeY+100, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN,	11, RocketX2 + 400, RocketY2 + 80, Tools.LEFT_TOP,Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN,	11, RocketX3 + 400, RocketY3 + 50, Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN, 4, SCREEN_WIDTH - Charater1Positon*210/7  + Charater1PositonX, 10 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 3, Charater1Positon*201/8 -201 - Charater1PositonX, 0 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 5, SCREEN_WIDTH - Charater1Positon*210/8  + Charater1PositonX, -10 , Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN, 6, Charater1Positon*201/8 -190  + Charater1PositonX, 200 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 7, SCREEN_WIDTH -Charater1Positon*190/8  + Charater1PositonX, 200 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 8, CharaterPositon*198/7 -198 - CharaterPositonX, CharaterPositonY+104 + AniMotionY1 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN, 9, SCREEN_WIDTH-CharaterPositon*177/7  + CharaterPositonX, CharaterPositonY+123 + AnimotionY2 , Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_OPEN,17, 266, Charater4Positon*320/5-160, Tools.CENTER , Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_OPEN, 30, 164, 298, Tools.CENTER, Tools.TRANS_NONE,lev);		
		Tools.addImage(Tools.D_OPEN, 30, 250,350, Tools.CENTER, Tools.TRANS_NONE,lev);		  	
		Tools.addImage(Tools.D_OPEN, 31,  407,268, 0,0,18,15,Tools.CENTER,Tools.TRANS_NONE,lev);
		Engine.drawButton(lev);
	}

	static void cut_pressed (int x, int y, int id) {
	}
	static void cut_move (int x, int y, int id) {
	}
	static void cut_released (int x, int y, int id) {

	}
	/**
	 * Trail points {x, y, age}, appended at the end by addCutPoint and aged and dropped by
	 * drawCutLine.
	 */
	static Vector<int[]> vCut = new Vector<int[]>();
	static void addCutPoint (int x, int y) {
		vCut.addElement(new int[] {x, y, 0});
	}
	/**
	 * Draws one stretched sprite per pair of neighbouring points, anchored at the earlier point,
	 * rotated toward the next one, and scaled so its length spans the gap. The last point draws
	 * nothing itself but still ages.
	 */
	static void drawCutLine (int lev) {
		if (vCut != null) {
			for (int i = 0; i < vCut.size(); i++) {
				int[] point = vCut.elementAt(i);
				if (i != vCut.size() - 1)
				{
					int[] nextPoint = vCut.elementAt(i + 1);
					double angle = GameMath.getLineAngle(point[0], point[1], nextPoint[0], nextPoint[1]);
					// The square root is taken because GameMath.distance is used here as a squared
					// distance.
					double dis = Math.sqrt(GameMath.distance(point[0], point[1], nextPoint[0], nextPoint[1]));
					// Horizontal scale percent: a 49 px gap gives 100, and a 98 px gap gives 200.
					int len = (int)(100*dis/49d);
					Tools.setScale(point[0], point[1] - 3, len, 100);
					Tools.setRotate(point[0], point[1] - 3, (float)angle);
					Tools.addImage(Tools.D_OPEN, 4, point[0], point[1] - 3, Tools.TOP, Tools.TRANS_NONE, lev);
				}
				// each point fades out after 8 frames
				if (++point[2] >= 8) {
					vCut.removeElementAt(i);
					// Removing shifts the next point into slot i, so i is stepped back to avoid
					// skipping it. The oldest points are at the front, so the trail shrinks from
					// its start.
					i --;
				}
			}
		}
	}




	static boolean isPressed = false;
	/**
	 * Level carousel state: bigRankIndex is the card nearest the centre this frame, lastRankIndex
	 * is the committed card, and moveX is the live drag offset.
	 */
	static int bigRankIndex = 2;
	static int moveX = 0;
	static int lastRankIndex = 2;
	static int pressedId = -1;

	/**
	 * Five levels with ten entries each. A negative first entry makes drawSelectRank draw that
	 * level's card darkened via setColor(0); only level 0 starts non-negative.
	 */
	static int[][] rankScore = {
		{0,-1,-1,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}
	};
	/**
	 * Stars earned, 0 to 3, for each of the 10 stages of each of the 5 levels. The same table is
	 * read by the star grid and by getStarNum.
	 */
	static int[][] rankStar = new int[5][10];
	/**
	 * Horizontal card carousel, clipped to the top 118 px, the same band the touch handlers
	 * accept. Each card sits at a = moveX + (i - lastRankIndex)*90 from the centre x 267. The card
	 * within 45 px of centre becomes bigRankIndex, and its 10 stages are shown below as a 5x2 star
	 * grid.
	 */
	static void drawSelectRank(int lev){
		Tools.addImage(Tools.D_SELECTRANK, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);				
		Tools.addImage(Tools.D_SELECTRANK, 14, 10, 124, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addClip(0, 0, SCREEN_WIDTH, 118, lev);
		for (int i = 0; i < rankScore.length; i++) {
			// Example: lastRankIndex 2 and a drag of moveX = -100 put card 3 at a = -10, so it
			// becomes the big card, and card 2 at a = -100.
			int a = moveX + i*90 - lastRankIndex*90; 
			if(Math.abs(a)< 45){
				bigRankIndex = i;
			}
			// Alternate cards are mirrored and nudged 2 px apart. The scale comes from suofang(a,
			// 50, 267): 100 at the centre, 84 at 90 px, 67 at 180 px. The draw layer drops by one
			// per card away from the big card, so the centre card is drawn on top.
			Tools.setScale(((i + 1)%2==0? -2 : 2) + (a + 267), 65,suofang(a, 50, 267), suofang(a, 50, 267));
			// The highlighted frame 3 is used only while resetMap is true, which means no drag is
			// in progress.
			Tools.addImage(Tools.D_SELECTRANK, bigRankIndex==i&&resetMap?3:4,((i + 1)%2==0? -2 : 2) + (a + 267), 65,
					Tools.CENTER,(i + 1)%2==0? Tools.TRANS_HORIZONTAL : Tools.TRANS_NONE,rankScore.length + lev - Math.abs(bigRankIndex - i));
			
			Tools.setScale(a + 267, 60,suofang(a, 50, 267), suofang(a, 50, 267));
			// setColor is applied right before each addImage it should affect, which suggests it
			// is consumed by the next queued sprite; that is why it is repeated for each part of a
			// locked card.
			if(rankScore[i][0]<0)Tools.setColor(0);
			Tools.addImage(Tools.D_SELECTRANK, 15+i, a + 267, 60, Tools.CENTER, Tools.TRANS_NONE,rankScore.length + lev - Math.abs(bigRankIndex - i));
						
			Tools.setScale(a + 267, 60,suofang(a, 50, 267), suofang(a, 50, 267));
			if(rankScore[i][0]<0)Tools.setColor(0);
			// Title strip 5 holds one 97x35 label per level, stacked at y = i*35.
			Tools.addImage(Tools.D_SELECTRANK, 5, a + 267, 60,0,i*35,97,35, Tools.CENTER, Tools.TRANS_NONE,rankScore.length + lev - Math.abs(bigRankIndex - i));
		}
		Tools.restore(lev);
		// Grid slot i is at column i % 5 (102 px apart) and row i / 5 (88 px apart). Stars are
		// spaced 24 px and centred in the slot: three start at 37, two at 49, one sits at 60.
		for (int i = 0; i < 10; i++) {
			if(rankStar[bigRankIndex][i] == 3){
				for (int j = 0; j < 3; j++) {
					Tools.addImage(Tools.D_SELECTRANK, 10, (37+j*24) + i%5*102, 200 + i/5*88, Tools.CENTER, Tools.TRANS_NONE, lev);					
				}
			}else if(rankStar[bigRankIndex][i] == 2){
				for (int j = 0; j < 2; j++) {
					Tools.addImage(Tools.D_SELECTRANK, 10, (49+j*24) + i%5*102, 200 + i/5*88, Tools.CENTER, Tools.TRANS_NONE, lev);					
				}
			}else if(rankStar[bigRankIndex][i] == 1){
				Tools.addImage(Tools.D_SELECTRANK, 10, 60 + i%5*102, 200 + i/5*88, Tools.CENTER, Tools.TRANS_NONE, lev);									
			}
		}
		Engine.drawButton(lev);
	}
	/**
	 * Opens level select on the newest unlocked level, with no drag active and the highlight
	 * shown, recounts the star total, and switches to state 15 with eleven buttons.
	 */
	static void initSelectRank(){
		bigRankIndex = lastRankIndex = Engine.getNewestRank();
		isPressed = false;
		starNum = getStarNum();
		moveX = 0;
		resetMap = true;
		Engine.initButton(new short[]{1,2,3,4,5,6,7,8,9,10,11});
		GCanvas.setST((byte)15,1);
	}
	static int starNum;
	/**
	 * Total stars over all levels and stages; with all 50 stages at 3 stars the result is 150.
	 */
	static int getStarNum(){
		int num = 0;
		for (int i = 0; i < rankStar.length; i++) {
			for (int j = 0; j < rankStar[i].length; j++) {
				num += rankStar[i][j];
			}
		}
		return num;
	}
	/**
	 * Star total of a single level row; index must be 0 to 4.
	 */
	static int getBigRankStarNum(int index){
		int num = 0;
		for (int i = 0; i < rankStar[index].length; i++) {
			num += rankStar[index][i];
		}
		return num;
	}
	// scale percent that shrinks with the distance a from the center, never below b
	static int suofang(int a,int b,int c){
		// With b = 50 and c = 267: a = 0 gives 100, a = 90 gives 100 - 4500/267 = 84, and once |a|
		// reaches 267 the result stays at 50.
		return Math.max(b, 100 - ((Math.abs(a) * (100- b)) / c));
	}
	/**
	 * Same falloff, but measured from point c, with the range set by |c - d|: a = c gives 100, and
	 * a = d gives b.
	 */
	static int suofang(int a,int b,int c,int d){
		return Math.max(b, 100 - ( ((Math.abs(c - a)) * (100- b)) / Math.abs(c - d) ));
	}

	static int pressedX;
	static int pressedY;
	static boolean resetMap;
	/**
	 * A press in the carousel band toggles the drag flag. Starting a drag records the anchor and
	 * turns off the highlighted frame.
	 */
	static void selectRank_pressed(int id,int x,int y){
		if(y <= 118){
			isPressed = !isPressed;
			if(isPressed){
				resetMap = false;
				pressedX = x;
				pressedY = y;
			}
		}
	}
	/**
	 * Only horizontal movement of more than 5 px from the anchor updates moveX, so small jitters
	 * don't move the cards.
	 */
	static void selectRank_move(int id,int x,int y){
		if(y <= 118){
			if(isPressed){
				int tempX = x - pressedX;
				int i = y - pressedY;
				if(Math.abs(tempX) > 5){
					moveX = tempX;
				}
			}
		}
	}
	/**
	 * Commits whichever card is centred by setting lastRankIndex = bigRankIndex and clearing
	 * moveX, so the next frame snaps that card to the centre. The confirm sound plays only for
	 * releases inside the band.
	 */
	static void selectRank_released(int id,int x,int y){
		isPressed = false;
		resetMap = true;
		lastRankIndex = bigRankIndex;
		moveX = 0;
		if(y<118){
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
		}
	}






























	/**
	 * Values of equipIndex; they pick the Data list, the row of bigGunY and the sprite bases used
	 * in drawGun.
	 */
	final static byte TYPE_MAINGUN = 0;
	final static byte TYPE_HANDGUN = 1;
	final static byte TYPE_BOMB = 2;
	final static byte TYPE_ARMOR = 3;
	/**
	 * Weapon list state, the vertical counterpart of the level carousel: gunIndex is the row
	 * nearest the centre, lastGunIndex is the committed row.
	 */
	static int gunIndex = 0;
	static int lastGunIndex = 0;
	static int equipIndex = 0;
	/**
	 * Opens the weapon screen on the main-gun tab, with the list centred on the index
	 * Engine.getGunIndex returns for Data.mainGuns, and switches to state 16.
	 */
	static void initWeapon(){
		equipIndex = 0;

		lastGunIndex = gunIndex = Engine.getGunIndex(Data.mainGuns);
		Engine.initButton(new short[]{12,13,14,15,16,17,18,19,44});
		GCanvas.setST((byte)16,1);
	}
	/**
	 * Draws the list for the current tab, then the buttons on top.
	 */
	static void drawWeapon(int lev){
		switch (equipIndex) {
		case TYPE_MAINGUN:
			drawGun(Data.mainGuns,lev);
			break;
		case TYPE_HANDGUN:
			drawGun(Data.handGuns,lev);
			break;
		case TYPE_BOMB:
			drawGun(Data.bomb,lev);
			break;
		case TYPE_ARMOR:
			drawArmor(Data.armor,lev);
			break;
		}
		Engine.drawButton(lev);
	}

	/**
	 * Vertical armor list clipped to the left 158 px. Row i sits at y = moveY + (i -
	 * lastGunIndex)*50 from centre y 144, and is scaled by suofang(y, 50, 144), for example 83 at
	 * 50 px away. Items not yet bought and too expensive are darkened. Bought-but-unequipped rows
	 * get no badge.
	 */
	static void drawArmor(Armor[] gun,int lev){
		drawWeaponMainUi(lev);
		Tools.addClip(0, 0, 158, SCREEN_HEIGHT, lev);
		for (int i = 0; i < gun.length; i++) {
			// The row within 25 px of the centre becomes gunIndex, which then drives the detail
			// panel on the right.
			int y = moveY + i * 50 -  lastGunIndex * 50;
			if(Math.abs(y)< 25){
				gunIndex = i; 
			}
			Tools.setScale(79, y + 144, suofang(y, 50, 144), suofang(y, 50, 144));
			if(gun[i].isBuy == false && gun[i].price > Rank.money){
				Tools.setColor(0);
			}
			Tools.addImage(Tools.D_WEAPON, gun[i].isEquip?2:3, 79, y + 144
					,Tools.CENTER,(i + 1)%2==0? Tools.TRANS_HORIZONTAL : Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
			Tools.setScale(79, y + 144, suofang(y, 50, 144)*52/100, suofang(y, 50, 144)*45/100);
			if(gun[i].isBuy == false && gun[i].price > Rank.money){
				Tools.setColor(0);
			}
			Tools.addImage(Tools.D_WEAPON, 66+i, 79, y + 144
					,Tools.CENTER,Tools.TRANS_HORIZONTAL,gun.length + lev - Math.abs(gunIndex - i));
			// Badge 37 for items not bought, badge 34 for equipped items. Its offset from the row
			// centre scales with the row, and mirrored rows (odd i) use a different corner offset.
			if(gun[i].isBuy==false)
			{
				if (gun[i].price > Rank.money) {
					Tools.setColor(0);
				}
				if((i + 1)%2==0){
					Tools.setScale(79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 37,79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.setScale(79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 37,79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}else if(gun[i].isEquip){
				if((i + 1)%2==0){
					Tools.setScale(79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 34,79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.setScale(79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 34,79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}
			// Name label from strip 18, one 69x18 row per item at y = i*18, right-bottom anchored
			// near the row's lower-right corner.
			if((i + 1)%2==0){
				Tools.setScale(suofang(y, 50, 144)*68/100 + 79, y + 144 + 
						suofang(y, 50, 144)*34/100, suofang(y, 50, 144), suofang(y, 50, 144));
				Tools.addImage(Tools.D_WEAPON, 18, suofang(y, 50, 144)*68/100 + 79, y + 144 + 
						suofang(y, 50, 144)*34/100, 0,i*18, 69, 18,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
			}else{
				Tools.setScale(suofang(y, 50, 144)*66/100 + 79, y + 144 + 
						suofang(y, 50, 144)*39/100, suofang(y, 50, 144), suofang(y, 50, 144));
				Tools.addImage(Tools.D_WEAPON, 18, suofang(y, 50, 144)*66/100 + 79, y + 144 + 
						suofang(y, 50, 144)*39/100, 0,i*18, 69, 18,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
			}
		}
		Tools.restore(lev);
		drawArmorRight(gun,lev);
	}
	/**
	 * Detail panel for the centred armor: a large sprite raised by bigGunY[equipIndex][gunIndex],
	 * the name strip, the stats and the repair line.
	 */
	static void drawArmorRight(Armor[] gun,int lev){
		Tools.addImage(Tools.D_WEAPON, 1, 282, 160,Tools.CENTER,Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_WEAPON, 66+gunIndex, 282, bigGunY[equipIndex][gunIndex] + 126
				,Tools.CENTER,Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_WEAPON, 19, 167, 72, 0,gunIndex * 20, 92, 20,
				Tools.LEFT_TOP,Tools.TRANS_NONE,lev);
		drawGunArguments(gun[gunIndex], lev);
		drawFixArmor(gun[gunIndex], lev);
	}
	static int fixArmorPrice;
	static void drawFixArmor(Armor gun, int lev){
		// The per-point price is truncated before multiplying. For example, addPrice 1000,
		// addDefence 100 and defence 40 give 10*60 = 600; with addPrice 150 and addDefence 100 the
		// per-point price drops to 1.
		fixArmorPrice = gun.addPrice/gun.addDefence*(gun.addDefence - gun.defence);
		Tools.addImage(Tools.D_WEAPON, 22, 282, 285, Tools.CENTER, Tools.TRANS_NONE,lev);
		// The digit style shows state: style 27 when defence is 0, 26 when it is full, 25
		// otherwise, with 10 px spacing for the first two styles and 11 otherwise.
		Tools.addNum(gun.defence, Tools.D_WEAPON, gun.defence==0?27:(gun.defence==gun.addDefence?26:25), 253, 268,
				gun.defence==0||gun.defence==gun.addDefence?10:11, -2,Tools.LEFT_TOP, lev);
		Tools.addImage(Tools.D_WEAPON, 25, 283, 268, 120,0,12,13, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(gun.addDefence, Tools.D_WEAPON, 25, 293, 268, 11, -2,Tools.LEFT_TOP, lev);
		Tools.addNum(fixArmorPrice, Tools.D_WEAPON, 25, 250, 290, 11, -2, Tools.LEFT_TOP, lev);
	}
	/**
	 * For unbought armor, the price is shown right-aligned at x 400, with the coin icon placed one
	 * 19 px digit width further left than the number. Defence stats are drawn as bars of 25 points
	 * and 10% each.
	 */
	static void drawGunArguments(Armor gun,int lev){
		if(gun.isBuy==false)
		{
			Tools.addImage(Tools.D_WEAPON, 30, 400 - getGunpriceNum(gun.price)*19+2, 72, 190,0,19,20,
					Tools.RIGHT_TOP,Tools.TRANS_NONE,lev);
			Tools.addNum(gun.price, Tools.D_WEAPON, 30,400, 72, 11, 0, Tools.RIGHT_TOP,lev);
		}
		Tools.addImage(Tools.D_WEAPON, 31, 192, 194, 0,72,49,36,Tools.CENTER,Tools.TRANS_NONE,lev);
		drawGunArgumentsNum(222, 176, gun.addDefence/25, 10, lev);
		drawGunArgumentsNum(222, 194, gun.defencePercent/10, 10, lev);
	}

	/**
	 * Same list layout as drawArmor, for guns of the current tab. The tab chooses the gun sprite
	 * base (42, 58 or 64) and the name strip (12 with 82x16 rows, 14 with 55x18 rows, or the
	 * single sprite 16).
	 */
	static void drawGun(Gun[] gun,int lev){
		drawWeaponMainUi(lev);
		Tools.addClip(0, 0, 158, SCREEN_HEIGHT, lev);
		for (int i = 0; i < gun.length; i++) {
			int y = moveY + i * 50 -  lastGunIndex * 50;
			if(Math.abs(y)< 25){
				gunIndex = i; 
			}
			Tools.setScale(79, y + 144, suofang(y, 50, 144), suofang(y, 50, 144));
			if(gun[i].isBuy == false && gun[i].price > Rank.money){
				Tools.setColor(0);
			}
			Tools.addImage(Tools.D_WEAPON, gun[i].isEquip?2:3, 79, y + 144
					,Tools.CENTER,(i + 1)%2==0? Tools.TRANS_HORIZONTAL : Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
			Tools.setScale(79, y + 144, suofang(y, 50, 144)*52/100, suofang(y, 50, 144)*45/100);
			if(gun[i].isBuy == false && gun[i].price > Rank.money){
				Tools.setColor(0);
			}
			Tools.addImage(Tools.D_WEAPON, (equipIndex == TYPE_MAINGUN?42:(equipIndex == TYPE_HANDGUN?58:64))+i, 79, y + 144
					,Tools.CENTER,Tools.TRANS_HORIZONTAL,gun.length + lev - Math.abs(gunIndex - i));
			if(gun[i].isBuy==false)
			{
				if (gun[i].price > Rank.money) {
					Tools.setColor(0);
				}
				if((i + 1)%2==0){
					Tools.setScale(79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 37,79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.setScale(79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 37,79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}else if(gun[i].isEquip){
				if((i + 1)%2==0){
					Tools.setScale(79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 34,79 - suofang(y, 50, 144)*48/100, y + 144 - 
							suofang(y, 50, 144)*30/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.setScale(79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100, suofang(y, 50, 144), suofang(y, 50, 144));
					Tools.addImage(Tools.D_WEAPON, 34,79 - suofang(y, 50, 144)*52/100, y + 144 - 
							suofang(y, 50, 144)*24/100,Tools.CENTER,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}
			if((i + 1)%2==0){
				Tools.setScale(suofang(y, 50, 144)*68/100 + 79, y + 144 + 
						suofang(y, 50, 144)*34/100, suofang(y, 50, 144), suofang(y, 50, 144));
				if(equipIndex == TYPE_MAINGUN){
					Tools.addImage(Tools.D_WEAPON, 12, suofang(y, 50, 144)*68/100 + 79, y + 144 + 
							suofang(y, 50, 144)*34/100, 0,i*16, 82, 16,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else if(equipIndex == TYPE_HANDGUN){
					Tools.addImage(Tools.D_WEAPON, 14, suofang(y, 50, 144)*68/100 + 79, y + 144 + 
							suofang(y, 50, 144)*34/100, 0,i*18, 55, 18,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.addImage(Tools.D_WEAPON, 16, suofang(y, 50, 144)*68/100 + 79, y + 144 + 
							suofang(y, 50, 144)*34/100,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}else{
				Tools.setScale(suofang(y, 50, 144)*66/100 + 79, y + 144 + 
						suofang(y, 50, 144)*39/100, suofang(y, 50, 144), suofang(y, 50, 144));
				if(equipIndex == TYPE_MAINGUN){
					Tools.addImage(Tools.D_WEAPON, 12, suofang(y, 50, 144)*66/100 + 79, y + 144 + 
							suofang(y, 50, 144)*39/100, 0,i*16, 82, 16,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else if(equipIndex == TYPE_HANDGUN){
					Tools.addImage(Tools.D_WEAPON, 14, suofang(y, 50, 144)*66/100 + 79, y + 144 + 
							suofang(y, 50, 144)*39/100, 0,i*18, 55, 18,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}else{
					Tools.addImage(Tools.D_WEAPON, 16, suofang(y, 50, 144)*66/100 + 79, y + 144 + 
							suofang(y, 50, 144)*39/100,Tools.RIGHT_BOTTOM,Tools.TRANS_NONE,gun.length + lev - Math.abs(gunIndex - i));
				}
			}
		}
		Tools.restore(lev);
		drawWeaponRight(gun,lev);
	}

	/**
	 * Shared weapon-screen frame: background, money counter on the layer above, and the pulsing
	 * sprite 32, then the current level numbers.
	 */
	static void drawWeaponMainUi(int lev){
		Tools.addImage(Tools.D_WEAPON, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_WEAPON, 23, 472, 20, Tools.CENTER, Tools.TRANS_NONE, lev+1);
		Tools.addNum(Rank.money, Tools.D_WEAPON, 24,480, 20, 10, -3,  Tools.CENTER, lev+1);

		// Pulses through the alpha table while buttons[6] status is not 1.
		if(Engine.buttons[6].status != 1){
			Tools.setAlpha(alpha[GCanvas.gameTime%alpha.length]);
		}
		Tools.addImage(Tools.D_WEAPON, 32, 428, 58, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);				
		drawRankNum(lev+1);
	}
	/**
	 * Shows the level as two numbers from gameRank: gameRank 23 displays 3 and 4, separated by
	 * sprite 29's separator frame.
	 */
	static void drawRankNum(int lev){
		Tools.addNum(Rank.gameRank/10+1, Tools.D_WEAPON, 29,440, 260, 11, 0,  Tools.CENTER, lev);
		Tools.addImage(Tools.D_WEAPON, 29, 460, 264, 270,0,27,21, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addNum(Rank.gameRank%10+1, Tools.D_WEAPON, 29,488, 265, 11, 0,  Tools.CENTER, lev);		
	}

	/**
	 * Right-hand panel for the centred gun. The hand-gun tab has no ammo line, so drawBuyBullet is
	 * skipped for it.
	 */
	static void drawWeaponRight(Gun[] gun,int lev){
		Tools.addImage(Tools.D_WEAPON, 1, 282, 160,Tools.CENTER,Tools.TRANS_NONE,lev);
		Tools.addImage(Tools.D_WEAPON, (equipIndex == TYPE_MAINGUN?42:(equipIndex == TYPE_HANDGUN?58:64))+gunIndex, 282, bigGunY[equipIndex][gunIndex] + 126
				,Tools.CENTER,Tools.TRANS_NONE,lev);
		if(equipIndex == TYPE_MAINGUN){
			Tools.addImage(Tools.D_WEAPON, 13, 167, 72, 0,gunIndex * 18, 108, 18,
					Tools.LEFT_TOP,Tools.TRANS_NONE,lev);
		}else if(equipIndex == TYPE_HANDGUN){
			Tools.addImage(Tools.D_WEAPON, 15, 167, 72, 0,gunIndex * 20, 74, 20,
					Tools.LEFT_TOP,Tools.TRANS_NONE,lev);
		}else{
			Tools.addImage(Tools.D_WEAPON, 17, 167, 72,
					Tools.LEFT_TOP,Tools.TRANS_NONE,lev);			
		}
		drawGunArguments(gun[gunIndex], lev);
		if(equipIndex != TYPE_HANDGUN){
			drawBuyBullet(gun[gunIndex], lev);
		}
	}
	/**
	 * Ammo line: current and maximum count, using the same digit styles as drawFixArmor. The bomb
	 * tab shows no refill price or amount.
	 */
	static void drawBuyBullet(Gun gun,int lev){
		Tools.addImage(Tools.D_WEAPON, equipIndex==TYPE_BOMB?21:20, 282, 285, Tools.CENTER, Tools.TRANS_NONE, lev);
		Tools.addNum(gun.bulletNum, Tools.D_WEAPON, (gun.bulletNum==0?27:(gun.bulletNum==gun.carryNum?26:25)), 253, 268,
				gun.bulletNum==0||gun.bulletNum==gun.carryNum?10:11, -2,Tools.LEFT_TOP, lev);
		Tools.addImage(Tools.D_WEAPON, 25, 283, 268, 120,0,12,13, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addNum(gun.carryNum, Tools.D_WEAPON, 25, 293, 268, 11, -2,Tools.LEFT_TOP, lev);
		if(equipIndex != TYPE_BOMB){			
			Tools.addNum(gun.addBulletPirce, Tools.D_WEAPON, 25, 250, 290, 11, -2, Tools.LEFT_TOP, lev);
			Tools.addImage(Tools.D_WEAPON, 25, 290, 290, 120,0,12,13, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
			Tools.addNum(gun.addBulletNum, Tools.D_WEAPON, 25, 300, 290, 11, -2,Tools.LEFT_TOP, lev);
		}
	}
	/**
	 * Stat bars are capped at 18 by drawGunArgumentsNum: attack/10 (45 gives 4 bars), 20/frequency
	 * (4 gives 5 bars) and precision as is. Capacity and carry are shown as numbers, with carry
	 * hidden on the bomb tab.
	 */
	static void drawGunArguments(Gun gun,int lev){
		if(gun.isBuy==false)
		{
			Tools.addImage(Tools.D_WEAPON, 30, 400 - getGunpriceNum(gun.price)*19+2, 72, 190,0,19,20,
					Tools.RIGHT_TOP,Tools.TRANS_NONE,lev);
			Tools.addNum(gun.price, Tools.D_WEAPON, 30,400, 72, 11, 0, Tools.RIGHT_TOP,lev);
		}
		Tools.addImage(Tools.D_WEAPON, 31, 192, 212, 0,0,49,72,Tools.CENTER,Tools.TRANS_NONE,lev);
		drawGunArgumentsNum(222, 176, gun.attack/10, 10, lev);
		drawGunArgumentsNum(222, 194, 20/gun.frequency, 10, lev);
		drawGunArgumentsNum(222, 212, (gun.precision), 10, lev);
		Tools.addNum(gun.capasity, Tools.D_WEAPON, 25, 222, 233, 11, 0, Tools.LEFT_TOP,lev);
		if(equipIndex != TYPE_BOMB){			
			Tools.addImage(Tools.D_WEAPON, 25, 262, 233, 120,0,12,13, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
			Tools.addNum(gun.carryNum, Tools.D_WEAPON, 25, 277, 233, 11, 0, Tools.LEFT_TOP,lev);
		}
	}
	// number of decimal digits of the price
	static int getGunpriceNum(int price){
		// The do-while makes 0 count as one digit; 1500 gives 4.
		int num = 0;
		do {
			price = price / 10;
			++num;
		} while (price > 0);
		return num;
	}
	/**
	 * Draws num copies of the bar sprite, dis px apart. A zero or negative num draws nothing, and
	 * num is capped at 18.
	 */
	static void drawGunArgumentsNum(int x,int y,int num,int dis,int lev){
		for (int i = 0; i < Math.min(num, 18); i++) {
			Tools.addImage(Tools.D_WEAPON, 33, x + dis*i, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		}
	}

	final static int WEAPONGAP = 50;
	final static int ACHGAP = 41;
	final static int SHOPGAP = 123;
	final static int MAPGAP = 90;
	final static int shopShowLen = 4;
	/**
	 * Vertical offsets of the large detail sprite, one row per TYPE_ value, indexed by gunIndex.
	 * Each row's length must cover that category's item count.
	 */
	static final int[][] bigGunY = {
		{10 , 5 , 15 ,15 ,15 ,10 ,15 ,15 ,10 ,10 ,10 ,10 ,10 ,20 ,5 ,5},
		{10 , 5 , 15 ,15 ,15 ,10},
		{10 , 5},
		{10 , 5 , 15 ,15}
	};

	/**
	 * Presses are ignored on the right side and while Engine.isTeach is set; otherwise the drag
	 * flag toggles as on level select.
	 */
	static void weapon_pressed(int id,int x,int y){
		if(x <= 158 && !Engine.isTeach){
			isPressed = !isPressed;
			if(isPressed){
				pressedX = x;
				pressedY = y;
			}
		}
	}
	/**
	 * The vertical counterpart of selectRank_move: only a vertical drag of more than 5 px sets
	 * moveY.
	 */
	static void weapon_move(int id,int x,int y){
		if(x <= 158 && !Engine.isTeach){
			if(isPressed){
				int tempX = x - pressedX;
				int i = y - pressedY;
				if(Math.abs(i) > 5){
					moveY = i;
				}
			}
		}
	}
	/**
	 * Commits the centred row and clears the drag; with Engine.isTeach set the release is ignored
	 * and nothing is committed.
	 */
	static void weapon_released(int id,int x,int y){
		if(!Engine.isTeach){
			isPressed = false;
			lastGunIndex = gunIndex;
			moveY = 0;
			if(x <= 158){
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
			}
		}
	}
	
	
	
	/**
	 * Pauses the running level via Rank.pause before switching to state 3 with three buttons.
	 */
	static void initMidMenu(){
		Rank.pause = true;
		Engine.initButton(new short[]{25,26,27});
		GCanvas.setST((byte)3,0);
	}
	/**
	 * Dims the screen with a 0x55000000 overlay, then draws the panel and the buttons.
	 */
	static void draw_midMenu(int lev){
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, Tools.LEFT_TOP,
				0x55000000, lev);
		Tools.addImage(Tools.D_PUBLIC, 0,535/2, 155/2, Tools.CENTER, Tools.TRANS_NONE, lev);	
		Engine.drawButton(lev);
	}
	
	
	/**
	 * Item ids in list order. Each id picks shop sprite id+8 and a 26 px row of price strip 5.
	 * payInfo must have the same length and order.
	 */
	static int[] payMoney = {0,1,2,3,4,5,6,7,8,9,10,11};
	static String[] payInfo;
	/**
	 * Type 0 lists items 1 to 11. Type 1 adds item 0 at the front, whose text prices Rank.gun's
	 * ammo refill at twice addBulletPirce, the same cost shopBuy charges. Both reset the list to
	 * its start with the first slot highlighted and switch to state 17.
	 */
	static void initShop(int type){
		switch (type) {
		case 0:
			payMoney=new int[]{1,2,3,4,5,6,7,8,9,10,11};
			payInfo = new String[]{"获得10000金币","获得25000金币","获得45000金币","获得60000金币","获得80000金币","获得130000金币","获得200000金币","所有枪支子弹无限，所有防弹衣过关自动回复满","获得手雷X5","获得手雷X15","获得手雷X50"};
			break;
		case 1:
			payMoney=new int[]{0,1,2,3,4,5,6,7,8,9,10,11};
			payInfo = new String[]{Rank.gun.addBulletPirce*2+"金币购买"+Rank.gun.addBulletNum+"子弹","获得10000金币","获得25000金币","获得45000金币","获得60000金币","获得80000金币","获得130000金币","获得200000金币","所有枪支子弹无限，所有防弹衣过关自动回复满","获得手雷X5","获得手雷X15","获得手雷X50"};
			break;
		}
		payIndex = 0;
		shopTouchIndex = 0;
		isPressed = false;
		resetShop = false;
		moveX = 0;
		Engine.initButton(new short[]{37,38,39,40,41});
		GCanvas.setST((byte)17, 1);
	}
	
	static int payIndex = 0;
	/**
	 * Horizontal shop list clipped to the card area. Any pending snap is applied first, so cards
	 * are positioned from the updated payIndex.
	 */
	static void drawShop(int lev){
		int x = 0;
		int y = 0;
		resetShop();
		Tools.addImage(Tools.D_SHOP, 0, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);						
		Tools.addImage(Tools.D_SHOP, 3, 267, 5, Tools.HCENTER_TOP, Tools.TRANS_NONE, lev);						
		Tools.addImage(Tools.D_SHOP, 1, 18, 63, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);						
		Tools.addImage(Tools.D_SHOP, 2, 18, 244, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);						
		Tools.addImage(Tools.D_SHOP, 21, 472, 20, Tools.CENTER, Tools.TRANS_NONE, lev+1);
		Tools.addNum(Rank.money, Tools.D_SHOP, 22,480, 20, 10, -3,  Tools.CENTER, lev+1);		
		Tools.addClip(23, 63, 488, 170, lev);
		for (int i = 0; i < payMoney.length; i++) {
			// Card i sits at moveX + 82 + (i - payIndex)*123, so the card at list position
			// payIndex is the first visible slot at x 82.
			int a = moveX + 82 + (i - payIndex) * SHOPGAP;
			int b = y + 149;
			Tools.addImage(Tools.D_SHOP, 4, a,b, 0, 0, 105, 146, Tools.CENTER,Tools.TRANS_NONE,lev);
			// The highlight is drawn at the fixed slot shopTouchIndex*123 + 82, not at the card's
			// dragged x. A value of -1, set during a drag, hides it and the description.
			if(shopTouchIndex > -1 && i == payIndex + shopTouchIndex){
				Tools.addImage(Tools.D_SHOP, 4, shopTouchIndex*SHOPGAP + 82,b, 105, 0, 105, 146, Tools.CENTER,Tools.TRANS_NONE,lev);					
				if(GCanvas.gameTime%4/2 == 0){
					Tools.addImage(Tools.D_SHOP, 20, shopTouchIndex*SHOPGAP + 82,b, Tools.CENTER, Tools.TRANS_NONE, lev);					
				}
			}
			Tools.addImage(Tools.D_SHOP, payMoney[i] + 8,a,135, Tools.CENTER, Tools.TRANS_NONE, lev);								
			Tools.addImage(Tools.D_SHOP, 5, a,200, 0, payMoney[i]*26, 88, 26, Tools.CENTER, Tools.TRANS_NONE, lev);								
		}
		
		Tools.restore(lev);
		if(shopTouchIndex > -1){			
			// The description comes from the list position payIndex + shopTouchIndex, the same
			// position that is highlighted.
			Tools.addString(payInfo[payIndex + shopTouchIndex], 267, 277, Tools.CENTER, 0xffffffff, lev);			
		}
		Engine.drawButton(lev);
	}
	
	// snaps the dragged shop list to the nearest item
	static void resetShop(){
		if (resetShop) {
			int tempPayIndex;
			if(moveX > 0){
				// Rounds the drag to whole cards, half a card (61 px) rounding up. moveX 200 gives
				// 1 + (77 >= 61) = 2, so the list moves back two cards; moveX -70 gives 0 - 1, so
				// it moves forward one card.
				tempPayIndex = moveX/SHOPGAP + ((moveX%SHOPGAP >= SHOPGAP/2)?1:0);
			}else{
				tempPayIndex = moveX/SHOPGAP + (((-moveX%SHOPGAP) >= SHOPGAP/2)?-1:0);				
			}
			payIndex = payIndex - tempPayIndex;
			payIndex = Math.max(0, payIndex);
			// Clamps so that at most 4 cards fit after payIndex: the top limit is 7 for 11 items
			// and 8 for 12, and it is 0 when there are 4 or fewer items.
			payIndex = Math.min(payIndex,Math.max(0, payMoney.length - shopShowLen));
			moveX = 0;
			resetShop = false;
		}
	}
	
	static boolean shopMove = false;
	/**
	 * Only presses inside the card band (x 18 to 518, y 63 to 233) toggle the drag.
	 */
	static  void shop_Pressed(int id,int x,int y){
		if(x >= 18 && x <= 518){
			if(y >= 63 && y <= 233){
				isPressed = !isPressed;
				if(isPressed){
					pressedX = x;
					pressedY = y;
				}
			}
		}
	}
	
	/**
	 * A drag of more than 5 px hides the highlight and records that a drag happened, so release
	 * can restore the first slot.
	 */
	static  void shop_Move(int id,int x,int y){
		if(x >= 18 && x <= 518){
			if(y >= 63 && y <= 233){
				if(isPressed){
					int tempX = x - pressedX;
					if(Math.abs(tempX) > 5){
						shopTouchIndex = -1;
						moveX = tempX;
						shopMove = true;
					}
				}				
			}			
		}
	}
	/**
	 * Always requests a snap on the next drawShop, even without a drag, which leaves payIndex
	 * unchanged when moveX is 0.
	 */
	static void shop_Released(int id,int x,int y){
		isPressed = false;
		resetShop = true;
		if(shopMove){
			shopTouchIndex = 0;
			shopMove = false;
		}
		if(y < 233 && y > 63){
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
		}
	}
	
	
	/**
	 * index is the item id. Item 0 is bought with in-game money here. Items 1 to 8 are handed to
	 * Message.me.toSendState only when canSendAgian allows. Items 9 to 11 go to Message.me only
	 * while the first bomb type is below its carry limit.
	 */
	static void shopBuy( int index)
	{
		switch (index) {
		case 0:
			// Example: bulletNum 90, carryNum 100 and addBulletNum 30 give 120, clamped to 100. A
			// full stock is refused before any money is taken.
			if(Rank.gun.bulletNum==Rank.gun.carryNum) GCanvas.setInfo(new String[]{"无需购买！"});
			else if(Rank.money>=Rank.gun.addBulletPirce*2){
				Rank.money-=Rank.gun.addBulletPirce*2;
				Rank.gun.bulletNum+=Rank.gun.addBulletNum;
				Rank.gun.bulletNum=Math.min(Rank.gun.bulletNum, Rank.gun.carryNum);
				GCanvas.setInfo(new String[]{"购买成功！"});

			} else GCanvas.setInfo(new String[]{"金币不足！"});
			break;

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			// For items 1 to 7, a refused canSendAgian shows no message; only item 8 tells the
			// player why.
			if (Message.me.canSendAgian(index)) {
				Message.me.toSendState(index);
			}
			
			break;
		case 8:
			if (Message.me.canSendAgian(8)) {
				Message.me.toSendState(8);
			}else{
				GCanvas.setInfo(new String[]{"已购买无限补给！"});				
			}
			break;
		case 9:
		case 10:
		case 11:
			if (Data.bomb[0].bulletNum < Data.bomb[0].carryNum) {
				Message.me.toSendState(index);
			}else{
				GCanvas.setInfo(new String[]{"达到最大携带量！"});				
			}
			break;
		}
	}
	
	static int achIndex = 0;
	static int achTouchIndex;
	/**
	 * Resets the achievement list to the top with the first row highlighted and no pending snap,
	 * then switches to state 18 with five buttons.
	 */
	static void initAch(){
		Engine.initButton(new short[]{32,33,34,35,36});
		isPressed = false;
		achIndex = 0;
		achTouchIndex = 0;
		moveY = 0;
		resetAch = false;
		achTouchIndex = 0;
		GCanvas.setST((byte)18, 1);
	}
	/**
	 * Vertical achievement list offset by Rank.offX and Rank.offY. Row i sits at 90 + moveY + (i -
	 * achIndex)*41. Earned entries use the bright icon and text colours, and the rest use dim
	 * ones.
	 */
	static void drawAch(int lev){
		int x = Rank.offX;
		int y = Rank.offY;
		Tools.addImage(Tools.D_ACH, 0, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_ACH, 1, x + 267, y, Tools.HCENTER_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_ACH, 2, x + 18, y + 62, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_ACH, 3, x + 18, y + 242, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		resetAch();
		Tools.addClip(18, 68, 501, 163, lev);
		if(achTouchIndex > -1){			
			// The highlight sits at a fixed slot and is hidden while achTouchIndex is -1, like the
			// shop.
			Tools.addImage(Tools.D_ACH, 6, x + 32, y + 72 + achTouchIndex*ACHGAP, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);					
		}
		for (int i = 0; i < Data.ach.length; i++) {
			int a = y + 90 + moveY + (i - achIndex) * ACHGAP;
			Tools.addImage(Tools.D_ACH, Data.ach[i].isGet?4:5,x+70, a, Tools.CENTER, Tools.TRANS_NONE, lev);
			Tools.addString(Data.ach[i].name, x+105, a, Tools.LEFT_VCENTER, Data.ach[i].isGet?0xfff1dd26:0xff978a1b, lev);
			Tools.addString(Data.ach[i].info, x+210, a, Tools.LEFT_VCENTER, Data.ach[i].isGet?0xffffffff:0xffafafad, lev);			
			Tools.addImage(Tools.D_ACH, 9, x+267, a + 20, Tools.CENTER, Tools.TRANS_NONE, lev);
		}
		Tools.restore(lev);		
		if(achTouchIndex > -1){			
			// The reward line reads the row at achIndex + achTouchIndex, the same row that is
			// highlighted.
			Tools.addString("奖励"+Data.ach[achIndex + achTouchIndex].getMoney+"金币", x+267, y + 270 + 8, Tools.CENTER, 0xffffffff, lev);			
		}
		Engine.drawButton(lev);
	}
	
	/**
	 * Presses inside the list band (y 68 to 231) toggle the drag.
	 */
	static void ach_Pressed(int id,int x,int y){
		if(y <= 231 && y >= 68){
			isPressed = !isPressed;
			if(isPressed){
				pressedX = x;
				pressedY = y;
			}			
		}
	}
	
	/**
	 * Any move inside the band hides the highlight, even one too small to change moveY.
	 */
	static void ach_Move(int id,int x,int y){
		if(y <= 231 && y >= 68){
			if(isPressed){
				achTouchIndex = -1;
				int i = y - pressedY;
				if(Math.abs(i) > 5){
					moveY = i;
				}
			}				
		}
	}
	
	/**
	 * Only requests a snap; resetAch applies it on the next drawAch.
	 */
	static void ach_released(int id,int x,int y){
		isPressed = false;
		resetAch = true;
		if(y<231 && y > 68){
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_OK2);
		}
	}
	
	static boolean resetAch;
	// snaps the dragged achievement list to the nearest row
	static void resetAch(){
		if (resetAch) {
			int tempAchIndex;
			if(moveY > 0){
				// Rounds to whole rows at 41 px, half a row (20 px) rounding up. moveY 62 gives 1
				// + (21 >= 20) = 2, so the list moves back two rows.
				tempAchIndex = moveY/ACHGAP + ((moveY%ACHGAP >= ACHGAP/2)?1:0);
			}else{
				tempAchIndex = moveY/ACHGAP - (((-moveY%ACHGAP) >= ACHGAP/2)?1:0);				
			}
			achIndex = achIndex - tempAchIndex;
			achIndex = Math.max(0, achIndex);
			// The upper clamp keeps the last 4 rows in view, and it is applied after the clamp to
			// 0.
			achIndex = Math.min(achIndex,Data.ach.length - 4);
			moveY = 0;
			resetAch = false;
		}
	}
	
	
	
	static int getIndex = 0;
	/**
	 * Claim flags for the five daily rewards; 0 means unclaimed, and a positive value shows the
	 * claimed mark.
	 */
	static int[] isGet = new int[5];
	static boolean haveGet = false;
	/**
	 * Selects the first unclaimed day before switching to state 19.
	 */
	static void initLogIn(){
		getIndex = logInGetIndex();
		Engine.initButton(new short[]{45,46,47,48,49});
		GCanvas.setST((byte)19,1);
	}
	/**
	 * Five day cards 97 px apart. The current day's frame blinks 3 frames on and 3 off until it is
	 * claimed. Once haveGet is set, the reward banner for getIndex is shown while index counts up,
	 * and on reaching 18 the engine moves on.
	 */
	static void drawLogIn(int lev){
		Tools.addImage(Tools.D_LOGIN, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Tools.addImage(Tools.D_LOGIN, 1, 267, 0, Tools.HCENTER_TOP, Tools.TRANS_NONE, lev);
		for (int i = 0; i < 5; i++) {
			Tools.addImage(Tools.D_LOGIN, 2 + i, 27 + i*97, 188, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);	
			if(i == getIndex){				
				if(!haveGet){
					if(GCanvas.gameTime%6/3 == 0){
						Tools.addImage(Tools.D_LOGIN, 7, 22 + i*97, 183, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);	
					}
				}
			}
			if(isGet[i] > 0){
				Tools.addImage(Tools.D_LOGIN, 8, 97 + i*97, 278, Tools.CENTER, Tools.TRANS_NONE, lev);	
			}
		}
		if(haveGet){
			Tools.addImage(Tools.D_LOGIN, 10, 125, 139, Tools.CENTER, Tools.TRANS_NONE, lev);	
			Tools.addImage(Tools.D_LOGIN, 9, 267, 139, 0, getIndex*25, 146, 25, Tools.CENTER, Tools.TRANS_NONE, lev);	
			Tools.addImage(Tools.D_LOGIN, 11, 415, 139, Tools.CENTER, Tools.TRANS_NONE, lev);	
			// index keeps counting from its previous value, so the wait before the engine moves on
			// depends on what index held when haveGet became true. Clearing isGet[4] unmarks the
			// last day.
			if(++index == 18){
				isGet[4] = 0;
				haveGet = true;
				Engine.toNextStatus(Engine.SM_LOGIN_SELECTRANK);
			}
		}
		Engine.drawButton(lev);
	}
	
	
	/**
	 * Returns the first day still 0. For {1,1,0,0,0} this is 2; with all days claimed it falls
	 * back to 0.
	 */
	static int logInGetIndex(){
		int index = 0;
		for (int i = 0; i < isGet.length; i++) {
			if(isGet[i] == 0){
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Daily reward by day: days 0 to 2 give 500, 1000 and 1500 money; day 3 gives one first-type
	 * bomb; day 4 gives 1000 money plus a bomb. Other values add nothing.
	 */
	static void loginReward(int index){
		switch (index) {
		case 0:
			Rank.money += 500;
			break;
		case 1:
			Rank.money += 1000;
			break;
		case 2:
			Rank.money += 1500;
			break;
		case 3:
			Data.bomb[0].bulletNum += 1;
			break;
		case 4:
			Rank.money += 1000;
			Data.bomb[0].bulletNum += 1;
			break;
		}		
	}
	
	
	
	/**
	 * Switches to state 5 with a single button.
	 */
	static void initHelp(){
		GCanvas.setST((byte)5, 1);
		Engine.initButton(new short[]{56});
	}
	static void drawHelp(int lev){
		Tools.addImage(Tools.D_HELP, 0, 0, 0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		Engine.drawButton(lev);		
	}

	
	/**
	 * Only changes state; drawPayMoney runs its timeline from whatever value index already holds.
	 */
	static void initPayMoney(){
		GCanvas.setST((byte)20, 1);
	}
	
	/**
	 * Frame-keyed animation driven by index. Each element's table is indexed by index minus that
	 * element's first frame and holds its last entry once its frames run out. The position tables
	 * are rebuilt on every call.
	 */
	static void drawPayMoney(int lev){

		int[] payWord1X = new int[]{220,383,370};
		int[] payWord2X = new int[]{392,173};
		int[][] payBombEffectXY = new int[][]{{406,245},{296,162},{245,125}};
		int[][] payBombXY = new int[][]{{164,295},{288,227}};
		int[][] payAK47XY = new int[][]{{378,45},{375,8}};
		int[][] payAKManXY = new int[][]{{348,179},{322,144},{272,110},{153,75},{50,75},{24,77}};
		int[][] payGiveXY = new int[][]{{398,264},{356,247}};
		int[][] payLightXY = new int[][]{{445,155},{438,128},{436,112}};
		int[][] payFlashXY = new int[][]{{321,121},{328,129},{321,121}};
		int[][] payMoneyXY = new int[][]{{399,255},{295,207},{287,205}};
		int[][] payBomb5XY = new int[][]{{322,258},{268,258},{254,256}};
		int[][] payWord3XY = new int[][]{{87,86},{80,89}};
		int[][] payAimXY = new int[][]{{49,254},{69,252},{87,257},{100,271},{97,267},{82,255},{63,253},{56,253},{74,253},{92,262},{104,278}};
		Tools.addImage(Tools.D_PAYMONEY, 0, 0,0, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		// Example: frames 1 to 3 move the title across payWord1X, and from frame 4 on it stays at
		// x 370.
		if(index > 0 && index < 4){
			Tools.addImage(Tools.D_PAYMONEY, 1, payWord1X[index-1],0, Tools.RIGHT_TOP, Tools.TRANS_NONE, lev);	
		}else if(index >= 4){
			Tools.addImage(Tools.D_PAYMONEY, 1, payWord1X[2],0, Tools.RIGHT_TOP, Tools.TRANS_NONE, lev);	
		}
		if(index >= 4){
			Tools.addImage(Tools.D_PAYMONEY, 2, payWord2X[1],38, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);	
		}else if(index == 3){
			Tools.addImage(Tools.D_PAYMONEY, 2, payWord2X[0],38, Tools.LEFT_TOP, Tools.TRANS_NONE, lev);
		}
		if(index >= 5 && index <= 6){
			Tools.addImage(Tools.D_PAYMONEY, 3, payBombXY[index - 5][0],payBombXY[index - 5][1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE,lev);
		}
		if(index >= 9){
			Tools.addImage(Tools.D_PAYMONEY, 4, payBombEffectXY[2][0],payBombEffectXY[2][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}else if(index >= 7){
			Tools.addImage(Tools.D_PAYMONEY, 4, payBombEffectXY[index-7][0],payBombEffectXY[index-7][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);			
		}
		if(index >= 8 && index < 10){
			Tools.addImage(Tools.D_PAYMONEY, 6, payAK47XY[index - 8][0],payAK47XY[index - 8][1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		}
		// The running figure steps through payAKManXY on frames 8 to 13 and is drawn at 30% alpha
		// on its last frame only.
		if(index >= 8 && index < 14){
			if(index == 13){
				Tools.setAlpha(30);
			}
			Tools.addImage(Tools.D_PAYMONEY, 5, payAKManXY[index - 8][0],payAKManXY[index - 8][1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev);
		}
		
		if(index >= 17){
			Tools.addImage(Tools.D_PAYMONEY, 11, payBomb5XY[2][0],payBomb5XY[2][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}else if(index >= 15){
			Tools.addImage(Tools.D_PAYMONEY, 11, payBomb5XY[index-15][0],payBomb5XY[index-15][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);			
		}
		if(index >= 16){
			Tools.addImage(Tools.D_PAYMONEY, 10, payMoneyXY[2][0],payMoneyXY[2][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}else if(index >= 14){
			Tools.addImage(Tools.D_PAYMONEY, 10, payMoneyXY[index-14][0],payMoneyXY[index-14][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);			
		}
		if(index >= 13){
			Tools.addImage(Tools.D_PAYMONEY, 7, payGiveXY[1][0],payGiveXY[1][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}else if(index == 12){
			Tools.addImage(Tools.D_PAYMONEY, 7, payGiveXY[0][0],payGiveXY[0][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);			
		}
		// Frame 15 shows sprite 12 rotated 180 degrees at 30% alpha. After that it alternates
		// between sprites 12 and 13 every 2 frames at the second position.
		if(index == 15){
			Tools.setAlpha(30);
			Tools.setRotate(payWord3XY[0][0], payWord3XY[0][1], 180);
			Tools.addImage(Tools.D_PAYMONEY, 12, payWord3XY[0][0],payWord3XY[0][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);
		}else if(index > 15){
			Tools.addImage(Tools.D_PAYMONEY, GCanvas.gameTime%4/2 == 0?12:13, payWord3XY[1][0],payWord3XY[1][1], Tools.LEFT_TOP, Tools.TRANS_NONE,lev);			
		}
		// From frame 19 on, the marker loops through the 11 payAimXY points, one per frame, drawn
		// on the layer above.
		if(index >= 19){
			Tools.addImage(Tools.D_PAYMONEY, 16, payAimXY[index%payAimXY.length][0],payAimXY[index%payAimXY.length][1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lev + 1);
		}
		Engine.drawButton(lev);
		// The button set is replaced only at the moment index becomes 19, so button 57 is
		// installed once while the loop keeps running.
		if(++index == 19){
			Engine.initButton(new short[]{57});			
		}
	}

}
