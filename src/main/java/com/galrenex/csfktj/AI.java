/*
 * Loads enemy AI scripts from a binary file and carries out their orders on Enemy objects.
 * loadScript builds one AI per script record, each holding a list of orders, and then fills static
 * string, int and short-array tables that every loaded AI shares. Each order is a short array
 * whose first element is an opcode and whose later elements are operand indices that getInt turns
 * into values through Variable and those tables. run picks one order by index, and parseOrder maps
 * its opcode to a static Enemy call. Loading another script replaces the shared tables for every
 * AI already loaded.
 */
package com.galrenex.csfktj;

import java.io.DataInputStream;
import java.io.IOException;

public final class AI {
    /**
     * Opcode values stored in element 0 of each order row; parseOrder switches on them.
     */
    public static final short AS_STOP = 160;
    public static final short AS_MOVETOAIM = 161;
    public static final short AS_ACTION = 162;
    public static final short AS_WAIT = 163;
    public static final short AS_SETSTATUS = 164;
    public static final short AS_BACK = 165;
    public static final short AS_ATTACK = 166;
    public static final short AS_RUNTOME = 167;
    public static final short AS_WALKTOAIM = 168;
    public static final short AS_ROLLTOAIM = 169;
    public static final short AS_STOPSTAND = 170;
    public static final short AS_STOPSQUAT = 171;
    public static final short AS_SETPOS = 172;
    public static final short AS_MOVETO = 173;
    public static final short AS_SETSCALE = 174;
    public static final short AS_MOVETOAREA = 175;
    /**
     * One row per order: row[0] is the opcode and the remaining elements are operand indices
     * resolved through getInt.
     */
    short[][] AIScript;
    short[] prop;
    /**
     * The next three tables are static, so they are filled by the last loadScript call and read by
     * all instances.
     */
    static int[] bInt;
    static String[] exp;
    static short[][] array;

    /**
     * Resolves an operand index to an int using the expression strings and the int table.
     */
    static int getInt(short num) {
        return Variable.getInt(num, exp, bInt);
    }

    static boolean getBool(short num) {
        return Variable.getBool(num, exp);
    }

    static String getString(short num) {
        return Variable.getString(num, exp);
    }

    static short[] getArray(short num) {
        return Variable.getArray(num, array);
    }

    /**
     * The stream is read as big-endian data. It starts with a short count of AIs. Each AI has a
     * short-prefixed list of shorts for prop, then a short count of orders, each order a short
     * length followed by that many shorts. After the AIs come short-prefixed tables of UTF-8
     * strings (each a short byte length plus bytes), of 4-byte ints, and of short arrays. Every
     * count is a signed short, so a table holds at most 32767 entries. The method returns null if
     * the file cannot be opened.
     */
    static AI[] loadScript(String file) {
        AI[] ai = null;
        DataInputStream dis = Tools.openFile(file);

        try {
            if (dis != null) {
                short len = dis.readShort();
                ai = new AI[len];

                int tLen;
                int j;
                int k;
                for(int i = 0; i < len; ++i) {
                    ai[i] = new AI();
                    tLen = dis.readShort();
                    ai[i].prop = new short[tLen];

                    for(j = 0; j < tLen; ++j) {
                        ai[i].prop[j] = dis.readShort();
                    }

                    tLen = dis.readShort();
                    ai[i].AIScript = new short[tLen][];

                    for(j = 0; j < tLen; ++j) {
                        int pLen = dis.readShort();
                        ai[i].AIScript[j] = new short[pLen];
                        // Element 0 is the order's opcode.
                        ai[i].AIScript[j][0] = dis.readShort();

                        for(k = 1; k < pLen; ++k) {
                            ai[i].AIScript[j][k] = dis.readShort();
                        }
                    }
                }

                // The shared tables follow all AI records and overwrite the static fields.
                len = dis.readShort();
                exp = new String[len];

                for(int i = 0; i < len; ++i) {
                    tLen = dis.readShort();
                    byte[] buff = new byte[tLen];
                    dis.readFully(buff);
                    exp[i] = new String(buff, "UTF-8");
                }

                len = dis.readShort();
                bInt = new int[len];

                for(int i = 0; i < len; ++i) {
                    bInt[i] = dis.readInt();
                }

                len = dis.readShort();
                array = new short[len][];

                for(int i = 0; i < len; ++i) {
                    tLen = dis.readShort();
                    array[i] = new short[tLen];

                    for(j = 0; j < tLen; ++j) {
                        array[i][j] = dis.readShort();
                    }
                }

                dis.close();
                dis = null;
            }
        } catch (IOException e){
            e.printStackTrace();
            ai = null;
            try {
                dis.close();
            } catch (IOException e2) {}
        }

        return ai;
    }

    /**
     * Moves the bird 5 units per call, to the right when mirrored and to the left otherwise. When
     * mirrored, the first step that lands in the open window 583..1000 snaps x to 1000 and starts
     * fading: x=580 becomes 585, which is inside, so x becomes 1000. Going left, the window is
     * -550..-50: x=-48 becomes -53 and snaps to -550. The snap value lies on the window's open
     * edge, so the next step (1005 or -555) falls outside and does not trigger again.
     */
    void runBird(Enemy bird) {
        if (bird.visible) {
            int Enemy_BirdTargetX = 1000;
            int Enemy_BirdStartX = -50;
            int Enemy_BirdFlySpeed = 5;
            if (bird.isMirror) {
                bird.x += Enemy_BirdFlySpeed;
                if (Enemy_BirdTargetX > bird.x && bird.x > Enemy_BirdTargetX - 417) {
                    bird.x = Enemy_BirdTargetX;
                    bird.setStatus(Enemy.ST_FADE_OUT);
                }
            } else {
                bird.x -= Enemy_BirdFlySpeed;
                if (bird.x < Enemy_BirdStartX && bird.x > Enemy_BirdStartX - 500) {
                    bird.x = Enemy_BirdStartX - 500;
                    bird.setStatus(Enemy.ST_FADE_OUT);
                }
            }
        }
    }

    /**
     * Same movement and fade-out rule as runBird, applied to the dog.
     */
    void runDog(Enemy dog) {
        if (dog.visible) {
            int Enemy_DogTargetX = 1000;
            int Enemy_DogStartX = -50;
            int Enemy_DogFlySpeed = 5;
            if (dog.isMirror) {
                dog.x += Enemy_DogFlySpeed;
                if (Enemy_DogTargetX > dog.x && dog.x > Enemy_DogTargetX - 417) {
                    dog.x = Enemy_DogTargetX;
                    dog.setStatus(Enemy.ST_FADE_OUT);
                }
            } else {
                dog.x -= Enemy_DogFlySpeed;
                if (dog.x < Enemy_DogStartX && dog.x > Enemy_DogStartX - 500) {
                    dog.x = Enemy_DogStartX - 500;
                    dog.setStatus(Enemy.ST_FADE_OUT);
                }
            }
        }
    }

    void run(Enemy e, int orderIndex) {
        if (this.AIScript == null) {
            System.out.println("AIScript is null!");
        } else if (orderIndex >= 0 && orderIndex < this.AIScript.length) {
            int order = this.AIScript[orderIndex][0];
            this.parseOrder(e, order, this.AIScript[orderIndex]);
        }

    }

    private void parseOrder(Enemy e, int order, short[] script) {
        switch (order) {
            case AS_STOP:
                Enemy.stop(e);
                break;
            case AS_MOVETOAIM:
                Enemy.moveToAim(e);
                break;
            case AS_ACTION:
                // When the enemy has needToStandIn set, a rise action is replaced by a fade-in.
                int value = getInt(script[1]);
                if (value == Enemy.ST_RISE && e.needToStandIn) {
                    value = Enemy.ST_FADE_IN;
                }

                Enemy.action(e, value);
                break;
            case AS_WAIT:
                value = getInt(script[1]);
                Enemy.wait(e, value);
                break;
            case AS_SETSTATUS:
                value = getInt(script[1]);
                Enemy.setStatus(e, value);
                break;
            case AS_BACK:
                Enemy.back(e);
                break;
            case AS_ATTACK:
                Enemy.attack(e);
                break;
            case AS_RUNTOME:
                Enemy.runToMe(e);
                break;
            case AS_WALKTOAIM:
                Enemy.walkToAim(e);
                break;
            case AS_ROLLTOAIM:
                Enemy.rollToAim(e);
                break;
            case AS_STOPSTAND:
                Enemy.stopStand(e);
                break;
            case AS_STOPSQUAT:
                Enemy.stopSquat(e);
                break;
            case AS_SETPOS:
                Enemy.setPos(e, getInt(script[1]), getInt(script[2]));
                break;
            case AS_MOVETO:
                Enemy.moveTo(e, getInt(script[1]), getInt(script[2]));
                break;
            case AS_SETSCALE:
                Enemy.setScale(e, getInt(script[1]));
                break;
            case AS_MOVETOAREA:
                // Operands 1 and 2 give the area's corner, and operands 3 and 4 give its width and
                // height. For example, values 100, 50, 40, 20 pass the bounds 100..140 for x and
                // 50..70 for y to GameMath.getRandom.
                int x = GameMath.getRandom(getInt(script[1]), getInt(script[1]) + getInt(script[3]));
                int y = GameMath.getRandom(getInt(script[2]), getInt(script[2]) + getInt(script[4]));
                Enemy.moveTo(e, x, y);
        }

    }
}
