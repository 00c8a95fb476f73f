/*
 * Keeps one static String array that set replaces by reference, without copying, and get returns
 * unchanged.
 */
package welsara;

final class GuardTokens {
    private static String[] tokens = new String[0];

    public static void set(String[] tokens) {
        GuardTokens.tokens = tokens;
    }

    public static String[] get() {
        return tokens;
    }
}
