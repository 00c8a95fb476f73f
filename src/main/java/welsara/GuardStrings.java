/*
 * Returns one shared static String array that starts empty and this class never reassigns.
 */
package welsara;

final class GuardStrings {
    private static String[] strings = new String[0];

    public static String[] get() {
        return strings;
    }
}
