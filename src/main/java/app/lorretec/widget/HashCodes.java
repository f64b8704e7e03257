/* One step of a field-by-field hash: the value is added to the running hash, then multiplied. */
package app.lorretec.widget;

public final class HashCodes {
    private HashCodes() {
    }

    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }
}
