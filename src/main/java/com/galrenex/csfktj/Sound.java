/*
 * Plays short effects through a SoundPool and one background track through a MediaPlayer, with an
 * on/off switch for each. Effect requests are queued by constant id in vSe, at most once each.
 * playSoundEffect plays the queue, mapping each id through effectName to a raw resource and
 * through soundMap to its pool id. An effect not yet in the pool is loaded and played that first
 * time by a separate fallback MediaPlayer. The constructor must run before any loading or
 * playback, since it sets the static context, pool and map.
 */
package com.galrenex.csfktj;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Vector;

public final class Sound{
	/**
	 * Each constant is a position in effectName, 0 to 84, matching its 85 entries; several RELOAD
	 * constants share a clip, e.g. RELOAD_M92F through RELOAD_M93R all play reload_sy.
	 */
	public static final  byte GUN_MP5 = 0;
	public static final  byte GUN_P90 = 1;
	public static final  byte GUN_AK47 = 2;
	public static final  byte GUN_M16A1 = 3;
	public static final  byte GUN_BENELLIM4 = 4;
	public static final  byte GUN_AWP = 5;
	public static final  byte GUN_M4A1 = 6;
	public static final  byte GUN_AUG = 7;
	public static final  byte GUN_M249 = 8;
	public static final  byte GUN_HKG3SG = 9;
	public static final  byte GUN_M200 = 10;
	public static final  byte GUN_ARX160 = 11;
	public static final  byte GUN_M82A1 = 12;
	public static final  byte GUN_M60 = 13;
	public static final  byte GUN_MGL = 14;
	public static final  byte GUN_M134 = 15;
	public static final  byte GUN_M92F = 16;
	public static final  byte GUN_SY = 17;
	public static final  byte GUN_FN57 = 18;
	public static final  byte GUN_M93R = 19;
	public static final  byte GUN_ZL = 20;
	public static final  byte GUN_M1911 = 21;
	public static final  byte RADIO_KILL1 = 22;
	public static final  byte RADIO_KILL2 = 23;
	public static final  byte RADIO_KILL3 = 24;
	public static final  byte RADIO_KILL4 = 25;
	public static final  byte RADIO_KILL5 = 26;
	public static final  byte RADIO_KILL6 = 27;
	public static final  byte RADIO_KILL7 = 28;
	public static final  byte RADIO_KILL8 = 29;
	public static final  byte RADIO_KILL9 = 30;
	public static final  byte RADIO_KILL10 = 31;
	public static final  byte RELOAD_MP5 = 32;
	public static final  byte RELOAD_P90 = 33;
	public static final  byte RELOAD_AK47 = 34;
	public static final  byte RELOAD_M16A1 = 35;
	public static final  byte RELOAD_BENELLIM4 = 36;
	public static final  byte RELOAD_AWP = 37;
	public static final  byte RELOAD_M4A1 = 38;
	public static final  byte RELOAD_AUG = 39;
	public static final  byte RELOAD_M249 = 40;
	public static final  byte RELOAD_HKG3SG = 41;
	public static final  byte RELOAD_M200 = 42;
	public static final  byte RELOAD_ARX160 = 43;
	public static final  byte RELOAD_M82A1 = 44;
	public static final  byte RELOAD_M60 = 45;
	public static final  byte RELOAD_MGL = 46;
	public static final  byte RELOAD_M134 = 47;
	public static final  byte RELOAD_M92F = 48;
	public static final  byte RELOAD_SY = 49;
	public static final  byte RELOAD_FN57 = 50;
	public static final  byte RELOAD_M93R = 51;
	public static final  byte RELOAD_ZL = 52;
	public static final  byte RELOAD_M1911 = 53;
	public static final  byte SE_DEAD1 = 54;
	public static final  byte SE_DEAD2 = 55;
	public static final  byte SE_EXPLODE1 = 56;
	public static final  byte SE_GRENADES = 57;
	public static final  byte SE_HEADSHOT1 = 58;
	public static final  byte SE_HEADSHOT2 = 59;
	public static final  byte SE_HEADSHOT3 = 60;
	public static final  byte SE_HEART = 61;
	public static final  byte SE_KNIFE = 62;
	public static final  byte SE_OK = 63;
	public static final  byte SE_OK2 = 64;
	public static final  byte SE_RANKFAIL = 65;
	public static final  byte SE_RANKPASS = 66;
	public static final  byte SE_RETURN = 67;
	public static final  byte SE_SHELL1 = 68;
	public static final  byte SE_SHELL2 = 69;
	public static final  byte SE_SHELL3 = 70;
	public static final  byte SE_SHOTBOMB = 71;
	public static final  byte SE_WORD = 72;
	public static final  byte SE_OHNO = 73;
	public static final  byte SE_BUYARMOR = 74;
	public static final  byte SE_LETSGO = 75;
	public static final  byte RADIO_BOMB = 76;
	public static final  byte RADIO_WIN = 77;
	public static final  byte BOSS_LAUGH = 78;
	public static final  byte GET_MONEY = 79;
	public static final  byte GET_HP = 80;
	public static final  byte GET_BIGHEAD = 81;
	public static final  byte GET_GIFT = 82;
	public static final  byte SE_GETGIFT = 83;
	public static final  byte SE_SE_LEVELUP = 84;
	private static SoundPool soundPool;
	/**
	 * Maps a raw resource id to its SoundPool id; an entry means a load was requested.
	 */
	private static HashMap<Integer, Integer> soundMap;
	/**
	 * sndPlayers holds the background track, reservePlayers the fallback for effects not yet in
	 * the pool.
	 */
	private static MediaPlayer sndPlayers;
	private static MediaPlayer reservePlayers;
	private static MediaPlayer.OnErrorListener sndErrorListener;
	
	/**
	 * Switches flipped by reverseMusic and reverseSound; both are true after the constructor.
	 */
	static boolean isPlayBG;
	static boolean isPlayEffect;
	
	private static Context context;

	/**
	 * Raw resources indexed by effect constant; the same resource may appear at several positions.
	 */
	public static final int[] effectName = { R.raw.gun_mp5, R.raw.gun_p90,
		R.raw.gun_ak47, R.raw.gun_m16, R.raw.gun_benellim4, R.raw.gun_awp,
		R.raw.gun_m4a1, R.raw.gun_aug, R.raw.gun_m249, R.raw.gun_hkg3sg,
		R.raw.gun_m200, R.raw.gun_arx160, R.raw.gun_m82a1, R.raw.gun_m60,
		R.raw.gun_mgl, R.raw.gun_m134, R.raw.gun_m92f, R.raw.gun_sy,
		R.raw.gun_fn57, R.raw.gun_m93r, R.raw.gun_zl, R.raw.gun_m1911,
		

		R.raw.radio_kill1, R.raw.radio_kill2, R.raw.radio_kill3,
		R.raw.radio_kill4, R.raw.radio_kill5, R.raw.radio_kill6,
		R.raw.radio_kill7, R.raw.radio_kill8, R.raw.radio_kill9,
		R.raw.radio_kill10,
		R.raw.reload_mp5, R.raw.reload_p90, R.raw.reload_ak47,
		R.raw.reload_m4,R.raw.reload_benellm4, R.raw.reload_awp,
		R.raw.reload_m4, R.raw.reload_aug,
		R.raw.reload_m60, R.raw.reload_p90, R.raw.reload_awp,R.raw.reload_m4, R.raw.reload_awp, R.raw.reload_m60, R.raw.reload_p90,
		R.raw.reload_m60, R.raw.reload_sy,  
		R.raw.reload_sy, R.raw.reload_sy, R.raw.reload_sy,R.raw.reload_zl, R.raw.reload_sy,
		
		
		R.raw.se_dead1, R.raw.se_dead2,
		R.raw.se_explode1, R.raw.se_grenades,
		R.raw.se_headshot1, R.raw.se_headshot2,
		R.raw.se_headshot3, R.raw.se_heart,
		R.raw.se_knife,R.raw.se_ok,R.raw.se_ok2, R.raw.se_rankfail, R.raw.se_rankpass, R.raw.se_return,
		R.raw.se_shell1, R.raw.se_shell2,R.raw.se_shell3,R.raw.se_shotbomb,
		R.raw.word, R.raw.se_ohno, R.raw.se_buyarmor, R.raw.se_letsgo,
		R.raw.radio_bomb, R.raw.radio_win, R.raw.boss_laugh, R.raw.get_money,
		R.raw.get_hp, R.raw.get_bighead, R.raw.get_gift, R.raw.se_getgift,
		R.raw.se_levelup
	};
	/**
	 * Resource id of the current background track, -1 for none; playmusic sets it even when the
	 * player cannot be created.
	 */
	private static int curMusic = -1;
	/**
	 * Queue of Integer effect ids, emptied by each playSoundEffect.
	 */
	static Vector vSe = new Vector();
	/**
	 * The pool allows 10 streams at once on the music stream; the context is stored statically for
	 * the static methods.
	 */
	public Sound(Context context) {
		this.context = context;
		soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,100);
		soundMap=new HashMap<Integer, Integer>();
		isPlayBG = true;
		isPlayEffect = true;
		initOnErrorListener();

	}

	/**
	 * Attached to every background player; returning false reports the error as not handled.
	 */
	public void initOnErrorListener() {
		sndErrorListener = new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		};
	}

	/**
	 * Turning music on resumes the current track; turning it off pauses it without clearing
	 * curMusic.
	 */
	public static void reverseMusic() {
		isPlayBG = !isPlayBG;
		if (isPlayBG) {
			playCurMusic();
		} else {
			pauseCurMusic();
		}
	}

	/**
	 * Turning effects back on clears the queue, so only requests made afterwards play.
	 */
	public static void reverseSound() {
		isPlayEffect = !isPlayEffect;
		if(isPlayEffect){
			vSe.clear();
		}
	}

	/**
	 * Requests a pool load for each resource in effectName not yet mapped; since the map is keyed
	 * by resource, a clip shared by several constants loads once. A load that throws stays
	 * unmapped, so playSoundEffect tries it again.
	 */
	public static void loadSoundPoolRes(){
		int putIndex=-1;
		for (int i = 0; i < effectName.length; i++) {
			if(soundMap.get(effectName[i])==null){
				try {
					putIndex=soundPool.load(context, effectName[i], 1);
					soundMap.put(effectName[i], putIndex);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The id is boxed to Integer, which playSoundEffect unboxes back.
	 */
	private static  void addToVSE(int index) {
		vSe.add(index);
	}
	/**
	 * With effects off, queued requests are discarded rather than kept for later.
	 */
	public static void playSoundEffect(){
		if(vSe==null||vSe.size()==0)
			return;
		if(!isPlayEffect){
			vSe.clear();
			return;
		}
		int id = -1;
		int putIndex=-1;
		int playIndex=-1;
		int index=-1;
		for (int i = 0; i < vSe.size(); i++) {
			id = (Integer)vSe.elementAt(i);
			
			// Ids outside 0 to 84 are skipped instead of indexing past effectName.
			if(id < 0 || id >= effectName.length)continue;
			
			index = effectName[id];
			if(soundMap.get(index)!=null){
				playIndex=soundMap.get(index);
				// Plays at GCanvas.currentVol on both channels, priority 1, no loop, normal rate;
				// any fallback player still sounding is then stopped.
				soundPool.play(playIndex, GCanvas.currentVol, GCanvas.currentVol, 1, 0, 1);
				stopReserveMusic();
			}else{
				// not loaded yet: load it and play it once through a MediaPlayer meanwhile
				try {
					putIndex=soundPool.load(context, index, 1);
					soundMap.put(index, putIndex);
					playReserveMusic(index);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		// Cleared after the loop so each request plays once.
		vSe.clear();
	}
	
	/**
	 * Linear scan of the queue; false when the id is already queued. Example: three requests for
	 * SE_KNIFE before one playSoundEffect play it once.
	 */
	public boolean canAddToVSE(int index){
		int id = -1;
		for (int i = 0; i < vSe.size(); i++) {
			id = (Integer)vSe.elementAt(i);
			if(index == id){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Only queues the id; the sound plays at the next playSoundEffect.
	 */
	public void playMusicFromSoundPool(int id) {
		if(canAddToVSE(id)){
			addToVSE(id);
		}
	}
	private static void playReserveMusic(int i){ 
		// The previous fallback player is released before create replaces it; when create returns
		// null, nothing plays.
		if (reservePlayers != null)
			reservePlayers.release();
		reservePlayers=MediaPlayer.create(context, i);
		if (reservePlayers != null) {
			reservePlayers.setLooping(false);
			reservePlayers.setVolume(GCanvas.currentVol, GCanvas.currentVol);
			reservePlayers.start();
		}
	}
	
	/**
	 * The catch also covers a null player, before any fallback was created.
	 */
	private static void stopReserveMusic(){
		try{
			reservePlayers.stop();
		}catch(Exception e) {}
	}
	/**
	 * On failure sndPlayers is left null and only a message is printed.
	 */
	private static void initMusic(int musicID, boolean loop) {
		sndPlayers = MediaPlayer.create(context, musicID);
		
		if (sndPlayers == null) {
			System.out.println("initMusic error!!! >> musicID == "+musicID);
		} else {
			sndPlayers.setOnErrorListener(sndErrorListener);
			sndPlayers.setLooping(loop);
		}
	}

	/**
	 * The int volume is passed as the gain for both channels.
	 */
	public static void setVolume(int vol) {
		if (sndPlayers != null)
			sndPlayers.setVolume(vol, vol);
	}
	
	/**
	 * Does nothing for -1 or for the track already current, so asking again does not restart it.
	 * Otherwise the old track is stopped and released, the new one created with flag as its
	 * looping setting, and started only while music is on; when off, reverseMusic later starts it
	 * through playCurMusic.
	 */
	public static void playmusic(int currentPlay, boolean flag) {
		if (currentPlay == -1||currentPlay == curMusic)
			return;
		if (curMusic != -1) {
			stopMusic();
		}
		curMusic = currentPlay;
		initMusic(currentPlay, flag);
		if (isPlayBG) {
			if(sndPlayers != null) {
				setVolume(GCanvas.currentVol);
				if(sndPlayers.isPlaying()){					
					sndPlayers.seekTo(0);
				}
				sndPlayers.start();
			}
		}
	}
	
	/**
	 * Leaves curMusic unchanged because playmusic overwrites it right after. The player is released,
	 * as initMusic replaces it.
	 */
	private static void stopMusic() {
		try{
			sndPlayers.stop();
			sndPlayers.release();
		}catch(Exception e){}
	}

	/**
	 * curMusic is cleared only when stop succeeds; the player is released, as the next playmusic
	 * replaces it.
	 */
	public static void stopCurMusic() {
		if (curMusic != -1) {
			try{
				sndPlayers.stop();
				sndPlayers.release();
				curMusic = -1;
			}catch(Exception e){}
		}
	}

	/**
	 * Pausing keeps curMusic so playCurMusic can resume the same track.
	 */
	public static void pauseCurMusic() {
		if (curMusic != -1) {
			try{
				sndPlayers.pause();
			}catch(Exception e){}
		}
	}

	/**
	 * Reapplies the current volume before resuming; errors such as a null player are swallowed.
	 */
	public static void playCurMusic() {
		if (curMusic != -1) {
			try{
				setVolume(GCanvas.currentVol);
				sndPlayers.start();
			}catch(Exception e){}
		}
	}
}
