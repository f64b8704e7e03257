/*
 * Opens an Android trace section under a name cut to a bounded length and then normalized.
 */
package a2;

import e0.Text;

public abstract class TraceSection implements AutoCloseable {
    /**
     * Names of 124 or more characters keep their first 124 and gain "...", so a 130-character name
     * becomes 127.
     */
    public static String truncate(String sectionName) {
        if (sectionName.length() < 124) {
            return sectionName;
        }
        return sectionName.substring(0, 124) + "...";
    }

    public static void begin(String name) {
        android.os.Trace.beginSection(Text.normalize(truncate(name)));
    }
}
