package com.galrenex.csfktj;

/**
 * Holds one achievement's goal, progress and reward. Progress starts at zero and the achievement
 * starts not obtained.
 */
public final class Achievement {
    String name;

//    the price to get when complete achievement
    int getMoney;
//    the bomb number to get when complete achievement
    byte getBomb;
//    the description for current achievement
    String info;
//    the value need to be arrived
    int needToGet;

//    current achievement value
    int value = 0;

//    is current achievement get
    boolean isGet = false;
    byte id;

}
