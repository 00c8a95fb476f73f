/*
 * Returns one shared static int array that starts empty and this class never reassigns.
 */
package welsara;

final class FlowGuard {
    private static int[] keys = new int[0];

    public static int[] keys() {
        return keys;
    }
}
