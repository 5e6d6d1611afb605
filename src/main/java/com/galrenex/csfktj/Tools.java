/*
 * Loads bitmaps from packed asset files into a two-level table and runs a deferred drawing queue
 * over them. Callers first set optional effects (alpha, colour, rotation, scale, skew) for the
 * next slot, then call an add method, which writes the item into parallel arrays at curIndex and
 * advances it. Arrays such as frames and character tables go into a shared Vector and are
 * referenced by their position in it. Once per frame drawAll buckets the queued slots by drawing
 * level, insertion-sorts each bucket, draws every item through drawMe onto the Canvas, and then
 * clears the queue and the Vector. Images are addressed either as a (group, index) pair or as one
 * number, group * 400 + index.
 */
package com.galrenex.csfktj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

public final class Tools {

	public static final byte D_MODEL = 0;
	public static final byte D_DECK = 1;
	public static final byte D_OPEN = 2;
	public static final byte D_LOGO = 3;
	public static final byte D_RANK = 4;
	public static final byte D_PUBLIC = 5;
	public static final byte D_BG = 6;
	public static final byte D_GUN_PRIMARY = 7;
	public static final byte D_GUN_SECONGARY = 8;
	public static final byte D_SELECTRANK = 9;
	public static final byte D_WEAPON = 10;
	public static final byte D_UI = 11;
	public static final byte D_TEACH = 12;
	public static final byte D_SHOP = 13;
	public static final byte D_ACH = 14;
	public static final byte D_LOGIN = 15;
	public static final byte D_HELP = 16;
	public static final byte D_PAYMONEY = 17;
	/**
	 * Position in this array is the group number used by the D_ constants; loadImages opens the
	 * asset "Image/" plus the name at that position.
	 */
	public static final String[] dirNames = new String[] { "model",
			"decorations", "open", "logo", "rank", "public", "bg",
			"gun_primary", "gun_secondary", "selectrank", "weapon", "ui",
			"teach", "shop", "ach", "login", "help", "paymoney" };

	/**
	 * Rows of img from this value upward belong to map tiles loaded by createImage(String[][]),
	 * after the one row per directory name.
	 */
	static int mapGroup = dirNames.length;
	/**
	 * Rows are filled lazily by loadImages or createImage; a null row or slot means not loaded,
	 * and getImage reports it and returns null. The five extra rows limit createImage to five
	 * maps.
	 */
	private static Bitmap img[][] = new Bitmap[mapGroup + 5][];
	private static int anthors[] = { 1, 2, 3, 3, 6, 3, 5, 5, 7 };
	/**
	 * Scratch paint: drawFrame copies the caller's paint here so that each piece can start again
	 * from it before its own alpha is applied.
	 */
	static Paint tempP = new Paint();
	/**
	 * Per-slot count of digits already revealed by drawNumWord; the dir argument picks the slot,
	 * so it must be 0 to 10.
	 */
	static int cgInfoIndex[] = new int[11];
	/**
	 * Reused by every drawClipImage call and rewritten each time, so nothing may hold on to them
	 * between draws.
	 */
	static Rect src = new Rect();
	static RectF dst = new RectF();
	// 画图数据
	static final short GRUOP_MAX = 400;
	/**
	 * Anchor codes: the position given to an add method is the named point of the item, and getX
	 * and getY turn it into a top-left corner.
	 */
	public static final byte RIGHT = 11, LEFT = 10, CENTER = 12,
			BOTTOM = 9, TOP = 13, HCENTER_BOTTOM = 5,
			HCENTER_VCENTER = 4, HCENTER_TOP = 3, HCENTER = 14,
			VCENTER = 15, LEFT_BOTTOM = 2, LEFT_VCENTER = 1,
			LEFT_TOP = 0, RIGHT_BOTTOM = 8,
			RIGHT_VCENTER = 7, RIGHT_TOP = 6;

	/**
	 * Stored in type[] for each queued item and chosen on in drawMe; each type gives its own
	 * meaning to the clip fields, imgIndex and trans.
	 */
	public static final byte TYPE_ROUND_RECT = 0, TYPE_RECT = 1, TYPE_ARC = 2,
			TYPE_LINE = 3, TYPE_STRING = 4, TYPE_IMG = 5, TYPE_NUM = 6,
			TYPE_PANE = 7, TYPE_FRAME = 8, TYPE_COL_STRING = 9,
			TYPE_CHARS = 10, TYPE_CHARS2 = 12, TYPE_MESH = 13,
			TYPE_FRAMESCALE = 14,
			// 裁剪
			TYPE_CLIP = 99, TYPE_RESTORE_CLIP = 100;
	/** 不旋转 */
	public static final byte TRANS_NONE = 0x0, TRANS_HORIZONTAL = 0x1,

	TRANS_VERTICAL = 0x2, TRANS_CENTER = 0x3,

	/** 顺时针旋转90度。 */
	TRANS_ROTATE = 0x4,
	TRANS_ROTATE_H = 0x5,
	TRANS_ROTATE_C = 0x6,
	TRANS_ROTATE_V = 0x7;
	/**
	 * Field selectors for getMotionValue.
	 */
	public static final byte MOTION_ID = 0;
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT = 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;
	public static final byte TILE_EMPTY = 0;
	public static final byte TILE_RB_PASS_B = 4;
	public static final byte TILE_RB_PASS_LR = 6;
	public static final byte TILE_RB_PASS_T = 5;
	public static final byte TILE_NULL = 3;
	public static final byte TILE_LB_PASS_T = 11;
	/** 消失的地砖 */
	public static final byte TILE_PASS_DISPEAR = 0x0c;
	public static final byte TILE_LB_PASS_B = 10;
	public static final byte TILE_HIT = 1;
	public static final byte TILE_LD_REBOUND = 2;

	/********************************** tile attrs ******************************************/
	public static final byte TILE_RT_PASS_B = 7;
	public static final byte TILE_RT_PASS_LR = 9;
	public static final byte TILE_RT_PASS_T = 8;

	public static final byte TILE_TOP = 14;
	public static final byte TILE_DECK = 13;
	public static final byte TILE_PASS = 15;
	/** 是否填充 */
	public static final byte ISFILL = 99;

	/**
	 * Returns null when the asset cannot be opened, after printing the exception; callers that
	 * continue with the result must handle that case.
	 */
	public static DataInputStream openFile(String path) {
		DataInputStream input = null;
		try {
			InputStream is = GCanvas.res.getAssets().open(path);
			if (is != null)
				input = new DataInputStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return input;
	}

	/**
	 * Maps one colour code letter to an opaque ARGB value; TYPE_CHARS uses it for the second row
	 * of a character table, and any letter not listed gets 0xFF6DFFFC.
	 */
	public static int getColor(char type) {
		int color = 0xFFffffff;
		switch (type) {
		case 'G':
			color = 0xFF00ff00;
			break;
		case 'B':
			color = 0xFFff0000;
			break;
		case 'Y':
			color = 0xFFF6E09D;
			break;
		case 'W':
			color = 0xFFE6E8FA;
			break;
		case 'C':
			color = 0xFFFF6F18;
			break;
		case 'T':
		case 'A':
			color = 0xFFFFFFFF;
			break;
		default:
			color = 0xFF6DFFFC;
			break;
		}
		return color;
	}

	/**
	 * Splits a combined index back into group and slot; with GRUOP_MAX at 400, 1205 gives group 3,
	 * slot 5.
	 */
	private static Bitmap getImage(int imgIndex) {
		int group = imgIndex / GRUOP_MAX;
		int index = imgIndex % GRUOP_MAX;
		return getImage(group, index);
	}

	/**
	 * Checks the row before the slot so a group that was never loaded yields null instead of an
	 * exception; an index beyond the row length is not checked.
	 */
	public static Bitmap getImage(int group, int index) {
		if (img[group] == null || img[group][index] == null) {
			System.out.println("no image:  " + group + " , " + index);
			return null;
		}
		return img[group][index];
	}

	/**
	 * frame[index] holds the frame width and height in its first two shorts, then one 9-short
	 * record per piece: image-data row, x, y, mirrored x, packed transform and angle, width,
	 * height and two colour shorts.
	 */
	private static void drawFrame(Canvas g, Paint p, int imgIndex,
			short frame[][], short imgData[][], float x, float y, int index,
			boolean isMirror) {

		tempP.set(p);
		short dat[] = frame[index];
		for (int i = 2; i < dat.length;) {
			// When drawing flipped, the record's mirrored x replaces the normal one, so the layout
			// is not recomputed here.
			int paintX = dat[i + (isMirror ? 3 : 1)];
			int paintY = dat[i + 2];
			int t = getTransMode(dat[i + 4]);
			int angle = getAngle(dat[i + 4]);
			int paintW = dat[i + 5];
			int paintH = dat[i + 6];
			short argb1 = dat[i + 7];
			short argb2 = dat[i + 8];
			getARGB(argb1, argb2);
			// Piece alpha is the high byte of the first colour short, in 0..255 as Paint.setAlpha
			// expects.
			int alpha = getAlpha(argb1);

			int clipX = bToi(imgData[dat[i]][0]);
			int clipY = bToi(imgData[dat[i]][1]);
			int clipW = bToi(imgData[dat[i]][2]);
			int clipH = bToi(imgData[dat[i]][3]);
			// For the rotated modes (4 to 7) the stored size is taken with width and height
			// swapped so it can be compared with the clip size.
			if (t >= TRANS_ROTATE) {
				int temp = paintW;
				paintW = paintH;
				paintH = temp;
			}

			// The canvas is saved only when a rotation or a size change is applied, so plain
			// pieces skip the save and restore.
			boolean isSave = !(angle == 0 && paintW == clipW && paintH == clipH);
			if (isSave) {
				g.save();
				if (angle != 0) {
					setRotate(g, paintX + x + paintW / 2, paintY + y + paintH
							/ 2, angle);
				}
				if (paintW != clipW || paintH != clipH) {
					// Scale is given in percent: a piece 60 wide cut from a 30-wide clip gives
					// 200, which setScale turns into a factor of 2 about the piece's top-left.
					setScale(g, paintX + x, paintY + y, paintW * 100 / clipW,
							paintH * 100 / clipH);
				}
			}
			// XOR toggles the horizontal flip bit, so a piece already flipped horizontally draws
			// unflipped in a mirrored frame.
			if (isMirror)
				t ^= TRANS_HORIZONTAL;
			// Restores the caller's paint before each piece so one piece's alpha does not carry
			// into the next.
			p.set(tempP);
			p.setAlpha(alpha);
			drawClipImage(g, p, imgIndex, x + paintX, y + paintY, clipX, clipY,
					clipW, clipH, LEFT_TOP, t);
			if (isSave)
				g.restore();
			i += 9;
		}
	}

	/**
	 * 绘制一个可缩放的帧(FrameScale)数据 @param g画布 @param p画笔 @param imgIndex图片索引
	 *            @param frame帧数据 @param imgData图片裁剪数据 @param x位置 @param y位置
	 *            @param index帧号 @param isMirror是否翻转 @param index1缩放模式或缩放的部件序号
	 *            @param frame_scale 缩放数据
	 */
	private static void drawFrameScale(Canvas g, Paint p, int imgIndex,
			short frame[][], short imgData[][], float x, float y, int index,
			boolean isMirror, int index1, short[] frame_scale) {
		// Same record layout as drawFrame, but sizes and positions are recomputed from frame_scale
		// percentages. An index1 of -2 scales the whole frame; otherwise piece 0, piece 1 and the
		// piece numbered index1 are scaled, and all other pieces keep their stored geometry.
		short dat[] = frame[index];
		for (int i = 2; i < dat.length;) {

			int clipX = bToi(imgData[dat[i]][0]);
			int clipY = bToi(imgData[dat[i]][1]);
			int clipW = bToi(imgData[dat[i]][2]);
			int clipH = bToi(imgData[dat[i]][3]);
			float paintX = dat[i + (isMirror ? 3 : 1)];
			float paintY = dat[i + 2];
			int t = getTransMode(dat[i + 4]);
			int angle = getAngle(dat[i + 4]);
			float paintW = dat[i + 5];
			float paintH = dat[i + 6];

			// Whole-frame mode multiplies each piece's offset and its clip size by frame_scale[0];
			// 150 turns an offset of 20 into 30.
			if (index1 == -2) { // 世界放大
				paintW = frame_scale[0] * clipW / 100f;
				paintH = frame_scale[0] * clipH / 100f;
				paintX = frame_scale[0] * paintX / 100f;
				paintY = frame_scale[0] * paintY / 100f;
			} else {
				// (i - 2) / 9 is the piece number. Piece 1 uses frame_scale[1] and keeps its
				// bottom centre, moved down by one pixel plus frame_scale[3] times the shrink of
				// piece 0: with frame_scale[0] at 80 and frame_scale[3] at 50, the bottom drops 10
				// pixels more.
				if (((i - 2) / 9) == 1) { // 图像放大
					float x2 = (paintX + clipW / 2);
					float y2 = frame_scale[3] * (100 - frame_scale[0]) / 100f
							+ paintY + 1 + clipH;
					paintW = frame_scale[1] * clipW / 100f;
					paintH = frame_scale[1] * clipH / 100f;
					paintX = x2 - paintW / 2;
					paintY = y2 - paintH;
				} else if (((i - 2) / 9) == 0) { // 基础位置放大
					// Piece 0 is scaled about its bottom centre: the offset moves to that point,
					// the size is scaled, then the offset moves back by half the new width and the
					// whole new height.
					paintX = paintX + clipW / 2;
					paintY = paintY + clipH;
					paintW = frame_scale[0] * clipW / 100f;
					paintH = frame_scale[0] * clipH / 100f;
					paintX = paintX - paintW / 2;
					paintY = paintY - paintH;
				} else if (index1 == ((i - 2) / 9)) { // 部分放大
					paintX = paintX + clipW / 2;
					paintY = paintY + clipH;
					paintW = frame_scale[0] * clipW / 100f;
					paintH = frame_scale[0] * clipH / 100f;

					paintX = paintX - paintW / 2;
					paintY = paintY - paintH;
				}
			}
			if (t >= TRANS_ROTATE) {
				float temp = paintW;
				paintW = paintH;
				paintH = temp;
			}

			boolean isSave = !(angle == 0 && paintW == clipW && paintH == clipH);
			if (isSave) {
				g.save();
				if (angle != 0) {
					setRotate(g, x + paintX + paintW / 2, y + paintY + paintH
							/ 2, angle);
				}
				if (paintW != clipW || paintH != clipH) {
					// Here the canvas scale comes straight from the stored percentages rather than
					// from the size ratio that drawFrame uses.
					if (((i - 2) / 9) == 1)
						setScale(g, x + paintX, y + paintY, frame_scale[1],
								frame_scale[1]);
					else
						setScale(g, x + paintX, y + paintY, frame_scale[0],
								frame_scale[0]);
				}
			}
			if (isMirror)
				t ^= TRANS_HORIZONTAL;
			drawClipImage(g, p, imgIndex, x + paintX, y + paintY, clipX, clipY,
					clipW, clipH, LEFT_TOP, t);
			if (isSave)
				g.restore();
			i += 9;
		}
	}

	/**
	 * After Data.openPack, the code reads Data.files as entry names and Data.offsetArray as each
	 * entry's end offset, and it reads every entry in order from the stream. Any exception is
	 * printed and leaves the entries read so far in place.
	 */
	public static void loadImages(int imgIndex) {
		DataInputStream input = openFile("Image/" + dirNames[imgIndex]);
		try {
			Data.openPack(input);
			// An existing row is kept, so reloading a group overwrites its slots instead of
			// allocating a new array.
			if (img[imgIndex] == null) {
				int len = Data.getPackLen(Data.files);
				img[imgIndex] = new Bitmap[len];
			}
			for (int i = 0; i < Data.files.length; i++) {
				// Entry i spans from the previous end offset (0 for the first entry) to its own;
				// end offsets of 100 and 250 give lengths 100 and 150.
				int off1 = (i == 0 ? 0 : Data.offsetArray[i - 1]);
				int off2 = Data.offsetArray[i];
				int len = off2 - off1;
				byte data[] = new byte[len];
				input.readFully(data);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				// Entry names are decimal slot numbers; a name that is not a number ends the load
				// through NumberFormatException.
				int index = Integer.parseInt(Data.files[i]);
				img[imgIndex][index] = bitmap;
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads only the pack entries named in strImg and skips over the bytes of the others. Returns
	 * false if the asset cannot be opened, if no name matches, or if an exception is thrown.
	 */
	public static boolean loadImages(int imgIndex, String strImg[]) {
		DataInputStream input = openFile("Image/" + dirNames[imgIndex]);
		if (input == null)
			return false;
		try {
			Data.openPack(input);

			if (img[imgIndex] == null) {
				int len = Data.getPackLen(Data.files);
				img[imgIndex] = new Bitmap[len];
			}
			// Indices into Data.files of the wanted entries; the skip below only moves forward, so
			// they must come in ascending pack order.
			int oIndex[] = Data.strOrder(Data.files, strImg);
			// A return of true means the pack opened, at least one name matched and the entries
			// were read. It does not mean every image decoded.
			if (oIndex.length == 0) {
				input.close();
				return false;
			}
			int lastOff2 = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int curInex = oIndex[i];
				int off1 = (curInex == 0 ? 0 : Data.offsetArray[curInex - 1]);
				int off2 = Data.offsetArray[curInex];
				int len = off2 - off1;
				byte data[] = new byte[len];
				// Skips from the end of the last entry read to the start of this one: with end
				// offsets 100, 250 and 400 and entries 0 and 2 wanted, it reads 0..100, skips 150,
				// then reads 250..400.
				input.skip(off1 - lastOff2);
				input.readFully(data);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				int index = Integer.parseInt(Data.files[curInex]);
				img[imgIndex][index] = bitmap;
				lastOff2 = Data.offsetArray[curInex];
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Finds the drawable resource id by looking up a field named path in R.drawable by reflection;
	 * any lookup failure is printed and yields null.
	 */
	public static Bitmap createImage(String path) {
		int rid = -1;
		Field field;
		try {
			field = R.drawable.class.getDeclaredField(path);
			// The field is static, so the object passed to getInt is ignored.
			rid = field.getInt(path);
			return BitmapFactory.decodeResource(GCanvas.res, rid);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recycles the bitmap and clears its slot; a group index or slot index that is too large, or a
	 * missing row, is logged and ignored.
	 */
	public static void removeImage(int imgIndex, int index) {
		if (imgIndex >= img.length || img[imgIndex] == null || index >= img[imgIndex].length) {
			Log.v("removeImage", "removeImage error!");
			return;
		}
		if (img[imgIndex][index] != null) {
			img[imgIndex][index].recycle();
			img[imgIndex][index] = null;
		}
	}

	/**
	 * Recycles every loaded bitmap of the group and drops the row, so the next loadImages call
	 * allocates it anew.
	 */
	public static void removeImageGroup(int imgIndex) {
		if (img[imgIndex] != null) {
			int len = img[imgIndex].length;
			for (int i = 0; i < len; i++) {
				if (img[imgIndex][i] != null) {
					img[imgIndex][i].recycle();
				}
			}
			img[imgIndex] = null;
		}
	}

	/**
	 * Drops every row, including the map tile rows, without recycling the bitmaps.
	 */
	public static void removeAllImage() {
		for (int i = 0; i < img.length; i++) {
			img[i] = null;
		}
	}

	/**
	 * Shape items carry the fill choice in their trans field: ISFILL means filled and -1 means
	 * outline.
	 */
	private static byte getIsFill(boolean isFill) {
		return (isFill ? ISFILL : -1);
	}

	/**
	 * 它是绘图的一个类似状态机的东西 ，设置透明程度 @param i
	 */
	public static void setAlpha(int i) {
		// Writes to the slot the next add call will use, so it must come before that call. A value
		// of 100 leaves the slot at -1, which drawMe treats as no alpha change; other values are
		// percent.
		if (i != 100)
			alpha[curIndex] = (short) i;
	}

	/**
	 * 设置旋转 @param x旋转点 @param y旋转点 @param i旋转角度
	 */
	public static void setRotate(float x, float y, float i) {
		// Stores the pivot and angle in arrayV and keeps their position in rotate[] for the next
		// queued item; drawMe subtracts Rank.offX and Rank.offY from the pivot.
		rotate[curIndex] = (short) addArray(new float[] { x, y, i });
	}

	public static void setScale(int x, int y, int scaleX, int scaleY) {
		// Arguments are cut to short before storing; scale is in percent, so 150 means 1.5 times
		// about (x, y).
		scale[curIndex] = (short) addArray(new short[] { (short) x, (short) y,
				(short) scaleX, (short) scaleY });
	}

	/**
	 * Skew 歪斜
	 */
	public static void setSkew(int x, int y, int scaleX, int scaleY) {
		// Stored like setScale; the shear amounts are in hundredths, so 50 gives a skew factor of
		// 0.5.
		skew[curIndex] = (short) addArray(new short[] { (short) x, (short) y,
				(short) scaleX, (short) scaleY });
	}

	/**
	 * Queues a canvas save and clip. It must be paired with restore at a drawing level that sorts
	 * after the clipped items, or the clip stays in force.
	 */
	public static void addClip(int x, int y, int width, int height, int drawLevel) {
		setDrawData(TYPE_CLIP, x, y, 0, 0, width, height, drawLevel, 0, (byte) 0,
				0, null);
	}

	public static void restore(int drawLevel) {
		setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0, 0, 0, 0, drawLevel, 0, (byte) 0,
				0, null);
	}

	/**
	 * 绘制一串字符 @param strings字符数据 @param x@param y绘制的位置 @param offX字符的宽
	 *            @param offY字符的高 @param max每行最多个数 @param anthor@param drawLevel
	 */
	public static void addChars(char[][] strings, int x, int y, int offX,
			int offY, int max, byte anthor, int drawLevel) {
		int index;
		// strings[0] holds the characters and strings[1] one colour letter per character for
		// getColor; this overload draws the whole first row, from 0 to its length.
		index = addArray(strings);
		setDrawData(TYPE_CHARS, x, y, 0, strings[0].length, offX, offY,
				drawLevel, index, anthor, max, null);
	}

	/**
	 * 绘制文字 @param str字符串 @param x@param y绘制的位置 @param anchor@param color
	 * @param drawLevel
	 */
	public static void addString(String str, int x, int y, byte anchor,
			int color, int drawLevel) {
		// The colour travels in the imgIndex field; a size and style of 0 give the default
		// 22-pixel, non-bold text in drawMe.
		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, drawLevel, color, anchor, 0,
				str);
	}

	public static void addString(String str, int x, int y, byte anchor,
			int size, int style, int color, int drawLevel) {
		setDrawData(TYPE_STRING, x, y, size, style, 0, 0, drawLevel, color,
				anchor, 0, str);
	}

	/** 叠行显示多行字符串 */
	public static void drawString(String[] str, int x, int y, byte anchor,
			int color, int drawLevel, int linesOff) {
		if (str == null)
			return;
		for (int i = 0; i < str.length; i++) {
			addString(str[i], x, y - (str.length / 2) * linesOff + i * linesOff,
					anchor, color, drawLevel);
		}
	}

	/**
	 * 绘制一串字符 @param strings字符数据 @param x@param y绘制的位置 @param offX字符的宽
	 *            @param offY字符的高 @param start@param end绘制的范围 @param anthor@param drawLevel
	 */
	public static void addChars(char[][] strings, int x, int y, int offX,
			int offY, int start, int end, int max, byte anthor, int drawLevel) {
		int index;
		index = addArray(strings);
		setDrawData(TYPE_CHARS, x, y, start, end, offX, offY, drawLevel, index,
				anthor, max, null);
	}

	/** 画数字图形，逐位显示 */
	public static void drawNumWord(int x, int y, int path, int level,
			int length, int space, int drawLevel, int number, int dir, int type) {
		// 标示数字位数
		int i = 0;
		// Digits are stored least significant first; the do-while makes 0 produce one digit.
		int degit[] = new int[10];
		do {
			degit[i] = number % 10;
			number /= 10;
			i++;
		} while (number > 0);
		// type 1 moves x left by the full width of the digits; type 2 moves it left by half that
		// width and also moves y up by half the digit image height.
		if (type == 1)
			x -= i * space;
		else if (type == 2) {
			x -= i * space / 2;
			y -= getImage(path * GRUOP_MAX + level).getHeight() / 2;
		}
		// The reveal count for this slot is clamped to the digit count, and only that many digits
		// are queued, most significant first.
		if (cgInfoIndex[dir] >= i)
			cgInfoIndex[dir] = i;
		for (int dir2 = 0; dir2 < cgInfoIndex[dir]; dir2++) {
			addNum(degit[i - 1 - dir2], path, level, x + space * dir2, y,
					length, 0, LEFT_TOP, drawLevel);
		}
		int gap = 2;
		// Every second game tick one more digit is revealed and a sound plays, until all digits
		// show.
		if (GCanvas.gameTime % gap == 0) {
			if (cgInfoIndex[dir] < i) {
				cgInfoIndex[dir]++;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_WORD);
			}
		}
	}

	public static void addARC(int x, int y, int width, int height,
			int startAngle, int sweepAngle, boolean isFill, byte anchor, int argb,
			int drawLevel) {
		if (isDraw(x, y, width, height, anchor))
			setDrawData(TYPE_ARC, x, y, startAngle, sweepAngle, width,
					height, drawLevel, argb, anchor, getIsFill(isFill), null);
	}

	/**
	 * @param rx ,ry 弧角 @param drawLevel
	 */
	public static void addRoundRect(int x, int y, int width,
			int height, int rx, int ry, boolean isFill, byte anchor,
			int argb, int drawLevel) {
		if (isDraw(x, y, width, height, anchor))
			setDrawData(TYPE_ROUND_RECT, x, y, rx, ry, width,
					height, drawLevel, argb, anchor, getIsFill(isFill), null);
	}

	/** 绘制一串数字 @param num绘制的数字 */
	public static void addNum(int num, int level, int maxLevel, int x, int y,
			int offY, int offX, byte anthor, int drawLevel) {
		// The arguments are stored so that, in drawMe, offX becomes the gap between digits and
		// offY the number of equal cells the digit image is cut into. num travels in the imgIndex
		// field and the image index in clipX.
		int imgIndex = level * GRUOP_MAX + maxLevel;
		setDrawData(TYPE_NUM, x, y, imgIndex, 0, offX, offY, drawLevel, num,
				anthor, 0, null);
	}

	/**
	 * 向绘图数据队列添加一帧 addFrame @param path路径 @param level层 @param frame帧数据
	 *            @param imgData图片裁剪数据 @param x@param y@param index帧号 @param
	 *            drawLevel绘图层
	 * 
	 */
	public static void addFrame(int path, int level, short[][] frame,
			short[][] imgData, float x, float y, int index, boolean isMirror,
			byte anthor, int drawLevel, int frame_index, int[] frame_scale) {
		// The frame and image-data arrays are stored by reference in arrayV and read again when
		// drawAll runs; frame_scale must have at least four entries.
		int imgIndex = path * GRUOP_MAX + level;
		int frameIndex = addArray(frame);
		int dataIndex = addArray(imgData);
		setDrawData2(TYPE_FRAMESCALE, x, y, frameIndex, dataIndex, index, 0,
				drawLevel, imgIndex, anthor, isMirror ? 1 : 0, null,
				frame_index, frame_scale);
	}

	public static void addFrame(int path, int level, short[][] frame,
			short[][] imgData, float x, float y, int index, boolean isMirror,
			byte anthor, int drawLevel) {
		// Same as the scaled variant, but queued as TYPE_FRAME with the frame number in clipW and
		// the mirror flag in trans.
		int imgIndex = path * GRUOP_MAX + level;
		int frameIndex = addArray(frame);
		int dataIndex = addArray(imgData);
		setDrawData(TYPE_FRAME, x, y, frameIndex, dataIndex, index, 0,
				drawLevel, imgIndex, anthor, isMirror ? 1 : 0, null);
	}

	public static void addLine(int x1, int y1, int x2, int y2,
			byte anchor, int argb, int drawLevel) {
		// The end point is stored in the width and height fields; drawMe subtracts Rank.offX and
		// Rank.offY from it but not from the start point.
		setDrawData(TYPE_LINE, x1, y1, 0, 0, x2, y2, drawLevel,
				argb, anchor, 0, null);
	}

	public static void addRect(float x, float y, int width,
			int height, boolean isFill, byte anchor, int argb, int drawLevel) {
		if (isDraw(x, y, width, height, anchor))
			setDrawData(TYPE_RECT, x, y, 0, 0, width, height,
					drawLevel, argb, anchor, getIsFill(isFill), null);
	}

	/**
	 * 添加彩色文字 @param str @param x@param y @param anchor @param rgb1彩色描边颜色 @param
	 * rgb文字颜色 @param drawLevel
	 */
	public static void addColorString(String str, int x, int y, byte anchor,
			int rgb1, int rgb, int drawLevel) {
		// A float field holds integers exactly only up to 2^24, so the 32-bit outline colour is
		// split into two 16-bit halves that pass through the float clip fields unchanged; drawMe
		// joins them again.
		short argb1 = (short) (rgb1 >> 16 & 0xffff);
		short argb2 = (short) (rgb1 & 0xffff);
		setDrawData(TYPE_COL_STRING, x, y, argb1, argb2, 0, 0, drawLevel, rgb,
				anchor, 0, str);
	}

	/**
	 * 添加一张图片 @param path图片路径编号 @param level图片组编号 @param x@param y@param
	 * trans @param anchor @param drawLevel 锚点和翻转模式均为 byte
	 */
	public static void addImage(int path, int level, float x, float y,
			byte anchor, byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;
		// The full bitmap is drawn, so its size is read here; the image must already be loaded.
		int paintW = getImage(index).getWidth();
		int paintH = getImage(index).getHeight();
		if (isDraw(x, y, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, x, y, 0, 0, paintW, paintH, drawLevel, index,
					anchor, trans, null);
		}
	}

	public static void addImage(int path, int level, float paintX, float paintY,
			int clipX, int clipY, int paintW, int paintH, byte anchor,
			byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;
		if (isDraw(paintX, paintY, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, paintX, paintY, clipX, clipY, paintW, paintH,
					drawLevel, index, anchor, trans, null);
		}
	}

	public static void addImage(int path, int level, float paintX, float paintY,
			byte clipRect[], byte anchor, byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;

		// Clip bytes are read as unsigned, so each value may be 0 to 255.
		int clipX = bToi(clipRect[0]);
		int clipY = bToi(clipRect[1]);
		int paintW = bToi(clipRect[2]);
		int paintH = bToi(clipRect[3]);

		if (isDraw(paintX, paintY, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, paintX, paintY, clipX, clipY, paintW, paintH,
					drawLevel, index, anchor, trans, null);
		}
	}

	/**
	 * Copies each string into a char array, one row per string, giving the row layout that
	 * addChars reads.
	 */
	public static char[][] changeString(String[] strings) {
		int strLen = strings.length;
		char outPut[][] = new char[strLen][];
		for (int i = 0; i < strLen; i++) {
			outPut[i] = new char[strings[i].length()];
			for (int j = 0; j < outPut[i].length; j++) {
				outPut[i][j] = strings[i].charAt(j);
			}
		}
		return outPut;
	}

	public static char[] changeString(String str) {
		int strLen = str.length();
		char outPut[] = new char[strLen];
		for (int j = 0; j < outPut.length; j++) {
			outPut[j] = str.charAt(j);
		}
		return outPut;
	}

	/**
	 * 添加一张图片的裁剪区域 @param path图片路径编号 @param level图片组编号 @param paintX@param y@param
	 * trans @param anchor @param drawLevel 锚点和翻转模式均为 byte 裁剪数据类型为
	 * short
	 */
	public static void addImage(int path, int level, float paintX, float paintY,
			short[] clipRect, byte anchor, byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;

		int clipX = clipRect[0];
		int clipY = clipRect[1];
		int paintW = clipRect[2];
		int paintH = clipRect[3];
		if (isDraw(paintX, paintY, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, paintX, paintY, clipX, clipY, paintW, paintH,
					drawLevel, index, anchor, trans, null);
		}
	}

	/**
	 * 添加一张图片的裁剪区域 @param path图片路径编号 @param level图片组编号 @param paintX@param y@param
	 * trans @param anchor @param drawLevel 锚点和翻转模式均为 byte 裁剪数据类型为 int
	 */
	public static void addImage(int path, int level, float paintX, float paintY,
			int[] clipRect, byte anchor, byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;

		int clipX = clipRect[0];
		int clipY = clipRect[1];
		int paintW = clipRect[2];
		int paintH = clipRect[3];
		if (isDraw(paintX, paintY, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, paintX, paintY, clipX, clipY, paintW, paintH,
					drawLevel, index, anchor, trans, null);
		}
	}

	/**
	 * 添加一张图片的裁剪区域 @param path图片路径编号 @param level图片组编号 @param paintX@param y@param
	 * trans @param anchor @param drawLevel 锚点和翻转模式均为 byte 裁剪数据类型为
	 * float[]，按图片宽高的比例
	 */
	public static void addImage(int path, int level, float paintX, float paintY,
			float[] clipRect, byte anchor, byte trans, int drawLevel) {
		int index = path * GRUOP_MAX + level;
		Bitmap bitmap = getImage(index);
		// clipRect holds left, top, right and bottom as fractions of the bitmap size; on a
		// 200-wide image, 0.25 and 0.75 give a left edge from 50 and a width from 150 - 50.
		int clipX = GameMath.fac(bitmap.getWidth() * clipRect[0]);
		int clipY = GameMath.fac(bitmap.getHeight() * clipRect[1]);
		int paintW = GameMath.fac(bitmap.getWidth() * clipRect[2] - clipX);
		int paintH = GameMath.fac(bitmap.getHeight() * clipRect[3] - clipY);
		if (isDraw(paintX, paintY, paintW, paintH, anchor)) {
			setDrawData(TYPE_IMG, paintX, paintY, clipX, clipY, paintW, paintH,
					drawLevel, index, anchor, trans, null);
		}

	}

	public static void addMesh(int path, int level, int width, int height,
			float[] verts, int vertOffset, int colors[], int colorsOffset,
			int drawLevel) {
		int index = path * GRUOP_MAX + level;

		int arrayIndex = addArray(verts);
		int colorIndex = addArray(colors);

		// Mesh width and height are stored in the x and y fields, not a position.
		setDrawData(TYPE_MESH, width, height, arrayIndex, vertOffset,
				colorIndex, colorsOffset, drawLevel, index, (byte) 0, 0, null);
	}

	public static void drawClipImage(Canvas g, Paint p, int index, float paintX,
			float paintY, float clipX, float clipY, float paintW, float paintH,
			byte anchor, int trans) {
		// Draws a clipped part of a loaded bitmap at an anchored position, using one of eight flip
		// or quarter-turn modes. Missing images, non-positive sizes and negative clip origins are
		// skipped with a console message.
		Bitmap image = getImage(index);
		if (image == null) {
			System.out.println("img == nullimg == null"
					+ "img == nullimg == null" + "img == nullimg == null");
			return;
		} else if (paintW <= 0 || paintH <= 0 || clipX < 0 || clipY < 0) {
			System.out.println("clipW <= 0 || clipH <= 0 || clipX < 0 || clipY < 0");
			return;
		}
		// 防止窗口溢出，不会出现拉伸
		if (clipX + paintW > image.getWidth()) {
			paintW = image.getWidth() - clipX;
		}
		if (clipY + paintH > image.getHeight()) {
			paintH = image.getHeight() - clipY;
		}

		// For modes from TRANS_ROTATE upward the drawn shape is turned a quarter, so width and
		// height are swapped when resolving the anchor.
		float x = getX(paintX, trans < TRANS_ROTATE ? paintW : paintH, anchor);
		float y = getY(paintY, trans < TRANS_ROTATE ? paintH : paintW, anchor);
		src.set((int) clipX, (int) clipY, (int) (paintW + clipX),
				(int) (paintH + clipY));
		dst.set(x, y, x + paintW, y + paintH);

		if (trans == TRANS_NONE)
			g.drawBitmap(image, src, dst, p);
		else {
			// Each mode maps the destination rectangle back onto the area starting at (x, y). For
			// TRANS_HORIZONTAL the combined transform sends a column at x to x + paintW, mirroring
			// the image in place.
			g.save();
			g.translate(x, y);
			switch (trans) {
			case TRANS_HORIZONTAL:
				g.scale(-1, 1);
				g.translate(-paintW, 0);
				break;
			case TRANS_VERTICAL:
				g.scale(1, -1);
				g.translate(0, -paintH);
				break;
			case TRANS_CENTER:
				g.scale(-1, -1);
				g.translate(-paintW, -paintH);
				break;
			case TRANS_ROTATE:
				g.rotate(90);
				g.translate(0, -paintH);
				break;
			case TRANS_ROTATE_H:
				g.rotate(90);
				g.scale(1, -1);
				break;
			case TRANS_ROTATE_C:
				g.rotate(270);
				g.translate(-paintW, 0);
				break;
			case TRANS_ROTATE_V:
				g.rotate(90);
				g.scale(-1, 1);
				g.translate(-paintW, -paintH);
				break;
			default:
				break;
			}
			g.translate(-x, -y);
			g.drawBitmap(image, src, dst, p);
			g.restore();
		}
	}

	public static int getRotate(int degree) {
		// Adds 3600 before taking the remainder, so angles down to -3600 come out in 0..359; -90
		// gives 270.
		return Math.abs((degree + 360 * 10) % 360);
	}

	public static void drawColorString(Canvas g, Paint p, String str, float x,
			float y, byte anchor, int color) {
		// Text size stands in for the height; drawText takes a baseline, so adding h makes y the
		// top of the text box.
		int w = (int) p.measureText(str);
		int h = (int) p.getTextSize();
		x = (int) getX(x, w, anchor);
		y = (int) getY(y, h, anchor);

		p.setColor(color);
		g.drawText(str, x, y + h, p);
	}

	public static final boolean isDraw(float x, float y, float w, float h,
			byte anchor) {

		// Returns true for every input, so every add method that calls it queues its item.
		return true;
	}

	/********************************* draw end ****************************************/

	private final static int MAX_MAP = 5;
	private final static int MAX = GRUOP_MAX;

	/**
	 * Slot for the next queued item; it wraps to 0 after MAX - 1, while max_obj counts the items
	 * queued since the last drawAll.
	 */
	public static int curIndex = 0; // 数组当前索引
	public static short max_obj = 0; // 数组最大索引
	/**
	 * Slot numbers in the order they were queued; sort reads the first max_obj entries.
	 */
	public static short drawObj[] = new short[MAX]; // 索引
	/**
	 * Per-slot parameters; besides clip values they carry type-specific data, such as positions in
	 * arrayV, frame numbers, font size or line end points.
	 */
	public static float clipX[] = new float[MAX], clipY[] = new float[MAX],
			clipW[] = new float[MAX], clipH[] = new float[MAX]; // clip属性
	public static float x[] = new float[MAX], y[] = new float[MAX]; // 坐标
	public static short drawLevel[] = new short[MAX]; // 绘图层
	public static int imgIndex[] = new int[MAX];
	public static byte anchor[] = new byte[MAX];
	public static byte trans[] = new byte[MAX];
	public static String str[] = new String[MAX];
	public static byte type[] = new byte[MAX]; // 绘图类型
	public static byte frame_index[] = new byte[MAX]; // 帧绘制缩放时用
	/**
	 * Scaling percentages for TYPE_FRAMESCALE; reset sets entries 0 and 1 back to 100, while
	 * entries 2 and 3 keep the last stored values.
	 */
	public static short frame_scale[][] = new short[MAX][4];

	/**
	 * Effect slots hold -1 for none; rotate, scale and skew otherwise hold a position in arrayV.
	 */
	public static short alpha[] = new short[MAX], scale[] = new short[MAX],
			rotate[] = new short[MAX];
	public static short skew[] = new short[MAX]; // 效果 Index
	public static int color[] = new int[MAX]; // 混色

	/**
	 * Holds the arrays that queued items refer to; positions are valid only until drawAll clears
	 * it.
	 */
	static Vector arrayV = new Vector();

	static {
		// Every slot starts with no effects and full-size frame scaling.
		for (int i = 0; i < MAX; i++) {
			reset(i);
		}
	}

	static RectF rectf = new RectF();
	private static ColorMatrix cm = new ColorMatrix();

	// 初始化图层类型和图层大小
	static short layer[] = new short[] { 0, 1000, 2000, 3000, 4000, 5000, 6000,
			7000, 8000 };
	/**
	 * Bucket j holds the queued slots whose level is at least layer[j] and below the next
	 * threshold; each bucket has room for 700 entries.
	 */
	static short group[][] = new short[layer.length][MAX * 7 / 4];
	static short gIndex[] = new short[layer.length];

	public static void reset(int index) {
		// Clears the effect slots and frame scaling for a slot; drawMe calls it after drawing a
		// saved item.
		alpha[index] = -1;
		rotate[index] = -1;
		scale[index] = -1;
		skew[index] = -1;
		color[index] = -1;
		frame_index[index] = -1;
		frame_scale[index][0] = 100;
		frame_scale[index][1] = 100;
	}

	/**
	 * The object is stored by reference, so changes made to it before drawAll are what gets drawn.
	 */
	private static int addArray(Object obj) {
		arrayV.addElement(obj);
		return arrayV.size() - 1;
	}

	/**
	 * Records the slot in the draw order, then advances curIndex, wrapping at MAX.
	 */
	private static void setIndex() {
		drawObj[max_obj++] = (short) curIndex;
		curIndex++;
		if (curIndex == MAX) {
			curIndex = 0;
		}
	}

	private static void setDrawData(byte type, float x, float y,
			float clipX, float clipY, float clipW, float clipH,
			int drawLevel, int imgIndex, byte anchor, int trans, String str) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = clipX;
		Tools.clipY[curIndex] = clipY;
		Tools.clipW[curIndex] = clipW;
		Tools.clipH[curIndex] = clipH;
		Tools.x[curIndex] = x;
		Tools.y[curIndex] = y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		setIndex();
	}

	/**
	 * Like setDrawData, but it also stores the frame-scale mode and copies the first four values
	 * of data as shorts.
	 */
	private static void setDrawData2(byte type, float x, float y,
			float clipX, float clipY, float clipW, float clipH,
			int drawLevel, int imgIndex, byte anchor, int trans, String str,
			int index, int data[]) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = clipX;
		Tools.clipY[curIndex] = clipY;
		Tools.clipW[curIndex] = clipW;
		Tools.clipH[curIndex] = clipH;
		Tools.x[curIndex] = x;
		Tools.y[curIndex] = y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;

		frame_index[curIndex] = (byte) index;
		frame_scale[curIndex][0] = (short) data[0];
		frame_scale[curIndex][1] = (short) data[1];
		frame_scale[curIndex][2] = (short) data[2];
		frame_scale[curIndex][3] = (short) data[3];

		setIndex();
	}

	/**
	 * Draws immediately instead of queuing; zero or negative sizes draw nothing, and any rotation
	 * is applied about (rotateX, rotateY).
	 */
	public static void drawRect(Canvas g, Paint p, int x, int y, int w, int h,
			boolean isFill, byte anchor, int color, int rotate, int rotateX,
			int rotateY) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// Only the listed anchors move the rectangle; any other value uses (x, y) as the top-left.
		switch (anchor) {
		case LEFT_BOTTOM:
		case BOTTOM:
			y -= h;
			break;
		case HCENTER_VCENTER:
		case CENTER:
			x -= w / 2;
			y -= h / 2;
			break;
		case RIGHT_TOP:
			x -= w;
			break;
		case RIGHT_BOTTOM:
		case RIGHT:
			x -= w;
			y -= h;
			break;
		}
		p.setColor(color);
		p.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
		if (rotate == 0)
			g.drawRect(x, y, x + w, y + h, p);
		else {
			g.save();
			g.rotate(rotate, rotateX, rotateY);
			g.drawRect(x, y, x + w, y + h, p);
			g.restore();
		}
	}

	public static void drawMe(Canvas g, Paint p, int index) {// 绘制一个对象
		// Starts each item from a reset paint so that colour, style and filters from the previous
		// item do not carry over.
		p.reset();
		float _x = x[index];
		float _y = y[index];
		// save-restore 为了帧绘制
		boolean isSave = type[index] == TYPE_FRAME || type[index] == TYPE_MESH
				|| type[index] == TYPE_FRAMESCALE || scale[index] != -1
				|| rotate[index] != -1 || skew[index] != -1;
		// Frames, meshes and items with a rotate, scale or skew effect draw between save and
		// restore, so their canvas transforms end with them.
		if (isSave) {
			g.save();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
		}
		// Colour and alpha effects are used once and cleared here; setting rotate, scale or skew
		// makes the item saved, so reset clears those three at the end.
		if (color[index] != -1) {
			changeColor(p, color[index]);
			color[index] = -1;
		}
		if (alpha[index] != -1) {
			setAlpha(p, alpha[index]);
			alpha[index] = -1;
		}
		// Transforms are applied in the order rotate, scale, skew, each about its own pivot.
		if (rotate[index] != -1) {
			float s[] = (float[]) arrayV.elementAt(rotate[index]);
			setRotate(g, s[0] - Rank.offX, s[1] - Rank.offY, s[2]);
		}
		if (scale[index] != -1) {
			short s[] = (short[]) arrayV.elementAt(scale[index]);
			setScale(g, s[0] - Rank.offX, s[1] - Rank.offY, s[2], s[3]);

		}
		if (skew[index] != -1) {
			short s[] = (short[]) arrayV.elementAt(skew[index]);
			setSkew(g, s[0] - Rank.offX, s[1] - Rank.offY, s[2], s[3]);
		}

		switch (type[index]) {
		case TYPE_ROUND_RECT:
			_x = (int) getX(x[index], (int) clipW[index], anchor[index]);
			_y = (int) getY(y[index], (int) clipH[index], anchor[index]);
			rectf.set(_x, _y, (int) clipW[index] + _x, (int) clipH[index] + _y);

			p.setColor(imgIndex[index]);
			// Shapes keep their fill flag in trans and their colour in imgIndex.
			p.setStyle(trans[index] == ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);

			g.drawRoundRect(rectf, (int) clipX[index], (int) clipY[index], p);
			break;
		case TYPE_LINE:
			p.setColor(imgIndex[index]);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			g.drawLine(x[index], y[index], (int) (clipW[index] - Rank.offX),
					(int) (clipH[index] - Rank.offY), p);
			break;
		case TYPE_CLIP:
			// 保存-恢复模式以支持裁剪
			g.save();
			// Region.Op.REPLACE replaces any earlier clip instead of intersecting with it; the
			// matching restore comes from the queued TYPE_RESTORE_CLIP item.
			g.clipRect(x[index], y[index], x[index] + clipW[index], y[index]
					+ clipH[index], Region.Op.REPLACE);
			break;
		case TYPE_RESTORE_CLIP:
			g.restore();
			break;
		case TYPE_RECT:
			_x = getX(x[index], (int) clipW[index], anchor[index]);
			_y = getY(y[index], (int) clipH[index], anchor[index]);
			p.setColor(imgIndex[index]);
			p.setStyle(trans[index] == ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);
			g.drawRect(_x, _y, _x + (int) clipW[index], _y + (int) clipH[index], p);
			break;
		case TYPE_ARC:
			p.setColor(imgIndex[index]);
			int paintX = (int) clipX[index];
			int paintY = (int) clipY[index];
			int paintW = (int) clipW[index];
			int paintH = (int) clipH[index];
			_x = (int) getX(x[index], paintW, anchor[index]);
			_y = (int) getY(y[index], paintH, anchor[index]);

			rectf = new RectF(_x, _y, _x + paintW, _y + paintH);
			p.setStyle(trans[index] == ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);
			g.drawArc(rectf, paintX, paintY, true, p);
			break;
		case TYPE_STRING:
			// A nonzero clipX sets the font size and a nonzero clipY switches to bold; without a
			// size the text is 22 pixels.
			if (clipX[index] != 0) {
				p.setTextSize(clipX[index]);
			}
			if (clipY[index] != 0) {
				p.setTypeface(Typeface.DEFAULT_BOLD);
			}
			if (clipX[index] == 0) {
				p.setTextSize(22);
			}
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			drawColorString(g, p, str[index], (int) _x, (int) _y,
					anchor[index], imgIndex[index]);
			str[index] = null;
			break;
		case TYPE_IMG:
			drawClipImage(g, p, imgIndex[index], _x, _y, clipX[index],
					clipY[index], clipW[index], clipH[index], anchor[index],
					trans[index]);

			break;
		case TYPE_COL_STRING:
			{
				// 先画四个方向的描边，再画文字
				int size = GCanvas.strHeight / 2;
				float y = _y + (anchor[index] == HCENTER_VCENTER ? size : 0);
				// Rejoins the outline colour: a high half stored as -256 with a low half of 0
				// gives 0xFF000000 again.
				int outLine = (int) clipX[index] << 16 | (int) clipY[index] & 0xffff;
				drawColorString(g, p, str[index], _x - 1, y, anchor[index],
						outLine);
				drawColorString(g, p, str[index], _x + 1, y, anchor[index],
						outLine);
				drawColorString(g, p, str[index], _x, y - 1, anchor[index],
						outLine);
				drawColorString(g, p, str[index], _x, y + 1, anchor[index],
						outLine);
				drawColorString(g, p, str[index], _x, y, anchor[index],
						imgIndex[index]);
				str[index] = null;
			}
			break;
		case TYPE_NUM:
			// Field roles follow addNum: imgIndex holds the value, clipX the image, clipW the gap
			// and clipH the cell count.
			int numberNumber = imgIndex[index];
			int numberImg = (int) clipX[index];
			int numberOffY = (int) clipW[index];
			int numberOffX = (int) clipH[index];
			drawNum(g, p, numberNumber, numberImg, (int) _x, (int) _y,
					numberOffY, numberOffX, anchor[index]);
			break;
		case TYPE_FRAMESCALE:
			short[][] frame = (short[][]) arrayV.elementAt((int) clipX[index]);
			short[][] imgData = (short[][]) arrayV
					.elementAt((int) clipY[index]);
			int frameNo = (int) clipW[index];
			boolean isMirror = trans[index] == TRANS_HORIZONTAL;
			short[] size = getFrameSize(frame[frameNo]);
			float paintW1 = size[0];
			float paintH1 = size[1];
			// In whole-frame mode the anchor is resolved against the scaled frame size, matching
			// how drawFrameScale scales every piece.
			if (frame_index[index] == -2) {
				paintW1 = size[0] * frame_scale[index][0] / 100f;
				paintH1 = size[1] * frame_scale[index][0] / 100f;
			}
			_x = getX(x[index], paintW1, anchor[index]);
			_y = getY(y[index], paintH1, anchor[index]);

			drawFrameScale(g, p, imgIndex[index], frame, imgData, _x, _y,
					frameNo, isMirror, frame_index[index], frame_scale[index]);
			break;
		case TYPE_MESH:
			// addMesh stores the mesh size in x and y, the vertex and colour arrays and their
			// offsets in the clip fields.
			g.drawBitmapMesh(getImage(imgIndex[index]), (int) _x, (int) _y,
					(float[]) arrayV.elementAt((int) clipX[index]), (int) clipY[index],
					(int[]) arrayV.elementAt((int) clipW[index]), (int) clipH[index], p);
			break;
		case TYPE_FRAME:
			short frame2[][] = (short[][]) arrayV.elementAt((int) clipX[index]);
			short imgData2[][] = (short[][]) arrayV
					.elementAt((int) clipY[index]);
			int frameNo2 = (int) clipW[index];
			boolean isMirror2 = trans[index] == TRANS_HORIZONTAL;
			short[] size2 = getFrameSize(frame2[frameNo2]);
			_x = getX(x[index], size2[0], anchor[index]);
			_y = getY(y[index], size2[1], anchor[index]);
			drawFrame(g, p, imgIndex[index], frame2, imgData2, _x, _y, frameNo2,
					isMirror2);
			break;
		case TYPE_CHARS:
			char[][] chars = (char[][]) arrayV.elementAt(imgIndex[index]);
			int anthor = anthors[anchor[index]];
			int showX = (int) clipW[index];
			int showY = (int) clipH[index];
			int start = (int) clipX[index];
			int end = (int) clipY[index];
			int max = trans[index];
			int width_of_bg = chars[0].length;

			int absChangeX = Math.min(width_of_bg, max) * showX
					- (showX - GCanvas.strHeight);

			int oldStartX = (int) _x, oldStartY = (int) _y;

			int row = 0;
			int col = 0;
			p.setColor(imgIndex[index]);
			p.setTextSize(22);
			// With max of -1, a backslash starts a new row and every other character moves one
			// showX cell right. Otherwise characters use centred text alignment, are shifted left
			// by half the width of a full row and wrap every max characters into a row showY
			// lower.
			for (int i = start; i < end; i++) {
				p.setColor(getColor(chars[1][i]));
				if (max == -1) {
					if ((chars[0][i]) == '\\') {
						row++;
						col = 0;
						continue;

					}
					g.drawText(String.valueOf(chars[0][i]), oldStartX + col
							* showX, oldStartY + row * showY, p);
					col++;
				} else {
					p.setTextAlign(Paint.Align.CENTER);
					g.drawText(String.valueOf(chars[0][i]), oldStartX + i
							* showX + -(end >= max ? max : end) * showX / 2 + -(
							(i - start) / max * showY * max), oldStartY
							+ (i - start) / max * showY, p);
				}

			}
			break;

		}

		// Clears this slot's effects before restoring, so the slot starts empty when it is reused.
		if (isSave) {
			reset(index);
			g.restore();
		}
	}

	public static void setColor(int color) {
		// Applies to the next queued item; 0 makes it greyscale, and other values scale each
		// channel as changeColor describes.
		Tools.color[curIndex] = color;
	}

	public static void setClip(Canvas g, int x, int y, int w, int h) {
		g.clipRect(x, y, x + w, y + h);
	}

	public static void setAlpha(Paint p, int i) {
		// Converts percent to 0..255; 50 gives 127.
		p.setAlpha(i * 255 / 100);
	}

	public static void setRotate(Canvas g, float x, float y, float i) {
		g.translate(x, y);
		g.rotate(i);
		g.translate(-x, -y);
	}

	/**
	 * scaleX and scaleY are percentages about (x, y); 100 leaves the size unchanged.
	 */
	public static void setScale(Canvas g, float x, float y, float scaleX,
			float scaleY) {
		g.translate(x, y);
		g.scale(scaleX / 100, scaleY / 100);
		g.translate(-x, -y);
	}

	public static void setSkew(Canvas g, int x, int y, int shx, int shy) {
		g.translate(x, y);
		g.skew(shx / 100f, shy / 100f);
		g.translate(-x, -y);
	}

	/**
	 * Horizontal anchor shift: centre anchors move left by half the width and right anchors by the
	 * full width. Any anchor not listed, including RIGHT and TOP, leaves x unchanged.
	 */
	private static float getX(float x, float w, int anchor) {
		switch (anchor) {
		case HCENTER_BOTTOM:
		case HCENTER_VCENTER:
		case HCENTER_TOP:
		case CENTER:
			x -= w / 2;
			break;
		case LEFT_BOTTOM:
		case LEFT_VCENTER:
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			x -= w;
		}
		return x;
	}

	/**
	 * Vertical shift: bottom anchors move up by the full height and vertical-centre anchors by
	 * half of it; any other value, TOP included, leaves y unchanged.
	 */
	private static float getY(float y, float h, int anchor) {
		switch (anchor) {
		case BOTTOM:
		case LEFT_BOTTOM:
		case RIGHT_BOTTOM:
		case HCENTER_BOTTOM:
			y -= h;
			break;
		case RIGHT_VCENTER:
		case HCENTER_VCENTER:
		case LEFT_VCENTER:
		case CENTER:
			y -= h / 2;
		}
		return y;
	}

	/**
	 * Builds a colour matrix that multiplies each channel by the matching byte of col over 255;
	 * 0xFF808080 keeps alpha and roughly halves red, green and blue.
	 */
	public static void changeColor(Paint p, int col) {
		int alf = (col >> 24) & 0xff;
		int rgb_r = (col >> 16) & 0xff;
		int rgb_g = (col >> 8) & 0xff;
		int rgb_b = col & 0xff;

		/**************** 颜色变换 **********************/
		cm.reset();
		// A colour of exactly 0 means greyscale rather than black.
		if (col == 0) {
			cm.setSaturation(0);
		} else {
			cm.setScale((float) rgb_r / 255, (float) rgb_g / 255,
					(float) rgb_b / 255, (float) alf / 255);
		}
		p.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * Tests one bit of anchor per direction: dir 0 bit 2, dir 1 bit 4, dir 2 bit 0, dir 3 bit 5,
	 * dir 4 bit 1, dir 5 bit 3; any other dir gives false.
	 */
	private static boolean checkAnthor(int anchor, int dir) {
		switch (dir) {
		case 0:
			return (anchor >> 2 & 1) == 1;
		case 1:
			return (anchor >> 4 & 1) == 1;
		case 2:
			return (anchor & 1) == 1;
		case 3:
			return (anchor >> 5 & 1) == 1;
		case 4:
			return (anchor >> 1 & 1) == 1;
		case 5:
			return (anchor >> 3 & 1) == 1;
		default:
			return false;
		}
	}

	/**
	 * The first two shorts of a frame row are its width and height.
	 */
	private static short[] getFrameSize(short dat[]) {
		short size[] = { dat[0], dat[1] };
		return size;
	}

	/** 用数字图片绘制一个数字，图片按 count 等分为各个数字 */
	private static void drawNum(Canvas g, Paint p, int number, int imgIndex,
			int x, int y, int spacing, int count, byte anthor) {
		// Digit images are cut from one strip of count equal cells. Each digit's clip x is the
		// digit times the cell width, and drawClipImage anchors each digit on its own.
		int len = 0;
		int degit[] = new int[10];
		do {
			degit[len] = number % 10;
			number /= 10;
			len++;
		} while (number > 0);
		int numW = getImage(imgIndex).getWidth() / count;
		int numH = getImage(imgIndex).getHeight();
		// Left anchors draw from the most significant digit rightwards: 305 with 10-pixel cells
		// and a 2-pixel gap puts 3, 0 and 5 at x, x + 12 and x + 24. Right anchors draw the units
		// digit first and move left.
		switch (anthor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = len - 1; i >= 0; i--) {
				drawClipImage(g, p, imgIndex, x, y, degit[i] * numW, 0, numW,
						numH, anthor, TRANS_NONE);
				x += spacing + numW;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
		case CENTER:
			// Shifts the start left by half the distance between the first and last digit
			// positions.
			x -= (numW + spacing) * (len - 1) / 2;
			for (int i = len - 1; i >= 0; i--) {
				drawClipImage(g, p, imgIndex, x, y, degit[i] * numW, 0, numW,
						numH, anthor, TRANS_NONE);
				x += spacing + numW;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= len - 1; i++) {
				drawClipImage(g, p, imgIndex, x, y, degit[i] * numW, 0, numW,
						numH, anthor, TRANS_NONE);
				x -= spacing + numW;
			}
			break;
		}
	}

	/**
	 * True when bit number bit of val is set.
	 */
	public static boolean getProperties(short val, byte bit) {
		return (val >> bit & 1) == 1;
	}

	public short setProperties(short value, int pos) {
		return (short) (1 << pos | value);
	}

	/** 读取地图图块，mName[i] 为第 i 张地图用到的图块名 */
	static void createImage(String mName[][]) throws IOException {
		// Collects each tile name once across all maps, so each pack entry is read at most once.
		Vector v = new Vector();
		for (int i = 0; i < mName.length; i++) {
			int len = mName[i].length;
			// Row i past mapGroup gets one slot per name that map i lists, in the same order.
			img[mapGroup + i] = new Bitmap[len];
			for (int j = 0; j < len; j++) {
				String name = mName[i][j];
				if (!v.contains(name))
					v.addElement(name);
			}
		}
		String names[] = new String[v.size()];
		v.copyInto(names);
		// Reads the wanted entries of the tile pack in pack order, skipping the rest the same way
		// loadImages does.
		DataInputStream input = openFile("images/tile.pak");
		try {
			Data.openPack(input);
			int oIndex[] = Data.strOrder(Data.files, names);
			int lastOff2 = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int curInex = oIndex[i];
				int off1 = (curInex == 0 ? 0 : Data.offsetArray[curInex - 1]);
				int off2 = Data.offsetArray[curInex];
				int len = off2 - off1;
				byte data[] = new byte[len];
				input.skip(off1 - lastOff2);
				input.readFully(data);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				setMapImage(mName, Data.files[oIndex[i]], bitmap);
				lastOff2 = Data.offsetArray[curInex];
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the decoded bitmap to every map that lists the name, so maps that share a tile share
	 * one Bitmap object.
	 */
	private static void setMapImage(String mName[][], String curName,
			Bitmap bitmap) {
		for (int i = 0; i < mName.length; i++) {
			for (int j = 0; j < mName[i].length; j++) {
				if (curName.equals(mName[i][j])) {
					img[mapGroup + i][j] = bitmap;
					break;
				}
			}
		}
	}

	/**
	 * Reads a byte value as unsigned; -1 gives 255.
	 */
	public static int bToi(int b) {
		int i = b;
		if (b < 0)
			i += 256;
		return i;
	}

	/**
	 * motion holds at least seven bytes: an id, a byte with transform and delay, and five bytes
	 * with four offsets.
	 */
	static int getMotionValue(byte motion[], int index) {
		switch (index) {
		case MOTION_ID:
			return bToi(motion[0]);
		case MOTION_TRANS:
			// The low two bits of motion[1] are the transform.
			return motion[1] & 3;
		case MOTION_DELAY: {
			// The upper six bits are a 5-bit delay with a sign bit on top: motion[1] of 0x8C gives
			// 0x23, so the delay is -3.
			int v = motion[1] >> 2 & 0x3f;
			int delay = v & 0x1f;
			// 第6位为符号位
			if ((v >> 5 & 1) != 0)
				delay = -delay;
			return delay;
		}
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM: {
			// 5个字节中依次存放4个10位的偏移值，最高位为符号位
			long d1 = bToi(motion[2]);
			long d2 = bToi(motion[3]);
			long d3 = bToi(motion[4]);
			long d4 = bToi(motion[5]);
			long d5 = bToi(motion[6]);
			// The five bytes form a 40-bit value holding four 10-bit fields, with the left offset
			// in the highest bits; each field has a sign bit and a 9-bit size, so 0x205 reads as
			// -5.
			long temp = d1 << 32 | d2 << 24 | d3 << 16 | d4 << 8 | d5;
			int tmp = (int) ((temp >> (30 - (index - 3) * 10)) & 0x3ffL);
			return (tmp & 0x200) == 0 ? tmp & 0x1ff : -(tmp & 0x1ff);
		}
		default:
			System.out.println("getMotionValue error!");
			// Integer.MAX_VALUE marks an unknown field index.
			return Integer.MAX_VALUE;
		}
	}

	// 按图层排序后绘制所有对象，然后清空绘图队列
	static void drawAll(Canvas g, Paint p) {
		// After drawing, the bucket counts, the queue length and arrayV are cleared, so positions
		// from addArray are no longer valid; curIndex is not reset and keeps wrapping.
		sort();
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < gIndex[i]; j++) {
				drawMe(g, p, group[i][j]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}

	private static void sort() {
		for (int i = 0; i < max_obj; i++) {
			for (int j = layer.length - 1; j >= 0; j--) {
				// Each item goes to the highest threshold not above its level, so level 2500 goes
				// to the bucket for 2000. A negative level matches no threshold, and the item is
				// not drawn.
				if (drawLevel[drawObj[i]] >= layer[j]) {
					group[j][gIndex[j]] = drawObj[i];
					gIndex[j]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	// 插入排序，按绘图层从小到大
	private static void sortIngroup(short array[], int max) {
		// Strict less-than keeps equal levels in queue order, so items on one level draw in the
		// order they were added.
		for (int i = 1; i < max; i++) {
			if (drawLevel[array[i]] < drawLevel[array[i - 1]]) {
				short temp = array[i];
				int j = i - 1;
				do {
					array[j + 1] = array[j];
				} while (--j >= 0 && drawLevel[temp] < drawLevel[array[j]]);
				array[j + 1] = temp;
			}
		}
	}

	/**
	 * Shifts the first half into the top 16 bits and ORs the second half in.
	 */
	public static int getARGB(short ar, short gb) {
		return ar << 16 | gb;
	}

	/**
	 * Bits 12 to 14 hold the transform mode 0..7 and the low 12 bits hold the angle; 0x105A gives
	 * mode 1 and angle 90.
	 */
	public static int getTransMode(short tranAndAngle) {
		return tranAndAngle >> 12 & 7;
	}

	public static int getAngle(short tranAndAngle) {
		return tranAndAngle & 0xfff;
	}

	/**
	 * A tile id packs a 6-bit direction id in bits 10 to 15 above a 10-bit tile number.
	 */
	public static int getDirId(short id) {
		return id >> 10 & 0x3f;
	}

	public static int getTileId(short id) {
		return id & 0x3ff;
	}

	/**
	 * Alpha is the high byte of the first colour short.
	 */
	public static int getAlpha(short ar) {
		return ar >> 8 & 0xff;
	}

	/** 在矩形四周画遮罩，矩形区域留空 */
	public static void drawPiercedMask(int x, int y, int w, int h, int color,
			int drawLevel) {
		// Four filled bands cover the screen outside the rectangle: top, left, right and bottom.
		// TOP has no case in getX or getY, so each band is placed by its top-left corner.
		addRect(0, 0, UI.SCREEN_WIDTH, y, true, TOP, color, drawLevel);
		addRect(0, y, x, h, true, TOP, color, drawLevel);
		addRect(x + w, y, UI.SCREEN_WIDTH - x - w, h, true, TOP, color, drawLevel);
		addRect(0, y + h, UI.SCREEN_WIDTH, UI.SCREEN_HEIGHT - y - h, true, TOP, color, drawLevel);
	}
}
