// Stand-in: SafeFiles keeps its messages hidden behind this decoder, which is not part of this
// project. It decodes nothing and hands the text back as given.
package welsara;

final class StringDecoder {
    public static String decode(String text, int key) {
        return text;
    }
}
