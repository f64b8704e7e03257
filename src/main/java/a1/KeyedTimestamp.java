/*
 * Immutable pairing of a string key with a long timestamp.
 */
package a1;

public final class KeyedTimestamp {
    public final String key;
    public final long timestamp;

    public KeyedTimestamp(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
