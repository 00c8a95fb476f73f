/*
 * Holds a static text field that the static block fills from a literal when the class is first
 * used.
 */
package welsara;

final class StringConstants {

    static {
        // disabled is declared after this block, so its initializer has not run yet and d reads
        // the default false, which means text is always assigned.
        boolean d = StringConstants.disabled;

        if (!d) {
            if (!d) {
                text = "";
            }
        }
    }

    protected static String text;
    protected static boolean disabled = false;

    public StringConstants() {}
}
