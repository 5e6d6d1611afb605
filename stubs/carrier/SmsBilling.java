// Stand-in for the carrier's SMS billing, not rebuilt: it charges nothing and answers unpaid.
// Only a test's own call to setPaid makes it answer paid.
package carrier;

public final class SmsBilling {
	private static boolean paid;

	// for tests only
	public static void setPaid(boolean p) {
		paid = p;
	}

	// charges item and answers whether it was paid
	public static boolean pay(int item) {
		return paid;
	}
}
