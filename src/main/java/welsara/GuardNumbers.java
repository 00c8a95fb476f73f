/*
 * Returns one shared static int array that starts empty and this class never reassigns.
 */
package welsara;

final class GuardNumbers {
    private static int[] numbers = new int[0];

    public static int[] get() {
        return numbers;
    }
}
