/*
 * An Event walks a list of orders: run moves index one order on and sets eventIsAlive, endInit
 * rewinds it, and setEnd jumps to an order. getInt reads a parameter through Variable.
 */
package com.galrenex.csfktj;

/**
 * One script event: its properties and its orders. Running steps through the orders one per
 * call; the event is alive while an order is left.
 */
public final class Event {
	static int waitTime;
	short[] prop;
	int dataType;
	boolean eventIsAlive;
	short[][] orders;
	int index;

	void init(short[][] orders) {
		this.orders = orders;
	}

	void endInit() {
		index = 0;
		eventIsAlive = false;
	}

	/** dataType 0 reads the rank's pools, 1 the global ones. */
	int getInt(short num) {
		return dataType == 0 ? Variable.getInt(num, Script.exp, Script.bInt)
				: Variable.getInt(num, Script.gExp, Script.gBInt);
	}

	void run() {
		// With two orders, the first two runs report alive and the third reports ended.
		eventIsAlive = index < orders.length;
		if (eventIsAlive)
			index++;
	}

	/** true once the event has run past its last order */
	boolean runInitEvent() {
		run();
		return !eventIsAlive;
	}

	void setEnd(short path) {
		index = path;
		eventIsAlive = index < orders.length;
	}
}
