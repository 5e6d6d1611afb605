/*
 * Loads and runs the event scripts of a game rank and of the global script, all kept as static
 * state. loadScript and loadGlobalScript each read a binary stream through loadScriptDat, which
 * fills the tmp fields. Each loader then copies what it keeps into its own fields, and freeTemp
 * clears the staging. runScript waits out Event.waitTime and then gives the turn to rank or global
 * events, so an alive event in one set holds off the other set. loadRes turns the rank's resource
 * table into image loads, and loadTxt reads a UTF-8 asset into a string.
 */
package com.galrenex.csfktj;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script {

    /**
     * Events of the current rank, indexed by their position in the script section.
     */
    static Event[] events;
    /**
     * Positions in events of the events typed 1 or 3, in file order; only these are run by
     * runRankScript. Example: types {1, 0, 2, 3} give {0, 3}.
     */
    static byte[] eventIndex;
    /**
     * Position of the type-0 event, or -1 when there is none; reset by loadScript and set inside
     * loadScriptDat.
     */
    static int initEventIndex = -1;
    static boolean isUserCtrl = true;

    /**
     * Global counterparts of events and eventIndex, replaced only when the global file has an
     * event section.
     */
    static Event[] gEvents;
    static byte[] gEventIndex;
    /**
     * Position within eventIndex, not within events, of the alive rank event that holds the turn,
     * or -1 when none is alive.
     */
    static int curEvent = -1;
    /**
     * Position within gEventIndex of the alive global event that holds the turn, or -1.
     */
    static int curGEvent = -1;
    /**
     * Positions of type-2 events, written directly by loadScriptDat rather than through a tmp
     * field, so whichever load last found such events sets it.
     */
    static byte[] bEventIndex;
    static byte[] curBattleEvent;

    // each entry: resource type, then its data
    static short[][] resData;

    /**
     * Strings, ints and arrays of the rank script, taken from the last three sections of its data.
     */
    static String[] exp;
    static int[] bInt;
    static short[][] array;

    /**
     * The same three tables for the global script.
     */
    static String[] gExp;
    static int[] gBInt;
    static short[][] gArray;

    /**
     * Staging fields filled by loadScriptDat; each loader copies the parts it keeps and then calls
     * freeTemp.
     */
    static short[] tmpDat1;
    static short[][] tmpDat2;

    static Event[] tmpEvent;
    static byte[] tmpIndex;

    static String[] tmpExp;
    static int[] tmpBInt;
    static short[][] tmpArray;

    /**
     * Drops the rank events and the staging fields; the global fields and resData are kept.
     */
    public static void free() {
        freeTemp();
        eventIndex = null;
        events = null;
    }

    public static void initScriptVar() {
        for (int i = 0; i < Variable.scriptVar.length; i++) {
            Variable.scriptVar[i] = 0;
        }
    }

    /**
     * Each call either counts Event.waitTime down by one or runs events, never both. Rank events
     * are skipped while a global event holds the turn, and global events run only when curEvent is
     * -1, meaning no rank event was found alive.
     */
    public static void runScript() {
        if (Event.waitTime > 0) {
            Event.waitTime--;
        } else {
            if (curGEvent == -1) {
                runRankScript();
            }
            if (curEvent == -1) {
                runGlobalScript();
            }
        }
    }

    /**
     * Scans eventIndex in order for the first alive event; that event alone runs and its position
     * is kept in curEvent. With none alive, every indexed event runs in order. Needs events and
     * eventIndex loaded by loadScript.
     */
    private static void runRankScript() {
        curEvent = -1;
        int i;
        for (i = 0; i < eventIndex.length; i++) {
            if (events[eventIndex[i]].eventIsAlive) {
                curEvent = i;
                break;
            }
        }
        if (curEvent == -1) {
            for (i = 0; i < eventIndex.length; i++) {
                events[eventIndex[i]].run();
            }
        } else {
            events[eventIndex[curEvent]].run();
        }
    }

    /**
     * Same turn rule over the global events; with no global events loaded, nothing runs and
     * curGEvent keeps its value.
     */
    private static void runGlobalScript() {
        if (gEvents != null) {
            curGEvent = -1;
            int i;
            for (i = 0; i < gEventIndex.length; i++) {
                if (gEvents[gEventIndex[i]].eventIsAlive) {
                    curGEvent = i;
                    break;
                }
            }
            if (curGEvent == -1) {
                for (i = 0; i < gEventIndex.length; i++) {
                    gEvents[gEventIndex[i]].run();
                }
            } else {
                gEvents[gEventIndex[curGEvent]].run();
            }
        }
    }

    /**
     * True at once when the rank has no type-0 event; otherwise the result of that event's own
     * runInitEvent.
     */
    public static boolean runInitEvent() {
        return initEventIndex == -1 ? true : events[initEventIndex].runInitEvent();
    }

    /**
     * Each row's ids become decimal strings for Tools.loadImages. Only rows typed 'M' are loaded,
     * into Tools.D_MODEL; other types load nothing. Example: row {'M', 3, 12} loads "3" and "12".
     */
    public static void loadRes() {
        for (int i = 0; i < resData.length; i++) {
            int len = resData[i].length - 1;
            String[] temp = new String[len];
            for (int j = 0; j < len; j++) {
                temp[j] = "" + resData[i][j + 1];
            }
            switch (resData[i][0]) {
                case 'M':
                    Tools.loadImages(Tools.D_MODEL, temp);
                    break;
            }
        }
    }

    /**
     * Looks up the section named by the rank number as a decimal string in bin/script; -1 from
     * searchFile means it is absent, leaving eventIndex null. The section holds the resource table
     * (a byte row count, each row a byte length and that many shorts) and then the full script
     * data. initEventIndex is reset first because loadScriptDat sets it on meeting a type-0 event.
     */
    public static void loadScript(int gameRank) throws Exception {
        isUserCtrl = true;
        eventIndex = null;
        initEventIndex = -1;
        DataInputStream dis = Tools.openFile("bin/script");
        int fileLen = Data.searchFile(dis, "" + gameRank);
        if (fileLen != -1) {
            byte resLen = dis.readByte();
            resData = new short[resLen][];
            int i;
            for (i = 0; i < resLen; i++) {
                byte tmpLen = dis.readByte();
                resData[i] = new short[tmpLen];
                for (int j = 0; j < tmpLen; j++) {
                    resData[i][j] = dis.readShort();
                }
            }

            loadScriptDat(dis, true, true, true);
            eventIndex = tmpIndex;
            exp = tmpExp;
            bInt = tmpBInt;
            array = tmpArray;

            events = tmpEvent;
            // dataType 0 marks rank events (the global loader uses 1); endInit runs only after
            // every event has been read.
            for (i = 0; i < events.length; i++) {
                events[i].dataType = 0;
                events[i].endInit();
            }
            dis.close(); 
            freeTemp();
        } else {
            dis.close();
        }
    }

    /**
     * 读取全局脚本文件
     * 
     * @throws Exception
     */
    public static void loadGlobalScript() throws Exception {
        DataInputStream dis = Tools.openFile("bin/globalScript");
        // A null stream means the global script is absent, and nothing changes.
        if (dis == null) {
            return;
        }
        // Three header bytes, each 1 when the DAT1, DAT2 and event sections follow.
        boolean isDat1 = dis.readByte() == 1 ? true : false;
        boolean isDat2 = dis.readByte() == 1 ? true : false;
        boolean isEvent = dis.readByte() == 1 ? true : false;
        loadScriptDat(dis, isDat1, isDat2, isEvent);

        // 脚本所需的变量数据
        gExp = tmpExp;
        gBInt = tmpBInt;
        gArray = tmpArray;

        if (isDat1) {
            Engine.initGame(tmpDat1);
        }
        if (isDat2) {
            String[] res = new String[tmpDat2.length];
            short[] data = new short[tmpDat2.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = Variable.getString(tmpDat2[i][0], gExp);
                data[i] = (short) Variable.getInt(tmpDat2[i][1], gExp, gBInt);
            }
        }
        // Without an event section the earlier global events stay in place.
        if (isEvent) {
            gEvents = tmpEvent;
            for (int i = 0; i < gEvents.length; i++) {
                gEvents[i].dataType = 1;
                gEvents[i].endInit();
            }
            gEventIndex = tmpIndex;
        }
        dis.close();
        freeTemp();
    }

    /**
     * bEventIndex and initEventIndex, which loadScriptDat writes directly, are kept.
     */
    private static void freeTemp() {
        tmpDat1 = null;
        tmpDat2 = null;
        tmpEvent = null;
        tmpIndex = null;
        tmpExp = null;
        tmpBInt = null;
        tmpArray = null;
    }

    /**
     * Reads, in order, the optional DAT1, DAT2 and event sections, then the string, int and array
     * tables, which are always present. Every count and length is a signed big-endian short, so a
     * count above 32767 would read back negative and make the array allocation throw.
     */
    private static void loadScriptDat(DataInputStream dis, boolean hasDat1, boolean hasDat2, boolean hasEvent) throws Exception {
        int len;
        // DAT1

        if (hasDat1) {
            len = dis.readShort();
            tmpDat1 = new short[len];
            for (int i = 0; i < len; i++) {
                tmpDat1[i] = dis.readShort();
            }
        }

        // DAT2
        if (hasDat2) {
            // Row count, then each row's own short length and shorts.
            len = dis.readShort();
            tmpDat2 = new short[len][];
            for (int i = 0; i < tmpDat2.length; i++) {
                len = dis.readShort();
                tmpDat2[i] = new short[len];
                for (int j = 0; j < tmpDat2[i].length; j++) {
                    tmpDat2[i][j] = dis.readShort();
                }
            }
        }
        if (hasEvent) {
            // EVENT
            len = dis.readShort();
            // v collects positions of type-1 and type-3 events, vBattle those of type 2.
            Vector v = new Vector();
            Vector vBattle = new Vector();
            tmpEvent = new Event[len];
            for (int i = 0; i < len; i++) {
                tmpEvent[i] = new Event();
                // EVENT prop
                int tLen = dis.readShort();
                tmpEvent[i].prop = new short[tLen];
                for (int j = 0; j < tLen; j++) {
                    tmpEvent[i].prop[j] = dis.readShort();
                }

                // EVENT param
                int orderLen = dis.readShort();
                short[][] orders = new short[orderLen][];
                for (int j = 0; j < orderLen; j++) {
                    int pLen = dis.readShort();
                    orders[j] = new short[pLen];
                    for (int k = 0; k < pLen; k++) {
                        orders[j][k] = dis.readShort();
                    }
                }
                // Orders are set before getInt reads prop[0]. A later type-0 event replaces an
                // earlier one, and any type other than 0 to 3 joins no list.
                tmpEvent[i].init(orders);
                switch (tmpEvent[i].getInt(tmpEvent[i].prop[0])) {
                    case 0:
                        initEventIndex = i;
                        break;
                    case 1:
                    case 3:
                        v.addElement("" + i);
                        break;
                    case 2:
                        vBattle.addElement("" + i);
                        break;
                }

            }
            // Positions go through Byte.parseByte, so they must be 0 to 127; a larger one throws
            // NumberFormatException. With no matching events tmpIndex stays null.
            if (!v.isEmpty()) {
                tmpIndex = new byte[v.size()];
                for (int i = 0; i < tmpIndex.length; i++) {
                    tmpIndex[i] = Byte.parseByte(v.elementAt(i).toString());
                }
            }
            if (!vBattle.isEmpty()) {
                bEventIndex = new byte[vBattle.size()];
                for (int i = 0; i < bEventIndex.length; i++) {
                    bEventIndex[i] = Byte.parseByte(vBattle.elementAt(i).toString());
                }
            }
        }

        // 脚本所需的String
        len = dis.readShort();
        tmpExp = new String[len];
        for (int i = 0; i < len; i++) {
            // Each string is a short byte length followed by that many UTF-8 bytes; readFully
            // throws if the stream ends early.
            int bLen = dis.readShort();
            byte[] buff = new byte[bLen];
            dis.readFully(buff);
            tmpExp[i] = new String(buff, "UTF-8");
        }

        // 脚本所需的数字
        len = dis.readShort();
        tmpBInt = new int[len];
        for (int i = 0; i < len; i++) {
            tmpBInt[i] = dis.readInt();
        }

        // 脚本所需的Array
        len = dis.readShort();
        tmpArray = new short[len][];
        for (int i = 0; i < len; i++) {
            int aLen = dis.readShort();
            tmpArray[i] = new short[aLen];
            for (int j = 0; j < aLen; j++) {
                tmpArray[i][j] = dis.readShort();
            }
        }
    }

    /**
     * Reads the whole asset in 2048-byte chunks and decodes it as UTF-8. Returns null when the
     * asset cannot be opened or reading fails before decoding; the failure is logged or printed,
     * not thrown. If closing fails after decoding, the text is still returned.
     */
    static String loadTxt(String name) {
        InputStream is = null;
        String strReturn = null;
        try {
            is = GCanvas.res.getAssets().open(name);
            Log.i("LOAD_TXT", "load text successed!");
            Log.i("TEXT_PATH", name);

        } catch (IOException e1) {
            Log.i("LOAD_TXT", "load text failed!");
            Log.i("TEXT_PATH", name);
            e1.printStackTrace();
        }

        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            byte buffer[] = new byte[2048];
            try {
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    dos.write(buffer, 0, len);
                }
                strReturn = new String(baos.toByteArray(), "UTF-8");
                is.close();
                dos.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strReturn;
    }
}
