/*
 * Unit checks on binary readers and small rules. Hand-built formats are written through o into
 * buf, and in() reads them back, while other tests read the shipped packs through GCanvas.res. The
 * parameter tests pack a 3-bit type above a 13-bit value, and the expression, random and area
 * tests check results, ranges and edge points.
 */
package com.galrenex.csfktj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The readers, decoders and ranges the screens rest on; each test stands alone. */
public class RulesTest extends GameTest {
	/**
	 * buf is not cleared between reads; in() copies its bytes each time, so every stream starts
	 * again at byte 0 until buf.reset().
	 */
	final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	final DataOutputStream o = new DataOutputStream(buf);

	@Before
	public void assets() {
		GCanvas.res = RuntimeEnvironment.getApplication().getResources();
	}

	DataInputStream in() {
		return new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
	}

	/**
	 * writeShort keeps the low 16 bits, so 0xA005 is written as it stands.
	 */
	void s(int... v) throws IOException {
		for (int x : v) o.writeShort(x);
	}

	/**
	 * writeByte keeps the low 8 bits, so -1 is written as 0xFF.
	 */
	void b(int... v) throws IOException {
		for (int x : v) o.writeByte(x);
	}

	/** Pack header: 'A', count, names, end offsets; then entries "a" (3 bytes) and "bb" (5). */
	void pack(int head) throws IOException {
		s(head, 2);
		// Each name is prefixed with its length in one byte.
		b(1, 'a', 2, 'b', 'b');
		// The end offsets 3 and 8 make "a" bytes 0 to 2 and "bb" bytes 3 to 7 of the 8 data bytes
		// that follow.
		o.writeInt(3);
		o.writeInt(8);
		b(1, 2, 3, 10, 11, 12, 13, 14);
	}

	@Test
	public void packHeaderAndEntrySearch() throws Exception {
		pack('A');
		assertEquals(2, Data.openPack(in()));
		assertArrayEquals(new String[] {"a", "bb"}, Data.files);
		assertArrayEquals(new int[] {3, 8}, Data.offsetArray);
		DataInputStream is = in();
		// The result is the entry's length, 8 - 3 = 5, and the stream is left at the entry's
		// start, so the next byte read is 10.
		assertEquals(5, Data.searchFile(is, "bb"));
		assertEquals(10, is.readByte());
		assertEquals(3, Data.searchFile(in(), "a"));
		assertEquals(-1, Data.searchFile(in(), "c"));
		buf.reset();
		pack('B');
		// A head other than 'A' gives -1.
		assertEquals(-1, Data.openPack(in()));
		buf.reset();
		// A stream that ends before the names gives -1, not an exception.
		s('A', 2); // cut short
		assertEquals(-1, Data.searchFile(in(), "a"));
	}

	@Test
	public void specialDataReadsEachSectionToItsEnd() throws Exception {
		// The leading byte is the section count: four here ('c', 'f', 'm', 's'), and two in the
		// second case.
		b(4);
		// Bytes are read unsigned, so the -1 written here comes back as 255 in the clip row.
		s('c'); b(0); s(1); b(1, 2, 3, -1);
		s('f', 0, 1, 1); s(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		// This motion goes to index 3 as one row of seven bytes; every other index of the PERFRAME
		// array stays null.
		s('m'); b(1, 3, 1, 9, 8, 7, 6, 5, 4, 3);
		s('s', 'A', 100, 60, 0, 0);
		for (int i = 0; i < 4; i++) s(110, 50, 20, 30);
		b(1, 3, 2);
		// The top three bits of each short are the type, as in p(): 0xA005 is type 5 with value 5,
		// 0xC004 is type 6 with value 4 (read as -4), and 0xE001 is type 7 with value 1.
		s(1, 4, 7, 0xA005, 0xC004, 0xE001); // frame 0: one event, raw 7, then int 5, int -4, bool
		s(0); // frame 1: none
		s(0, 0, 0);
		DataInputStream is = in();
		Object[] d = Data.getSpecialData(is);
		// Nothing is left over: every section was read to its end.
		assertEquals(0, is.available());
		assertArrayEquals(new short[][] {{1, 2, 3, 255}}, (short[][]) d[Data.DATA_CLIP]);
		assertArrayEquals(new short[][] {{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}}, (short[][]) d[Data.DATA_FRAME]);
		byte[][][] m = (byte[][][]) d[Data.DATA_MOTION];
		assertEquals(Data.PERFRAME, m.length);
		assertNull(m[0]);
		assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4, 3}, m[3][0]);
		assertNull(d[Data.DATA_OFFSET]);
		short[][][][] sc = (short[][][][]) d[Data.DATA_SCRIPT];
		// The bool parameter is stored as -1.
		assertArrayEquals(new short[] {7, 5, -4, -1}, sc[3][0][0]);
		// Frame 1 had no events, so its entry is null.
		assertNull(sc[3][1]);

		buf.reset(); // mark 1: byte pairs joined high byte first
		b(2);
		s('o'); b(1); s(1); b(1, 2, 0, 3, -1, -1, 0, 0);
		s('s', 'B');
		d = Data.getSpecialData(in());
		assertNull(d[Data.DATA_CLIP]);
		// The pairs join high byte first: 1,2 gives 258, 0,3 gives 3, -1,-1 gives -1, and 0,0
		// gives 0.
		assertArrayEquals(new short[][] {{258, 3, -1, 0}}, (short[][]) d[Data.DATA_OFFSET]);
		assertNull(d[Data.DATA_SCRIPT]);
	}

	@Test
	public void arrayReadersOnTheShippedPacks() throws Exception {
		short[][] obj = Data.readArray("bin/obj");
		DataInputStream raw = Tools.openFile("bin/obj");
		// The first byte is the row count, the second the column count, then the values follow as
		// shorts.
		assertEquals(raw.readByte(), obj.length);
		assertEquals(raw.readByte(), obj[0].length);
		assertEquals(raw.readShort(), obj[0][0]);
		assertNull(Data.readArray("bin/none"));
		// getObjIndex resolves decoration ids against Map.objData, so it has to be set first.
		Map.objData = obj;
		// The map pack holds entries "0" to "49", each decoration 8 values long, and each must
		// name an object that exists; entry "50" is absent.
		for (int r = 0; r < 50; r++)
			for (short[] dec : Data.readArray("bin/map", "" + r)) {
				assertEquals(8, dec.length);
				assertTrue("rank " + r + " decoration " + dec[0], Map.getObjIndex(dec[0]) >= 0);
			}
		assertNull(Data.readArray("bin/map", "50"));
		assertNull(Data.readArray("bin/none", "0"));
	}

	@Test
	public void aiScriptLoadsItsOrders() {
		AI[] ai = AI.loadScript("bin/ai");
		assertTrue(ai.length > 0);
		for (AI a : ai) {
			assertTrue(a.AIScript.length > 0);
			for (short[] order : a.AIScript)
				assertTrue("order " + order[0], order[0] >= AI.AS_STOP && order[0] <= AI.AS_MOVETOAREA);
		}
		assertTrue(AI.exp != null && AI.bInt != null && AI.array != null);
		// A missing file gives null.
		assertNull(AI.loadScript("bin/none"));
	}

	@Test
	public void motionRowFields() {
		// offsets left 5, right -5, top 511, bottom -511: 10-bit fields, bit 9 the sign
		long off = 5L << 30 | 0x205L << 20 | 0x1ffL << 10 | 0x3ffL;
		// Byte 1 holds the transform in its low 2 bits and the delay in its top 6: 0x23 is the
		// sign bit 0x20 plus 3, so the delay reads -3.
		byte[] row = {(byte) 200, (byte) (0x23 << 2 | 2), (byte) (off >> 32), (byte) (off >> 24), (byte) (off >> 16),
				(byte) (off >> 8), (byte) off};
		assertEquals(200, Tools.getMotionValue(row, Tools.MOTION_ID));
		assertEquals(2, Tools.getMotionValue(row, Tools.MOTION_TRANS));
		assertEquals(-3, Tools.getMotionValue(row, Tools.MOTION_DELAY));
		assertEquals(5, Tools.getMotionValue(row, Tools.MOTION_OFF_LEFT));
		assertEquals(-5, Tools.getMotionValue(row, Tools.MOTION_OFF_RIGHT));
		assertEquals(511, Tools.getMotionValue(row, Tools.MOTION_OFF_TOP));
		assertEquals(-511, Tools.getMotionValue(row, Tools.MOTION_OFF_BOTTOM));
		row[1] = 0x1f << 2;
		assertEquals(31, Tools.getMotionValue(row, Tools.MOTION_DELAY));
		// A field number with no meaning gives Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, Tools.getMotionValue(row, 7));
	}

	/** Rows of bmp that hold a pixel of colour c (0: any), as {first, last}. */
	static int[] rows(Bitmap bmp, int c) {
		// {-1, -1} means no row matched.
		int[] r = {-1, -1};
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (c == 0 ? bmp.getPixel(x, y) != 0 : bmp.getPixel(x, y) == c) {
					if (r[0] < 0)
						r[0] = y;
					r[1] = y;
				}
		return r;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawQueueTextSizeOutlineColourAndMesh() {
		Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		Tools.addString("H", 10, 0, Tools.LEFT_TOP, 60, 0, 0xffffffff, 1);
		Tools.drawAll(c, p);
		int[] r = rows(bmp, 0);
		// Nothing is drawn until drawAll; the glyph must span more than 30 rows.
		assertTrue("text " + (r[1] - r[0]) + " high", r[1] - r[0] > 30);

		bmp.eraseColor(0); // an outline whose low half is 0x8000 or more: opaque green
		Tools.addColorString("H", 10, 10, Tools.LEFT_TOP, 0xff00ff00, 0xffffffff, 1);
		Tools.drawAll(c, p);
		assertTrue(rows(bmp, 0xff00ff00)[0] >= 0);
		assertTrue(rows(bmp, 0xffffff00)[0] < 0);

		bmp.eraseColor(0); // a queued mesh draws its image
		Tools.loadImages(Tools.D_PUBLIC);
		// Four corners of a 40x40 square for a 1x1 mesh, so pixel (20, 20) lies inside the drawn
		// image.
		Tools.addMesh(Tools.D_PUBLIC, 0, 1, 1, new float[] {0, 0, 40, 0, 0, 40, 40, 40}, 0, null, 0, 1);
		Tools.drawAll(c, p);
		assertTrue(bmp.getPixel(20, 20) != 0);
	}

	static short p(int type, int value) {
		// p(5, 8191) is 0xBFFF: 8191 is the largest value that fits in 13 bits.
		return (short) (type << 13 | value);
	}

	@Test
	public void parameterTypes() {
		String[] exp = {"2+3", "4>3", "text"};
		int[] bInt = {0, 70000};
		short[][] array = {{1}, {2, 3}};
		// Type 0 evaluates exp[value] ("2+3" gives 5), type 4 reads bInt[value] for numbers beyond
		// 13 bits, type 5 is the literal, type 6 its negative, and type 7 the literal.
		assertEquals(5, Variable.getInt(p(0, 0), exp, bInt));
		assertEquals(70000, Variable.getInt(p(4, 1), exp, bInt));
		assertEquals(8191, Variable.getInt(p(5, 8191), exp, bInt));
		assertEquals(-12, Variable.getInt(p(6, 12), exp, bInt));
		assertEquals(1, Variable.getInt(p(7, 1), exp, bInt));
		// getBool with type 1 evaluates exp[1], "4>3"; with type 7, any nonzero value is true.
		assertTrue(Variable.getBool(p(1, 1), exp));
		assertFalse(Variable.getBool(p(1, 0), new String[] {"1>2"}));
		assertTrue(Variable.getBool(p(7, 1), exp));
		assertFalse(Variable.getBool(p(7, 0), exp));
		assertEquals("text", Variable.getString(p(2, 2), exp));
		assertArrayEquals(new short[] {2, 3}, Variable.getArray(p(3, 1), array));
	}

	@Test
	public void expressions() {
		// scriptVar[2] = 5 makes scriptVar[scriptVar[2]] read scriptVar[5], which is 9.
		Variable.scriptVar[2] = 5;
		Variable.scriptVar[5] = 9;
		// 10-4-3 giving 3 shows left association, 7/2 giving 3 shows integer division, and 1||0&&0
		// giving 1 together with 0&&1||1 giving 1 show that && binds tighter than ||. Comparisons
		// yield 1 or 0.
		String[][] cases = {
			{"1+2*3", "7"}, {"10-4-3", "3"}, {"7/2", "3"}, {"7%4", "3"}, {"-3+5", "2"}, {" 2 * 3 - 1 ", "5"},
			{"1+1==2", "1"}, {"2!=2", "0"}, {"3<=3", "1"}, {"3<3", "0"}, {"4>=5", "0"}, {"5>4", "1"},
			{"1||0&&0", "1"}, {"0&&1||1", "1"}, {"1<2&&3>4", "0"}, {"!0", "1"}, {"!1||0", "0"},
			{"scriptVar[2]*2+1", "11"}, {"scriptVar[scriptVar[2]]", "9"}, {"scriptVar[1+1]==5", "1"}};
		for (String[] c : cases)
			assertEquals(c[0], Integer.parseInt(c[1]), Variable.eval(c[0]));
	}

	@Test
	public void randomAndAreaRanges() {
		boolean[] seen = new boolean[4], seen2 = new boolean[5];
		for (int i = 0; i < 2000; i++) {
			// getRandom(3) covers 0 to 3 and getRandom(-2, 2) covers -2 to 2, both ends included;
			// 2000 draws should reach every value.
			int r = GameMath.getRandom(3), r2 = GameMath.getRandom(-2, 2);
			assertTrue(r >= 0 && r <= 3 && r2 >= -2 && r2 <= 2);
			seen[r] = seen2[r2 + 2] = true;
		}
		assertArrayEquals(new boolean[] {true, true, true, true}, seen);
		assertArrayEquals(new boolean[] {true, true, true, true, true}, seen2);
		// Points with x from 10 to 14 and y from 20 to 24 hit, while x 15, y 25 or x 9 miss: the
		// lower edges are inside and the upper edges outside.
		assertTrue(GameMath.hit(10, 20, 10, 20, 5, 5));
		assertTrue(GameMath.hit(14, 24, 10, 20, 5, 5));
		assertFalse(GameMath.hit(15, 22, 10, 20, 5, 5));
		assertFalse(GameMath.hit(12, 25, 10, 20, 5, 5));
		assertFalse(GameMath.hit(9, 22, 10, 20, 5, 5));
		int[] rect = {10, 20, 5, 5};
		// inArea uses the same half-open rectangle: (10, 25) is on the bottom edge and falls
		// outside.
		assertTrue(GameMath.inArea(rect, new int[] {14, 20}));
		assertFalse(GameMath.inArea(rect, new int[] {10, 25}));
	}
}
