/*
 * Variable decodes script parameters: getInt and getBool split a short into type and value and
 * evaluate expression text when needed. eval stores the text and a position in static fields. or,
 * and, cmp, add, mul and unary each parse one precedence level and call the next tighter one, so 2
 * + 3 * scriptVar[1] with scriptVar[1] = 4 gives 14.
 */
package com.galrenex.csfktj;

/**
 * A parameter keeps its type in the top 3 bits and its value in the low 13: 0 int expression,
 * 1 bool expression, 2 string, 3 array, 4 int from bInt, 5 int, 6 negative int, 7 bool.
 * Expressions use whole numbers, scriptVar[n], + - * / %, comparisons, && || and !.
 */
public final class Variable {
	static int[] scriptVar = new int[64];
	private static String s;
	private static int p;

	static int getInt(short num, String[] exp, int[] bInt) {
		int v = num & 0x1fff;
		// The short is sign-extended, so & 7 is needed. 0x8005 is -32763, and -32763 >> 13 is -4,
		// which & 7 turns into 4, reading bInt[5].
		switch (num >> 13 & 7) {
		case 0:
			return eval(exp[v]);
		case 4:
			return bInt[v];
		case 6:
			return -v;
		default:
			return v;
		}
	}

	static boolean getBool(short num, String[] exp) {
		int v = num & 0x1fff;
		// Types other than 1 use the low 13 bits as the value, so only 0 is false.
		return ((num >> 13 & 7) == 1 ? eval(exp[v]) : v) != 0;
	}

	static String getString(short num, String[] exp) {
		return exp[num & 0x1fff];
	}

	static short[] getArray(short num, short[][] array) {
		return array[num & 0x1fff];
	}

	static int eval(String e) {
		s = e;
		p = 0;
		return or();
	}

	private static boolean eat(String t) {
		while (p < s.length() && s.charAt(p) == ' ')
			p++;
		if (!s.startsWith(t, p))
			return false;
		p += t.length();
		return true;
	}

	private static int or() {
		int a = and();
		// | and & evaluate both sides every time, and the result is always 0 or 1.
		while (eat("||"))
			a = (and() != 0 | a != 0) ? 1 : 0;
		return a;
	}

	private static int and() {
		int a = cmp();
		while (eat("&&"))
			a = (cmp() != 0 & a != 0) ? 1 : 0;
		return a;
	}

	private static int cmp() {
		int a = add();
		// Only one comparison is read, so a < b < c stops after a < b.
		if (eat("=="))
			return a == add() ? 1 : 0;
		if (eat("!="))
			return a != add() ? 1 : 0;
		// Two-character operators are tried before < and >, or <= would be read as < followed by
		// =.
		if (eat("<="))
			return a <= add() ? 1 : 0;
		if (eat(">="))
			return a >= add() ? 1 : 0;
		if (eat("<"))
			return a < add() ? 1 : 0;
		if (eat(">"))
			return a > add() ? 1 : 0;
		return a;
	}

	private static int add() {
		int a = mul();
		// Left to right, so 10 - 3 - 2 gives 5.
		while (true) {
			if (eat("+"))
				a += mul();
			else if (eat("-"))
				a -= mul();
			else
				return a;
		}
	}

	private static int mul() {
		int a = unary();
		while (true) {
			if (eat("*"))
				a *= unary();
			else if (eat("/"))
				a /= unary();
			else if (eat("%"))
				a %= unary();
			else
				return a;
		}
	}

	private static int unary() {
		if (eat("!"))
			return unary() == 0 ? 1 : 0;
		if (eat("-"))
			return -unary();
		// Anything that is not a digit is taken as a variable: the name up to [ is skipped, and
		// the index is parsed as a full expression.
		if (!Character.isDigit(s.charAt(p))) {
			// scriptVar[n]
			p = s.indexOf('[', p) + 1;
			int i = or();
			eat("]");
			return scriptVar[i];
		}
		int v = 0;
		while (p < s.length() && Character.isDigit(s.charAt(p)))
			v = v * 10 + s.charAt(p++) - '0';
		return v;
	}
}
