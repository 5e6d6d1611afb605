/*
 * Loads the game's packed binary resources into static tables that the rest of the program reads
 * directly. A pack starts with a header that openPack parses into the shared files and offsetArray
 * fields, leaving the stream at the first entry. loadModelData and loadDB then walk the entries by
 * those offsets and clear both fields afterwards, so each header read replaces the previous one.
 * loadModelData fills per-model clip, frame, motion, script and default-area arrays, indexed by
 * each entry's numeric name. loadDB hands named entries to record parsers for armor, achievements,
 * guns, refresh points, rank info and enemies, and script parameters are 16-bit words whose 3-bit
 * type tag getInt decodes.
 */
package com.galrenex.csfktj;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public final class Data
{
	/**
	 * PERFRAME sizes the per-model motion table in readMotionData, so motion state ids in the file
	 * must lie in 0 to 19.
	 */
	public static final byte EMPTY = -1, PERFRAME = 20;
	static final short L_BG = 0, L_DECOR = 100, L_ROLE = 1000, L_EFECT = 2000, L_FG = 3000, L_MASK = 4000, L_INTERFACE = 5000, L_TALK = 6000, L_INFO = 7000, L_MAX = 8000;
	/**
	 * Slot positions in the five-element array returned by getSpecialData.
	 */
	static final byte DATA_CLIP = 0, DATA_FRAME = 1, DATA_MOTION = 2, DATA_OFFSET = 3, DATA_SCRIPT = 4;
	/**
	 * Three-bit tags held in the top bits of a script parameter word; getInt decodes only T_INT
	 * and T_INT_M.
	 */
	private static final short T_IEXP = 0, T_BEXP = 1, T_STR = 2, T_ARRAY = 3, T_INT_B = 4, T_INT = 5, T_INT_M = 6, T_BOOL = 7;
	/**
	 * Map id that getMIndex looks up in the tile index file; set it before calling getMIndex.
	 */
	static short curMapFileName ;
	static short[][] buttonData = {
		{ 0, 0, 533, 320 },
		{ 36, 137, 50, 50 },
		{ 138, 137, 50, 50 },
		{ 240, 137, 50, 50 },
		{ 342, 137, 50, 50 },
		{ 444, 137, 50, 50 },
		{ 36, 225, 50, 50 },
		{ 138, 225, 50, 50 },
		{ 240, 225, 50, 50 },
		{ 342, 225, 50, 50 },
		{ 444, 225, 50, 50 },
		{ 3, 3, 85, 58 },
		{ 160, 9, 62, 61 },
		{ 221, 9, 62, 61 },
		{ 282, 9, 62, 61 },
		{ 343, 9, 62, 61 },
		{ 332, 207, 65, 42 },
		{ 332, 265, 65, 42 },
		{ 410, 195, 108, 99 },
		{ 4, 258, 85, 58 },
		{ 90, 228, 114, 57 },
		{ 261, 228, 92, 57 },
		{ 352, 228, 92, 57 },
		{ 4, 258, 85, 58 },
		{ 444, 258, 85, 58 },
		{ 206, 109, 122, 32 },
		{ 206, 148, 121, 32 },
		{ 230, 194, 73, 39 },
		{ 4, 258, 85, 58 },
		{ 368, 69, 65, 42 },
		{ 368, 139, 65, 42 },
		{ 368, 209, 65, 42 },
		{ 4, 4, 85, 58 },
		{ 32, 72, 467, 35 },
		{ 32, 112, 467, 35 },
		{ 32, 152, 467, 35 },
		{ 32, 192, 467, 35 },
		{ 4, 4, 85, 58 },
		{ 20, 76, 105, 146 },
		{ 150, 76, 105, 146 },
		{ 280, 76, 105, 146 },
		{ 410, 76, 105, 146 },
		{ 396, 72, 88, 124 },
		{ 440, 260, 65, 42 },
		{ 4, 4, 68, 44 },
		{ 27, 188, 91, 111 },
		{ 124, 188, 91, 111 },
		{ 221, 188, 91, 111 },
		{ 318, 188, 91, 111 },
		{ 415, 188, 91, 111 },
		{ 492, 70, 22, 22 },
		{ 185, 244, 144, 70 },
		{ 340, 268, 38, 37 },
		{ 390, 273, 36, 33 },
		{ 440, 268, 39, 40 },
		{ 493, 4, 36, 36 },
		{ 443, 4, 85, 58 },
		{ 6, 246, 144, 70 },
		{ 485, 268, 39, 40 },
		{ 5, 5, 63, 63 },
	};
	/**
	 * Per-model 4x4 areas taken from readFrameScript, with each row's first two values adjusted by
	 * the script's base point.
	 */
	static short[][][] defaultArea;
	static short[][][] modelClipData;
	static short[][][] modelFrameData;
	static byte[][][][] modelMotionData;
	/**
	 * Hand-off slot: readFrameScript writes it, and loadModelData moves it into defaultArea and
	 * clears it after each entry, so a model without a script section gets null.
	 */
	private static short[][] tempArea;
	/**
	 * Entry names from the last openPack call.
	 */
	static String[] files;
	/**
	 * End offset of each entry, counted from the first byte after the header, so entry i spans
	 * from offsetArray[i-1] (0 for the first) to offsetArray[i].
	 */
	static int[] offsetArray;

	/**
	 * Indexed by model, then motion state (30 slots), step, script, then parameter.
	 */
	static short[][][][][] frameScript;

	static RankInfo[] ri;
	static int [][] enemyData;
	static RefreshPoint[] rp;
	static AI[] ai;
	static int bombIndex, bombLength;
	/**
	 * Counts and fill positions set by initGun; once it finishes, each index equals its matching
	 * length.
	 */
	static int mainGunsIndex, handGunsIndex, mainGunsLength, handGunsLength;
	static Gun[] gun;
	static Achievement[] ach;
	static Armor[] armor;
	static Gun[] mainGuns;
	static Gun[] handGuns;
	static Gun[] bomb;

	/**
	 * Drops the clip, frame and motion tables. Because loadModelData allocates only while
	 * modelClipData is null, the next load allocates all five per-model arrays again, frameScript
	 * and defaultArea included.
	 */
	static void freeSpriteData()
	{
		modelClipData = null;
		modelFrameData = null;;
		modelMotionData = null;
	}

	static void loadObjData()
	{
		// The obj file is a dense table read by the one-argument readArray.
		Map.objData = readArray("bin/obj");
	}

	static void loadModelData()
	{
		DataInputStream is = Tools.openFile("bin/model");
		try
		{
			// Leaves the stream at the first entry, which is where offsetArray counts from.
			openPack(is);
			// Arrays are sized only on the first load and later loads write into them, so every
			// entry number must stay below the first pack's getPackLen value.
			if (modelClipData == null)
			{
				// Highest numeric entry name plus one, e.g. names 0, 3 and 7 give 8 slots.
				int len = getPackLen(files);
				modelClipData = new short[len][][];
				modelFrameData = new short[len][][];
				modelMotionData = new byte[len][][][];
				frameScript = new short [len][][][][];
				defaultArea=new short[len][][];
			}
			// Names "0" to len-1, so strOrder picks every pack entry whose number fits the arrays.
			String[] sprite = new String[modelClipData.length];
			int i;
			for (i = 0; i < sprite.length; i++)
				sprite[i] = i + "";
			// Positions come back ascending, so the stream only ever moves forward.
			int[] oIndex = strOrder(files, sprite);
			int skip = 0;
			for (i = 0; i < oIndex.length; i++)
			{
				int index = oIndex[i];
				int pos = Integer.parseInt(files[index]);
				// skip holds the end offset of the entry just parsed, so only the gap to the next
				// chosen entry is skipped. With entries ending at 100 and 250 and both chosen, the
				// second read skips 100 - 100 = 0 bytes; if only the second were chosen it would
				// skip 100. This relies on getSpecialData consuming each entry exactly up to its
				// end offset.
				is.skip((index == 0 ? 0 : offsetArray[index - 1]) - skip);
				Object[] obj = getSpecialData(is);
				modelClipData[pos] = (short[][]) obj[Data.DATA_CLIP];
				modelFrameData[pos] = (short[][]) obj[Data.DATA_FRAME];
				modelMotionData[pos] = (byte[][][]) obj[Data.DATA_MOTION];
				frameScript[pos] = (short [][][][]) obj[Data.DATA_SCRIPT];
				// tempArea holds this entry's script area, or null if it had none; clearing it
				// keeps one model's area from carrying into the next.
				defaultArea [pos] = Data.tempArea;
				Data.tempArea = null;
				skip = offsetArray[index];
			}
			is.close();
		}
		catch (Exception ex)
		{
			// Any failure ends the loop; models already read keep their data and the remaining
			// slots are left as they were.
			System.out.println("read sprite.pak error!");
			ex.printStackTrace();
		}
		// Cleared on success and failure alike, so no later reader sees this pack's header.
		files = null;
		offsetArray = null;
	}

	static void loadDB()
	{
		DataInputStream is = Tools.openFile("bin/db");
		try
		{
			openPack(is);
			// Entries are handled in pack order with no re-seek between them, so each parser must
			// consume exactly its own entry.
			for (int i = 0; i < files.length; i++)
			{
				// Entries not parsed here are passed over by their length, the difference between
				// consecutive end offsets.
				if (files[i].equals("sms"))
					is.skip(offsetArray[i] - (i == 0 ? 0 : offsetArray[i - 1])); // 不处理
				else if (files[i].equals("armor"))
				{
					initArmor(is);
				}
				else if (files[i].equals("ach"))
				{
					initAch(is);
				}
				else if (files[i].equals("gun"))
				{
					initGun(is);
				} 
				else if (files[i].equals("refreshPoint"))
				{
					initRefreshPoint(is);
				}
				else if (files[i].equals("rankInfo"))
				{
					initRankInfo(is);
				}
				else if (files[i].equals("enemy"))
				{
					initEnemyData(is);
				} 
				else
					is.skip(offsetArray[i] - (i == 0 ? 0 : offsetArray[i - 1]));
			}
			is.close();
		}
		catch (Exception e)
		{
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Each record is 9 bytes: a short, a byte, then three shorts. The id is the record index cast
	 * to byte, so it matches the index only for the first 128 records.
	 */
	static void initArmor(DataInputStream dis)
	{
		try
		{
			short len = dis.readShort();
			armor = new Armor[len];
			for (int i = 0; i < len; i++)
			{			
				armor[i] = new Armor();			
				armor[i].id = (byte) i; 
				armor[i].defence = dis.readShort();
				armor[i].defencePercent = dis.readByte();
				armor[i].price = dis.readShort();
				armor[i].addPrice = dis.readShort();
				armor[i].addDefence = dis.readShort();		
				armor[i].initArmor();
			}
		}
		catch (Exception e)
		{
			System.out.println("Gun data error!");
		}

	}

	/**
	 * Runs two passes. The first reads 25-byte records and counts them by type. The second puts
	 * each gun into handGuns for type 0, mainGuns for type 1 and bomb for any other type, keeping
	 * file order within each list.
	 */
	static void initGun(DataInputStream dis)
	{
		try
		{
			int i;
			short len = dis.readShort();
			// a second start in the same process counts the lists again from zero
			mainGunsIndex = handGunsIndex = bombIndex = mainGunsLength = handGunsLength = bombLength = 0;
			gun = new Gun[len]; 
			for (i = 0; i < len; i++)
			{
				gun[i] = new Gun();
				gun[i].id = i;
				gun[i].image = dis.readByte();
				gun[i].shotX = dis.readShort();
				gun[i].shotY = dis.readShort();
				gun[i].type = dis.readByte();
				gun[i].attack = dis.readShort();
				gun[i].frequency = dis.readByte();
				gun[i].precision = dis.readByte();
				// Both fields start from the one value read here.
				gun[i].cartridge = gun[i].capasity = dis.readShort();
				gun[i].carryNum = dis.readShort();
				gun[i].addBulletNum = dis.readShort();
				gun[i].addBulletPirce = dis.readShort();
				gun[i].price = dis.readInt();
				gun[i].repeating = dis.readByte();
				gun[i].fireSound = dis.readByte();
				gun[i].reloadSound = dis.readByte();
				gun[i].bulletNum = gun[i].carryNum;
				if (gun[i].type == 0)
					Data.handGunsLength++;
				else if (gun[i].type == 1)
					Data.mainGunsLength++;
				else
					Data.bombLength++;
				gun[i].init();
			}
			// Arrays are sized from the first pass's counts, so the second pass fills each
			// exactly.
			Data.mainGuns = new Gun[Data.mainGunsLength];
			Data.handGuns = new Gun[Data.handGunsLength];
			Data.bomb = new Gun[Data.bombLength];
			for (i = 0; i < len; i++)
			{
				if (gun[i].type == 0)
				{
					handGuns[handGunsIndex] = gun[i];
					handGunsIndex++;
				}
				else if (gun[i].type == 1)
				{
					mainGuns[mainGunsIndex] = gun[i];
					mainGunsIndex++;
				}
				else
				{
					bomb[bombIndex] = gun[i];
					bombIndex++;
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Gun data error!");
		}

	}

	/**
	 * Each record is a name and an info string, each a short byte count followed by that many
	 * UTF-8 bytes, then an int, a byte and an int.
	 */
	static void initAch(DataInputStream dis)
	{
		try
		{
			int i;
			short len = dis.readShort();
			ach = new Achievement[len];
			for (i = 0; i < len; i++)
			{
				ach[i] = new Achievement();
				ach[i].id = (byte) i;
				byte[] strBuff = new byte[dis.readShort()];
				// readFully reads the whole string or throws at end of stream.
				dis.readFully(strBuff);
				ach[i].name = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				ach[i].info = new String(strBuff, "UTF-8");
				ach[i].getMoney = dis.readInt();
				ach[i].getBomb = dis.readByte();
				ach[i].needToGet = dis.readInt();
			}

		}
		catch (Exception e)
		{
			System.out.println("ach data error!");
		}
	}

	/**
	 * Header layout: a short that must equal 'A', a short entry count, each name as one length
	 * byte plus UTF-8 bytes, then one int end offset per entry. Returns the entry count; with any
	 * other marker it returns -1 and leaves files and offsetArray as they were.
	 */
	public static int openPack(DataInputStream is) throws Exception
	{
		if ((char) is.readShort() == 'A')
		{
			short len = is.readShort();
			files = new String[len];
			offsetArray = new int[len];
			int i;
			for (i = 0; i < len; i++)
			{
				// read gives the length byte unsigned, 0 to 255.
				int nameLen = is.read();
				byte[] contentBuff = new byte[nameLen];
				is.readFully(contentBuff);
				files[i] = new String(contentBuff, "UTF-8");
			}
			for (i = 0; i < len; i++)
				offsetArray[i] = is.readInt();
			return len;
		}
		System.out.println("file format error");
		return -1;
	}

	/**
	 * Every name must parse as an integer, else NumberFormatException propagates; an empty list
	 * gives 1.
	 */
	static int getPackLen(String[] names)
	{
		int max = 0;
		for (int i = 0; i < names.length; i++)
		{
			int v = Integer.parseInt(names[i]);
			if (v > max)
				max = v;
		}
		return max + 1;
	}

	/**
	 * Collects, in target order, the position in modle of every entry whose number equals a target
	 * number, then sorts the positions ascending. With modle {"5","0","2"} and targets "0" to "5"
	 * it gathers 1, 2, 0 and returns {0, 1, 2}.
	 */
	static int[] strOrder(String[] modle, String[] target)
	{
		Vector v = new Vector();
		int i, j;
		for (i = 0; i < target.length; i++)
			for (j = 0; j < modle.length; j++)
				if (Integer.parseInt(modle[j]) == Integer.parseInt(target[i]))
					v.addElement("" + j);
		int[] index = new int[v.size()];
		for (i = 0; i < index.length; i++)
			index[i] = Integer.parseInt(v.elementAt(i).toString());
		for (i = 0; i < index.length; i++)
			for (j = i + 1; j < index.length; j++)
				if (index[i] > index[j])
				{
					// XOR swap of two distinct slots, since j is always greater than i.
					index[i] ^= index[j];
					index[j] = index[i] ^ index[j];
					index[i] ^= index[j];
				}
		return index;
	}

	/**
	 * Reads the pack header, skips to the first entry named exactly name and returns its byte
	 * length, or -1 when the name is absent or reading fails. With end offsets {40, 90}, the
	 * second entry skips 40 bytes and returns 50.
	 */
	public static int searchFile(DataInputStream is, String name)
	{
		int i;
		try
		{
			openPack(is);
			int index = -1;
			for (int j = 0; j < files.length; j++)
				if (files[j].equals(name))
				{
					index = j;
					break;
				}
			if (index == -1)
				return -1;
			int start;
			if (index == 0)
				start = 0;
			else
				start = offsetArray[index - 1];
			i = offsetArray[index] - start;
			is.skip(start);
		}
		catch (Exception e)
		{
			i = -1;
		}
		return i;
	}

	/**
	 * An entry is a count byte followed by that many sections, each a two-byte char tag and its
	 * body; slots for tags that never appear stay null.
	 */
	public static Object[] getSpecialData(DataInputStream is) throws Exception
	{
		byte len = is.readByte();
		Object[] obj = new Object[5];
		for (int i = 0; i < len; i++)
		{
			char flag = is.readChar();
			// A tag outside these five reads no body, so every tag must be one of them for the
			// rest of the entry to stay aligned.
			switch (flag)
			{
			case 'c':
				obj[DATA_CLIP] = readClipData(is);
				break;
			case 'f':
				obj[DATA_FRAME] = readFrame(is);
				break;
			case 'm':
				obj[DATA_MOTION] = readMotionData(is);
				break;
			case 'o':
				// Offset sections share the clip layout.
				obj[DATA_OFFSET] = readClipData(is);
				break;
			case 's':
				obj[DATA_SCRIPT] = readFrameScript(is);
				break;

			}
		}
		return obj;
	}

	/**
	 * A mark byte of 0 means four one-byte values per clip; any other mark means eight bytes per
	 * clip, combined pairwise into four 16-bit values. A read error returns null or a partly
	 * filled table.
	 */
	static short[][] readClipData(DataInputStream is)
	{
		short[][] clip = null;
		try
		{
			int j;
			int perlen;
			byte mark = is.readByte();
			if (mark == 0)
				perlen = 4;
			else
				perlen = 8;
			clip = new short[is.readShort()][perlen];
			int i;
			for (i = 0; i < clip.length; i++)
				for (j = 0; j < perlen; j++)
					clip[i][j] = (short) Tools.bToi(is.readByte());
			if (perlen == 8)
			{
				int[] newClip = new int[4];
				for (i = 0; i < clip.length; i++)
				{
					for (j = 0; j < newClip.length; j++)
						newClip[j] = (Tools.bToi(clip[i][j * 2]) << 8) + Tools.bToi(clip[i][j * 2 + 1]);
					clip[i] = new short[4];
					for (j = 0; j < newClip.length; j++)
						clip[i][j] = (short) newClip[j];
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	/**
	 * A count byte, then per frame a length byte n followed by (n - 4) * 5 + 4 bytes, e.g. n = 6
	 * gives 14 bytes.
	 */
	static byte[][] readFrameData(DataInputStream is)
	{
		byte[][] frame = null;
		try
		{
			int j;
			int len = is.readByte();
			frame = new byte[len][];
			for (int i = 0; i < len; i++)
			{
				int gLen = (is.readByte() - 4) * 5 + 4;
				frame[i] = new byte[gLen];
				for (j = 0; j < gLen; j++)
					frame[i][j] = is.readByte();
			}
		}
		catch (Exception e)
		{
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	/**
	 * Skips one leading short, then reads a frame count. Each frame's group count k is followed by
	 * k * 9 + 2 shorts, e.g. k = 3 gives 29, and k itself is not kept.
	 */
	static short[][] readFrame(DataInputStream is)
	{
		short[][] frame = null;
		try
		{
			int j;
			int len;
			is.readShort();
			len = is.readShort();
			frame = new short[len][];
			for (int i = 0; i < len; i++)
			{
				int gLen = is.readShort() * 9 + 2;
				frame[i] = new short[gLen];
				for (j = 0; j < gLen; j++)
					frame[i][j] = is.readShort();
			}
		}
		catch (Exception e)
		{
			System.out.println("read frameData error!");
			e.printStackTrace();
		}

		return frame;
	}

	/**
	 * Motion slots are indexed by state id, each holding a number of seven-byte steps. States
	 * absent from the file stay null, and an id outside 0 to 19 throws, returning the table filled
	 * so far.
	 */
	static byte[][][] readMotionData(DataInputStream is)
	{
		byte[][][] motion = null;
		try
		{
			int motionLen = is.readByte();
			motion = new byte[Data.PERFRAME][][];
			for (int i = 0; i < motionLen; i++)
			{
				byte st = is.readByte();
				byte zs = is.readByte();
				motion[st] = new byte[zs][7];
				for (int j = 0; j < zs; j++)
				{
					for (int m = 0; m < 7; m++)
						motion[st][j][m] = is.readByte();
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}

	/**
	 * Finds entry name inside the pack at fileName, then reads a short row count and, per row, a
	 * length byte and that many shorts. Returns null when the file or entry is missing.
	 */
	static short[][] readArray(String fileName, String name)
	{
		DataInputStream is = Tools.openFile(fileName);
		short[][] dat = null;
		if (is == null)
		{
			return null;
		}
		else
		{
			if (Data.searchFile(is, name) != -1)
			{
				dat = null;
				try
				{
					int len = is.readShort();
					dat = new short[len][];
					int i, j;
					for (i = 0; i < len; i++)
					{
						int gLen = is.readByte();
						dat[i] = new short[gLen];
						for (j = 0; j < gLen; j++)
							dat[i][j] = is.readShort();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// closed whether or not the entry was found and read
			try
			{
				is.close();
			}
			catch (IOException e)
			{
			}
		}
		return dat;
	}

	/**
	 * Reads a dense table: a row count byte, a column count byte, then rows times columns shorts
	 * in row order, e.g. 2 and 3 are followed by 6 shorts. Returns null when the file can't be
	 * opened or an IOException occurs.
	 */
	static short[][] readArray(String filePath)
	{
		DataInputStream dis = Tools.openFile(filePath);
		try
		{
			if (dis != null)
			{
				// Java evaluates dimensions left to right, so the first byte is the row count.
				short[][] temp = new short[dis.readByte()][dis.readByte()];
				for (int i = 0; i < temp.length; i++)
					for (int j = 0; j < temp[i].length; j++)
						temp[i][j] = dis.readShort();

				dis.close();
				return temp;
			}
			else
			{
				return null;
			}

		}
		catch (IOException e)
		{
			try
			{
				dis.close();
			}
			catch (IOException e2)
			{
			}
			return null;
		}
	}

	/**
	 * 获取当前地图 curMapFileName 对应的 tileIndices
	 * 
	 * @return tileIndices，读取出错时返回null
	 * @throws IOException
	 */
	public static short[] getMIndex() throws IOException
	{
		short[] tileIndices = null;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");

		try
		{
			short len = dis.readShort();
			// offset keeps the end of the latest non-matching entry, which is where the matching
			// entry's data starts once it is reached.
			int curOffset = 0, offset = 0, arrayLen = 0;
			// The table holds one map id and one end offset per map, offsets counted in shorts
			// from the start of the index data.
			for (int i = 0; i < len; i++)
			{
				short mapName = dis.readShort();

				if (curMapFileName == mapName)
				{
					curOffset = dis.readShort();
					// Example: entries (10, 50) then (11, 120) with curMapFileName 11 give
					// arrayLen 70, a skip of 50 shorts (100 bytes) and 70 shorts read. With no
					// match, arrayLen stays 0 and an empty array is returned.
					arrayLen = curOffset - offset;
				}
				else
				{
					offset = dis.readShort();
				}
			}

			// Offsets count shorts, so the skip is doubled into bytes.
			dis.skip((curOffset - arrayLen) * 2);
			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++)
			{
				tileIndices[i] = dis.readShort();
			}

			dis.close();
		}
		catch (Exception ex)
		{
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
		}

		return tileIndices;
	}

	/**
	 * Splits src at each occurrence of key, drops a carriage return right before each split point,
	 * trims each piece and leaves out empty ones, e.g. "1, 2,,3" split at "," gives {"1", "2",
	 * "3"}. The scan resumes one character past each match, so key is expected to be a single
	 * character.
	 */
	static String[] splitString(String src, String key)
	{
		Vector vt = new Vector();
		int w = 0;
		boolean end = false;
		while (!end)
		{
			int pos = src.indexOf(key, w);
			if (pos == -1)
			{
				pos = src.length();
				end = true;
			}
			int endIndex = pos;
			if (pos > 0 && src.charAt(pos - 1) == '\r')
				endIndex = pos - 1; // 去掉\r字符
			String s = src.substring(w, endIndex).trim();
			if (!s.equals(""))
				vt.addElement(s);
			w = pos + 1;
		}
		String[] cs = new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}

	/**
	 * Bits 13 to 15 of the word; the mask removes sign-extension bits when the short is negative.
	 */
	private static int getParamType(short param)
	{
		return param >> 13 & 0x7;
	}


	/**
	 * Low 13 bits, 0 to 8191.
	 */
	private static int getParamValue(short param)
	{
		return param & 0x1fff;
	}


	/**
	 * T_INT returns the 13-bit value, T_INT_M its negation, and any other tag Integer.MAX_VALUE.
	 * E.g. 0xA005 has tag 5 and gives 5, while 0xC005 has tag 6 and gives -5.
	 */
	static int getInt(short param)
	{
		int type = Data.getParamType(param), value = Data.getParamValue(param);
		switch (type)
		{
		case T_INT:
			break;
		case T_INT_M:
			value = -value;
			break;
		default:
			{
				value = Integer.MAX_VALUE;
			}
		}
		return value;
	}
	
	/**
	 * Layout: a char marker 'A', base x and y, two unused shorts, four area rows of four shorts, a
	 * motion count, the per-state scripts, then three trailing shorts. Returns null on a wrong
	 * marker or a read error; tempArea may already be set when an error hits.
	 */
	static short [][][][] readFrameScript(DataInputStream dis)
	{

		short [][][][] scripts;
		try
		{
			char flag = dis.readChar();
			if (flag != 'A')
			{
				System.out.println("错误的数据格式");
				scripts = null;
			}
			else
			{
				short baseX = dis.readShort(), baseY = dis.readShort();
				dis.readShort();
				dis.readShort();
				int i, j, k, m;
				tempArea = new short[4][4];
				for ( i=0 ; i<tempArea.length ; i++ )
				{
					for ( j=0 ; j<tempArea[i].length ; j++ )
						tempArea[i][j] = dis.readShort();
					tempArea[i][0] -= baseX;
					// Subtracts baseY minus the row's fourth value, e.g. row {120, 80, 30, 20}
					// with base (100, 100) becomes {20, 0, 30, 20}.
					tempArea[i][1] -= baseY-tempArea[i][3];
				}
				byte motionLen = dis.readByte();
				// Thirty state slots; an id outside 0 to 29 throws and the whole script becomes
				// null.
				scripts = new short [30][][][];
				for ( i=0 ; i<motionLen ; i++ )
				{
					byte st = dis.readByte();
					byte zs = dis.readByte();
					scripts [st] = new short [zs][][];
					for ( j=0 ; j<zs ; j++ )
					{
						short scriptLen = dis.readShort();
						// A step with no scripts keeps a null entry.
						if ( scriptLen != 0 )
						{
							scripts [st][j] = new short [scriptLen][];
							for ( k=0 ; k<scriptLen ; k++ )
							{
								short paramLen = dis.readShort();
								scripts[st][j][k] = new short[paramLen];
								for ( m=0 ; m<paramLen ; m++ )
								{
									int value = dis.readShort();
									// The first value of each script is stored raw and the rest
									// are decoded by getInt; after the short cast, an undecodable
									// value (Integer.MAX_VALUE) is stored as -1.
									scripts[st][j][k][m] = (short) ( m == 0 ? value : getInt((short)value) );
								}
							}
						}
					}
				}
				// These three shorts are read only so the stream ends at the section's end.
				dis.readShort();
				dis.readShort();
				dis.readShort();
			}
		}
		catch (Exception e)
		{
			System.out.println("动作脚本载入错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			scripts = null;
		}
		return scripts;
	
	}

	/**
	 * Each record is 15 bytes, widened into nine ints in order: byte, byte, int, short, short,
	 * byte, byte, byte, short.
	 */
	static void initEnemyData(DataInputStream dis)
	{
		try
		{
			short len = dis.readShort();
			enemyData = new int [len][9];
			for (int i = 0; i < len; i++)
			{
				enemyData[i][0] = dis.readByte();
				enemyData[i][1] = dis.readByte();
				enemyData[i][2] = dis.readInt();
				enemyData[i][3] = dis.readShort();
				enemyData[i][4] = dis.readShort();
				enemyData[i][5] = dis.readByte();
				enemyData[i][6] = dis.readByte();
				enemyData[i][7] = dis.readByte();
				enemyData[i][8] = dis.readShort();
			}
		} 
		catch (Exception e)
		{
			System.out.println("enemyData  error!");
		}
	}

	/**
	 * Each record holds two bytes, two ints and a string. The string "Null" gives a null rpList;
	 * otherwise its comma-separated numbers are used, e.g. "3,7" gives {3, 7}.
	 */
	static void initRankInfo(DataInputStream dis)
	{
		try
		{
			short len = dis.readShort();
			ri = new RankInfo[len];
			for (int i = 0; i < len; i++)
			{
				ri[i] = new RankInfo();
				ri[i].id = i;
				ri[i].totalEnemy = dis.readByte();
				ri[i].waveDelay = dis.readByte();
				ri[i].waveMin = dis.readInt();
				ri[i].waveMax = dis.readInt();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String list = new String(strBuff, "UTF-8");
				if (list.equals("Null"))
				{
					ri[i].rpList = null;
				}
				else
				{
					String[] str = Data.splitString(list, ",");
					ri[i].rpList = new int[str.length];
					for (int j = 0; j < str.length; j++)
						ri[i].rpList[j] = Integer.parseInt(str[j]);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("initRankInfo data error!");
		}
	}

	/**
	 * Each record holds x and y as ints, five enemy strings, a pathType byte, an area string and a
	 * modelSize byte, then, after the strings are parsed, type and a flag byte. Each "Null" string
	 * leaves its slot null, while the others become comma-separated int lists.
	 */
	static void initRefreshPoint(DataInputStream dis)
	{

		try
		{
			short len = dis.readShort();
			rp = new RefreshPoint[len];
			for (int i = 0; i < len; i++)
			{
				rp[i] = new RefreshPoint();
				rp[i].dbID = i;
				rp[i].x = dis.readInt();
				rp[i].y = dis.readInt();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String enemy = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String enemy1 = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String enemy2 = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String enemy3 = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String enemy4 = new String(strBuff, "UTF-8");
				rp[i].pathType = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String area = new String(strBuff, "UTF-8");
				rp[i].modelSize = dis.readByte();
				String[] str;
				if (enemy.equals("Null"))
					rp[i].enemy[0] = null;
				else
				{
					str = Data.splitString(enemy, ",");
					rp[i].enemy[0] = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].enemy[0][j] = Integer.parseInt(str[j]);
				}
				if (enemy1.equals("Null"))
					rp[i].enemy[1] = null;
				else
				{
					str = Data.splitString(enemy1, ",");
					rp[i].enemy[1] = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].enemy[1][j] = Integer
								.parseInt(str[j]);
				}
				if (enemy2.equals("Null"))
					rp[i].enemy[2] = null;
				else
				{
					str = Data.splitString(enemy2, ",");
					rp[i].enemy[2] = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].enemy[2][j] = Integer
								.parseInt(str[j]);
				}
				if (enemy3.equals("Null"))
					rp[i].enemy[3] = null;
				else
				{
					str = Data.splitString(enemy3, ",");
					rp[i].enemy[3] = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].enemy[3][j] = Integer
								.parseInt(str[j]);
				}
				if (enemy4.equals("Null"))
					rp[i].enemy[4] = null;
				else
				{
					str = Data.splitString(enemy4, ",");
					rp[i].enemy[4] = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].enemy[4][j] = Integer
								.parseInt(str[j]);
				}
				if (area.equals("Null"))
					rp[i].moveArea = null;
				else
				{
					str = Data.splitString(area, ",");
					rp[i].moveArea = new int[str.length];
					for (int j = 0; j < str.length; j++)
						rp[i].moveArea[j] = Integer.parseInt(str[j]);
				}
				rp[i].type = dis.readByte();
				// True only when the byte is exactly 1.
				rp[i].needToStandIn = dis.readByte() == 1;
			}
		} 
		catch (Exception e)
		{
			System.out.println("RefreshPoint data error!");
		}
	}

}
