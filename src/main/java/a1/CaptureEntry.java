/*
 * Immutable record of one captured entry: three timestamps, a done flag, the entry text and its
 * source.
 */
package a1;

public final class CaptureEntry {
    public final long createdAt;
    public final long updatedAt;
    public final long dueAt;
    public final boolean done;
    public final String text;
    public final String source;

    public CaptureEntry(long createdAt, long updatedAt, long dueAt, boolean done, String text, String source) {
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.dueAt = dueAt;
        this.done = done;
        this.text = text;
        this.source = source;
    }
}
