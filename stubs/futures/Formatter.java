/* Stand-in for a collection library's message formatter: joins the two values with their labels. */
package futures;

public final class Formatter {
    private Formatter() {
    }

    public static String format(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    public static String describe(int value) {
        return String.valueOf(value);
    }
}
