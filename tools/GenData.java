// Writes the game's data packs (db, model, ai, obj, map) into src/main/assets/bin/ in the
// layouts Data, AI and Map read. Plain placeholder content. Regenerate from the repository root:
//   java tools/GenData.java
// tools/model-sizes.txt lists the image sizes the model clips below need (group 0, slot = model id).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class GenData {
	/**
	 * All writers share this one buffer: begin() replaces it, b, s, i and str append big-endian,
	 * and pack, write or toByteArray take the result, so each entry's bytes must be taken before
	 * the next begin().
	 */
	static ByteArrayOutputStream buf;
	static DataOutputStream o;

	static void begin() { buf = new ByteArrayOutputStream(); o = new DataOutputStream(buf); }
	/**
	 * b keeps the low 8 bits of each value and s the low 16, e.g. s(-24) writes 0xFFE8.
	 */
	static void b(int... v) throws IOException { for (int x : v) o.writeByte(x); }
	static void s(int... v) throws IOException { for (int x : v) o.writeShort(x); }
	static void i(int... v) throws IOException { for (int x : v) o.writeInt(x); }
	/**
	 * The length is a UTF-8 byte count, not a character count, e.g. 新兵 counts 6.
	 */
	static void str(String t) throws IOException { byte[] u = t.getBytes(StandardCharsets.UTF_8); s(u.length); o.write(u); }

	// Data.openPack header ('A', count, names, end offsets counted after the header), then entries.
	static void pack(String file, List<String> names, List<byte[]> entries) throws IOException {
		// pack starts a fresh buffer, so callers must already hold every entry as a byte array.
		begin();
		s('A', names.size());
		for (String n : names) { b(n.length()); o.write(n.getBytes(StandardCharsets.UTF_8)); }
		int end = 0;
		// Running ends, e.g. entries of 10 and 4 bytes give 10 and 14; entry k spans from the
		// previous end (0 for the first) up to its own.
		for (byte[] e : entries) i(end += e.length);
		for (byte[] e : entries) o.write(e);
		write(file);
	}

	static void write(String file) throws IOException {
		// The path is relative to the working directory, hence running from the repository root.
		Path p = Paths.get("src/main/assets/bin", file);
		Files.createDirectories(p.getParent());
		Files.write(p, buf.toByteArray());
	}

	// ---------------------------------------------------------------- db
	static final int[][] ARMOR = { // defence, defencePercent, price, addPrice, addDefence
		{ 50, 20, 0, 100, 50 }, { 100, 30, 2000, 200, 100 }, { 150, 40, 5000, 300, 150 }, { 200, 50, 10000, 400, 200 } };

	static final Object[][] ACH = { // name, info, getMoney, getBomb, needToGet
		{ "新兵", "击杀10人", 100, 0, 10 }, { "老兵", "击杀100人", 500, 1, 100 }, { "战神", "击杀1000人", 3000, 3, 1000 },
		{ "机枪手", "用M60击杀50人", 1000, 1, 50 }, { "火神", "用M134击杀50人", 1000, 1, 50 },
		{ "神枪手", "爆头50次", 800, 1, 50 }, { "富翁", "拥有10000金币", 500, 0, 10000 },
		{ "一星", "获得10颗星", 300, 0, 10 }, { "二星", "获得50颗星", 1000, 1, 50 }, { "三星", "获得150颗星", 3000, 2, 150 },
		{ "敬请期待", "未开放", 0, 0, 1 }, { "敬请期待", "未开放", 0, 0, 1 }, { "敬请期待", "未开放", 0, 0, 1 },
		{ "闯关者", "通关10关", 1000, 1, 10 }, { "爆破手", "一颗手雷炸死5人", 500, 1, 5 },
		{ "爆头连杀", "连续爆头10次", 800, 1, 10 }, { "死里逃生", "剩1血过关", 1000, 2, 1 },
		{ "毫发无伤", "满血过关", 500, 1, 100 }, { "连击", "连击10次", 500, 1, 10 } };

	// type, attack, frequency, precision, capasity, carryNum, addBulletNum, addBulletPirce, price, repeating, fireSound, reloadSound.
	// Ids 0-5 hand guns, 6-21 main guns, 22-23 bombs; image = index within its own list.
	static final int[][] GUN = {
		{ 0, 10, 6, 5, 12, 99, 0, 0, 0, 1, 16, 48 }, { 0, 12, 6, 6, 15, 99, 0, 0, 600, 1, 17, 49 },
		{ 0, 14, 5, 6, 20, 99, 0, 0, 1500, 1, 18, 50 }, { 0, 16, 4, 7, 20, 99, 0, 0, 3000, 1, 19, 51 },
		{ 0, 20, 5, 7, 18, 99, 0, 0, 5000, 1, 20, 52 }, { 0, 24, 6, 8, 7, 99, 0, 0, 8000, 1, 21, 53 },
		{ 1, 12, 3, 5, 30, 120, 30, 50, 150, 0, 0, 32 }, { 1, 14, 3, 5, 50, 200, 50, 80, 800, 0, 1, 33 },
		{ 1, 18, 4, 5, 30, 150, 30, 80, 1500, 0, 2, 34 }, { 1, 18, 4, 6, 30, 150, 30, 80, 2500, 0, 3, 35 },
		{ 1, 40, 10, 3, 7, 49, 7, 80, 3500, 1, 4, 36 }, { 1, 80, 20, 10, 5, 30, 5, 100, 5000, 1, 5, 37 },
		{ 1, 20, 3, 7, 30, 180, 30, 100, 6500, 0, 6, 38 }, { 1, 22, 3, 7, 30, 180, 30, 100, 8000, 0, 7, 39 },
		{ 1, 20, 2, 4, 100, 300, 100, 200, 10000, 0, 8, 40 }, { 1, 60, 12, 10, 20, 80, 20, 150, 12000, 1, 9, 41 },
		{ 1, 100, 20, 10, 7, 35, 7, 150, 15000, 1, 10, 42 }, { 1, 26, 3, 8, 30, 210, 30, 120, 18000, 0, 11, 43 },
		{ 1, 150, 24, 10, 10, 40, 10, 200, 22000, 1, 12, 44 }, { 1, 28, 2, 5, 100, 300, 100, 250, 26000, 0, 13, 45 },
		{ 1, 60, 15, 8, 6, 36, 6, 200, 30000, 1, 14, 46 }, { 1, 30, 1, 5, 200, 600, 200, 300, 40000, 0, 15, 47 },
		{ 2, 200, 1, 0, 1, 5, 1, 0, 0, 1, 57, 57 }, { 2, 300, 1, 0, 1, 10, 1, 0, 3000, 1, 57, 57 } };

	// model, attack, hp, baseHoldTime, frequency, attackTimes, aiType1, aiType2, addHp
	static final int[][] ENEMY = {
		{ 2, 5, 20, 40, 40, 8, 0, 1, 4 },    // 0 soldier
		{ 3, 5, 20, 40, 40, 8, 0, 1, 4 },    // 1 supply soldier, drops an item when it dies
		{ 1, 8, 100, 30, 30, 20, 0, 1, 20 }, // 2 boss (model 1)
		{ 4, 10, 60, 50, 50, 8, 0, 1, 10 },  // 3 vehicle
		{ 2, 8, 30, 10, 20, 5, 2, 2, 5 } };  // 4 rusher: runs at the player
	/**
	 * One enemy-id list per big rank, written into every refresh point 0-81; e.g. the second,
	 * "0,1,4", lists the soldier, the supply soldier and the rusher.
	 */
	static final String[] BIG_RANK_ENEMIES = { "0,0,1", "0,1,4", "0,3,4", "0,1,3,4", "0,2,3,4" };

	// Spots of map layouts 0-2: x, y, pathType (0 rise in place, 1 walk in), needToStandIn, moveArea.
	static final Object[][] SPOT = {
		{ 110, 225, 0, 0, "160,215,60,20" }, { 420, 215, 0, 0, "320,205,60,20" }, { 266, 165, 0, 0, "180,160,40,10" },
		{ -30, 190, 1, 0, "40,180,80,20" }, { 563, 200, 1, 0, "380,190,80,20" }, { 320, 165, 0, 1, "360,160,50,10" },
		{ 140, 175, 0, 0, "60,170,40,10" }, { 380, 225, 0, 0, "430,215,50,20" }, { 300, 195, 0, 0, "220,190,40,10" },
		{ -30, 230, 1, 0, "60,220,100,20" }, { 563, 180, 1, 0, "400,170,80,20" }, { 170, 175, 0, 1, "230,170,40,10" },
		{ 150, 195, 0, 0, "60,190,40,10" }, { 390, 185, 0, 0, "460,180,30,10" }, { 270, 235, 0, 0, "300,230,60,15" },
		{ -30, 170, 1, 0, "200,160,60,20" }, { 563, 240, 1, 0, "330,230,80,15" }, { 120, 195, 0, 1, "200,190,40,10" } };
	// Decorations per layout: obj id, x, base y (Map.drawMap stands the image there by its
	// bottom-left corner), hole x, y, w, h.
	static final int[][][] LAYOUT = {
		{ { 1, 196, 170, 0, 0, 0, 0 }, { 0, 70, 230, 0, 0, 0, 0 }, { 0, 380, 220, 0, 0, 0, 0 } },
		{ { 3, 80, 180, 40, 20, 40, 30 }, { 0, 340, 230, 0, 0, 0, 0 }, { 2, 280, 200, 0, 0, 0, 0 } },
		{ { 1, 80, 200, 0, 0, 0, 0 }, { 1, 320, 190, 0, 0, 0, 0 }, { 2, 250, 240, 0, 0, 0, 0 } } };
	static final int[][] OBJ = { // id, image slot in group 1, -, hit x, hit y (from the base), w, h = the image
		{ 0, 0, 0, 0, 0, 80, 50 }, { 1, 1, 0, 0, 0, 140, 60 }, { 2, 2, 0, 0, 0, 40, 60 }, { 3, 3, 0, 0, 0, 120, 90 } };

	// Reader order: x, y, five enemy lists (one per big rank; one list given = all five), pathType,
	// moveArea, modelSize (0 = 100%), type (0 enemy), needToStandIn.
	static void point(int x, int y, int pathType, int standIn, String area, String... lists) throws IOException {
		// A single list is written five times, once per big rank; the three trailing bytes are
		// modelSize 0, type 0 and needToStandIn.
		i(x, y);
		for (int k = 0; k < 5; k++) str(lists[lists.length == 1 ? 0 : k]);
		b(pathType); str(area); b(0, 0, standIn);
	}

	static void spot(int k, String... lists) throws IOException {
		// Relies on SPOT rows holding four Integers and then the move area String, in point's
		// order.
		Object[] p = SPOT[k];
		point((int) p[0], (int) p[1], (int) p[2], (int) p[3], (String) p[4], lists);
	}

	/**
	 * Builds six entries in turn, each begun fresh with a leading count, and packs them as db in
	 * the order of the names list.
	 */
	static void db() throws IOException {
		List<byte[]> e = new ArrayList<>();
		begin(); s(ARMOR.length);
		// Per armour: defence short, defencePercent byte, then price, addPrice and addDefence
		// shorts.
		for (int[] a : ARMOR) { s(a[0]); b(a[1]); s(a[2], a[3], a[4]); }
		e.add(buf.toByteArray());

		begin(); s(ACH.length);
		// name and info as str, getMoney int, getBomb byte, needToGet int.
		for (Object[] a : ACH) { str((String) a[0]); str((String) a[1]); i((int) a[2]); b((int) a[3]); i((int) a[4]); }
		e.add(buf.toByteArray());

		begin(); s(GUN.length);
		// index counts guns per type (0 hand, 1 main, 2 bomb), so ids 6-21 get images 0-15 and ids
		// 22-23 get 0-1.
		int[] index = new int[3];
		for (int[] g : GUN) {
			b(index[g[0]]++); s(-24, -21); // image; muzzle: the image's top-left lands where Rank draws the flash (aim + 24,21)
			// Widths: type byte, attack short, frequency and precision bytes, capasity, carryNum,
			// addBulletNum and addBulletPirce shorts, price int, repeating and both sounds bytes.
			b(g[0]); s(g[1]); b(g[2], g[3]); s(g[4], g[5], g[6], g[7]); i(g[8]); b(g[9], g[10], g[11]);
		}
		e.add(buf.toByteArray());

		// Refresh points 0-81: the 18 layout spots repeated (ranks use 0-17) with enemies per big rank.
		// 82-109: rank 0's tutorial (Rank.runRP), layout 0, one enemy each.
		begin(); s(110);
		// p % 18 cycles through the spots, so points 18, 36, 54 and 72 repeat spot 0.
		for (int p = 0; p < 82; p++) spot(p % 18, BIG_RANK_ENEMIES);
		point(266, 200, 0, 1, "300,195,20,10", "0");           // 82 alone, the aim tutorial locks it
		point(-330, 190, 1, 0, "40,180,80,20", "0");            // 83-84 walk in from far off screen, so the
		point(863, 200, 1, 0, "380,190,80,20", "0");            // change-gun tutorial (60 frames on) comes first
		spot(3, "0"); spot(4, "0"); spot(2, "0");               // 85-87
		point(-30, 250, 1, 0, "150,250,0,0", "1");              // 88 supply soldier, drops near the big-head tutorial area
		point(400, 240, 0, 1, "440,235,30,5", "2");             // 89 model 1, fifth of its wave; on screen when teach 11 locks it
		for (int k = 0; k < 13; k++)                            // 90-102, thirteen at once (the grenade tutorial)
			point(k % 2 == 0 ? -30 : 563, 160 + k * 7, 1, 0, (60 + k * 30) + "," + (160 + k * 7) + ",20,0", k == 5 ? "1" : "0");
		point(563, 240, 1, 0, "330,235,40,5", "2");             // 103 boss (model 1)
		spot(0, "0"); spot(1, "0"); spot(2, "0"); spot(3, "1"); spot(4, "0"); spot(5, "0"); // 104-109 (108 unused)
		e.add(buf.toByteArray());

		begin(); s(50);
		for (int r = 0; r < 50; r++) {
			// Per rank: bytes 8 + r and 20, ints 1 + r / 25 and 2 + r / 13, and the six spots of
			// layout r % 3, the same layout objAndMap gives map r; e.g. rank 14 writes 22, 20, 1,
			// 3 and "12,13,14,15,16,17".
			int l = r % 3 * 6;
			b(8 + r, 20); i(1 + r / 25, 2 + r / 13);
			str(l + "," + (l + 1) + "," + (l + 2) + "," + (l + 3) + "," + (l + 4) + "," + (l + 5));
		}
		e.add(buf.toByteArray());

		begin(); s(ENEMY.length);
		// model and attack bytes, hp int, baseHoldTime and frequency shorts, attackTimes, aiType1
		// and aiType2 bytes, addHp short.
		for (int[] n : ENEMY) { b(n[0], n[1]); i(n[2]); s(n[3], n[4]); b(n[5], n[6], n[7]); s(n[8]); }
		e.add(buf.toByteArray());
		pack("db", List.of("armor", "ach", "gun", "refreshPoint", "rankInfo", "enemy"), e);
	}

	// ---------------------------------------------------------------- model
	// A part: clip row, x, y, mirrored x (-x - on-screen width), trans << 12, on-screen w, h, alpha 255.
	// Frames have size 0x0: parts are placed relative to the model's x,y (its feet) whatever the anchor.
	static short[] part(int clip, int x, int y, int sw, int sh, int trans) {
		// Nine shorts; the mirrored x makes a part span -x - sw to -x, so a centred part maps onto
		// itself, e.g. x -18 with sw 36 gives -18; trans 4 becomes 0x4000.
		return new short[] { (short) clip, (short) x, (short) y, (short) (-x - sw), (short) (trans << 12), (short) sw, (short) sh, (short) 0xFF00, 0 };
	}

	// clips {x,y,w,h}; frames of parts; motions {status, frame, delay, frame, delay...};
	// events {status, frame index, event id, params...}; area rows x, top y, w, h.
	static byte[] model(int[][] clips, short[][][] frames, int[][] motions, int[][] events, int[] area) throws IOException {
		// Order: byte 4; a 'c' block of clips (x, y, w, h as single bytes, so values above 255
		// lose their high bits); an 'f' block (per frame a part count and two zero shorts, then
		// nine shorts per part); an 'm' block of motions; an 's' block with the area and per-step
		// events; three zero shorts at the end.
		begin();
		b(4);
		s('c'); b(0); s(clips.length);
		for (int[] c : clips) b(c);
		s('f', 0, frames.length);
		for (short[][] f : frames) { s(f.length, 0, 0); for (short[] p : f) for (short v : p) s(v); }
		s('m'); b(motions.length);
		for (int[] m : motions) {
			// Each step is a frame byte, the delay shifted left by 2 and five zero bytes; e.g. {3,
			// 0, 2, 2, 2, 0, 2} is status 3 with three steps whose delay 2 is written as 8.
			b(m[0], (m.length - 1) / 2);
			for (int k = 1; k < m.length; k += 2) b(m[k], m[k + 1] << 2, 0, 0, 0, 0, 0);
		}
		s('s', 'A', 0, 0, 0, 0); s(area); b(motions.length);
		for (int[] m : motions) {
			b(m[0], (m.length - 1) / 2);
			for (int f = 0; f < (m.length - 1) / 2; f++) {
				List<int[]> ev = new ArrayList<>();
				// Events match on status and step index, not on frame id, and an event whose
				// status has no motion is never written.
				for (int[] e : events) if (e[0] == m[0] && e[1] == f) ev.add(e);
				s(ev.size());
				for (int[] e : ev) {
					// The count written covers the id plus its params, e.g. 2 for {3, 1, 6,
					// sound}.
					s(e.length - 2, e[2]);
					// E.g. -1 becomes 0xC001 and 8 becomes 0xA008; magnitudes must stay below
					// 0x2000 to keep the tag bits clear.
					for (int k = 3; k < e.length; k++) s(e[k] < 0 ? 0xC000 | -e[k] : 0xA000 | e[k]); // type 6 / type 5 ints
				}
			}
		}
		s(0, 0, 0);
		return buf.toByteArray();
	}

	// Enemy: one image, head (hw x hh) at its top-left, body (bw x bh) below; part 0 body, part 1 head.
	// Frames: 0 stand, 1 stand 2px up, 2 recoil, 3 crouch low, 4 crouch (the squat shape), 5 lying, 6 empty.
	static byte[] enemy(int bw, int bh, int hw, int hh, int sound, boolean drops) throws IOException {
		short[][][] f = new short[7][][];
		int[][] at = { { 0, 0, 0, bh }, { 0, -2, 0, bh }, { 2, 0, 0, bh }, { 0, 0, 2, bh / 3 }, { 0, 0, 3, bh * 2 / 3 } }; // dx, dy, body clip, body height
		// Body bottom at a[1] and head right above it, both centred on a[0]; e.g. a soldier's
		// frame 0 has its body 36x70 at -18,-70 and its head 24x26 at -12,-96.
		for (int k = 0; k < at.length; k++) {
			int[] a = at[k];
			f[k] = new short[][] { part(a[2], a[0] - bw / 2, a[1] - a[3], bw, a[3], 0), part(1, a[0] - hw / 2, a[1] - a[3] - hh, hw, hh, 0) };
		}
		// E.g. a soldier's lying body is 70x36 at -35,-36, with the head beside it at 35,-26.
		f[5] = new short[][] { part(0, -bh / 2, -bw, bh, bw, 4), part(1, bh / 2, -hh, hw, hh, 0) }; // body turned 90 degrees
		f[6] = new short[0][];
		int[][] motions = { { 0, 0, 4 }, { 2, 0, 3, 1, 3 }, { 3, 0, 2, 2, 2, 0, 2 }, { 5, 1, 4, 0, 4 },
			{ 7, 2, 2, 4, 2, 5, 6 }, { 8, 2, 2, 4, 2, 5, 6 }, { 10, 6, 1, 3, 2, 4, 2, 0, 1 }, { 11, 4, 2, 3, 2, 6, 2 },
			{ 12, 6, 1, 3, 2, 4, 2, 0, 1 }, { 13, 0, 1, 1, 1 } }; // status, then frame and delay pairs
		// Status 3's second step fires event 6 with the model's sound and event 7; statuses 7 and
		// 8 fire event 10 with -1 on their third step, and droppers add event 8 on the second.
		List<int[]> ev = new ArrayList<>(List.of(new int[] { 3, 1, 6, sound }, new int[] { 3, 1, 7 },
			new int[] { 7, 2, 10, -1 }, new int[] { 8, 2, 10, -1 }));
		if (drops) { ev.add(new int[] { 7, 1, 8 }); ev.add(new int[] { 8, 1, 8 }); }
		// The squat height of frame 4's body clip 3 and of the last two area rows, e.g. bh 70
		// gives 46.
		int sq = bh * 2 / 3;
		// Clips cut one image: head at 0,0, body from y = hh, and the body's top third and top two
		// thirds for the crouch frames; the area rows are body and head standing, then squatting.
		return model(new int[][] { { 0, hh, bw, bh }, { 0, 0, hw, hh }, { 0, hh, bw, bh / 3 }, { 0, hh, bw, sq } }, f, motions,
			ev.toArray(new int[0][]), new int[] { -bw / 2, -bh, bw, bh, -hw / 2, -bh - hh, hw, hh, -bw / 2, -sq, bw, sq, -hw / 2, -sq - hh, hw, hh });
	}

	// Effect: each frame one part {centre x, centre y, w, h} cut from the image's top-left; status k plays seq[k].
	static byte[] effect(int delay, int[][] parts, int[]... seq) throws IOException {
		short[][][] f = new short[parts.length][][];
		int[][] clips = new int[parts.length][];
		for (int k = 0; k < parts.length; k++) {
			int[] p = parts[k];
			// Clip k is the top-left p[2] x p[3] of the image, centred on p[0],p[1], e.g. {0,
			// -110, 60, 20} is drawn at -30,-120.
			f[k] = new short[][] { part(k, p[0] - p[2] / 2, p[1] - p[3] / 2, p[2], p[3], 0) };
			clips[k] = new int[] { 0, 0, p[2], p[3] };
		}
		int[][] motions = new int[seq.length][];
		for (int st = 0; st < seq.length; st++) {
			motions[st] = new int[seq[st].length * 2 + 1];
			motions[st][0] = st;
			// Status st plays seq[st], with every step using the same delay.
			for (int k = 0; k < seq[st].length; k++) { motions[st][1 + 2 * k] = seq[st][k]; motions[st][2 + 2 * k] = delay; }
		}
		return model(clips, f, motions, new int[0][], new int[16]);
	}

	static void models() throws IOException {
		// The TreeMap keeps ids sorted, so the names and the entries line up in the pack.
		Map<Integer, byte[]> m = new TreeMap<>();
		m.put(1, enemy(60, 120, 40, 45, 8, false)); // boss
		m.put(2, enemy(36, 70, 24, 26, 2, false));  // soldier
		m.put(3, enemy(36, 70, 24, 26, 0, true));   // supply soldier
		m.put(4, enemy(100, 40, 40, 20, 13, false)); // vehicle: hull and turret
		int[][] blood = new int[12][];
		int[][] at = { { 0, -60 }, { 0, -40 }, { 0, 0 }, { 4, 4 } };
		// Twelve frames in four groups of three, each group placed at at[k / 3], with sizes 12, 20
		// and 28; e.g. k = 4 is 20x20 at 0,-40, and status g plays group g.
		for (int k = 0; k < 12; k++) blood[k] = new int[] { at[k / 3][0], at[k / 3][1], 12 + k % 3 * 8, 12 + k % 3 * 8 };
		m.put(21, effect(1, blood, new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 }, new int[] { 6, 7, 8 }, new int[] { 9, 10, 11 }));
		m.put(23, effect(1, new int[][] { { 0, 0, 6, 6 }, { 0, 0, 10, 10 }, { 0, 0, 14, 14 } }, new int[] { 0, 1, 2 }));
		m.put(24, effect(1, new int[][] { { 0, 0, 30, 30 }, { 0, 0, 40, 40 } }, new int[] { 0, 1 }));
		m.put(26, effect(2, new int[][] { { 0, -110, 60, 20 }, { 0, -118, 60, 20 }, { 0, -126, 60, 20 } }, new int[] { 0, 1, 2 }));
		m.put(27, effect(2, new int[][] { { 0, 0, 20, 20 }, { 0, 0, 40, 40 }, { 0, 0, 60, 60 }, { 0, 0, 80, 80 } }, new int[] { 0, 1, 2, 3 }));
		m.put(28, effect(1, new int[][] { { 0, 0, 4, 4 }, { 0, 0, 8, 8 } }, new int[] { 0, 1 }));
		m.put(29, effect(1, new int[][] { { 0, 0, 10, 10 }, { 0, 0, 16, 16 } }, new int[] { 0, 1 }));
		m.put(30, effect(3, new int[][] { { 0, -15, 20, 30 }, { 0, -21, 20, 30 } }, new int[] { 0, 1 })); // tutorial pointer
		List<String> names = new ArrayList<>();
		for (int id : m.keySet()) names.add("" + id);
		pack("model", names, new ArrayList<>(m.values()));
	}

	// ---------------------------------------------------------------- ai, obj, map
	static void ai() throws IOException {
		final int P = 0xA000; // type 5 int parameter
		int[][][] ai = {
			{ { 162, P | 12 }, { 161 }, { 160 }, { 166 }, { 165 }, { 162, P | 11 } }, // 0 rise, move to aim, shoot, go back, leave
			{ { 161 }, { 160 }, { 166 }, { 165 }, { 162, P | 11 } },                 // 1 walk in, shoot, walk out, leave
			{ { 161 }, { 167 }, { 160 }, { 166 }, { 162, P | 11 } } };               // 2 walk in, run at the player, shoot, leave
		begin(); s(ai.length);
		for (int[][] a : ai) {
			// Per AI: a zero short and the order count, then each order as its length followed by
			// its shorts.
			s(0, a.length);
			for (int[] order : a) { s(order.length); s(order); }
		}
		s(0, 0, 0); // no expressions, ints or arrays
		write("ai");
	}

	static void objAndMap() throws IOException {
		// Row count and row width 7 as bytes, then each row's seven shorts.
		begin(); b(OBJ.length, 7);
		for (int[] r : OBJ) s(r);
		write("obj");
		List<String> names = new ArrayList<>();
		List<byte[]> e = new ArrayList<>();
		for (int r = 0; r < 50; r++) {
			begin(); s(3);
			// Each map has three decorations from layout r % 3, each a byte 8 and then eight
			// shorts: obj id, x, base y, 0 and the hole's x, y, w and h.
			for (int[] d : LAYOUT[r % 3]) { b(8); s(d[0], d[1], d[2], 0, d[3], d[4], d[5], d[6]); }
			names.add("" + r); e.add(buf.toByteArray());
		}
		pack("map", names, e);
	}

	public static void main(String[] a) throws IOException {
		// Each writer starts its own buffer and writes its own files, so the order of these calls
		// does not matter.
		db(); models(); ai(); objAndMap();
	}
}
