/* Stand-in for a document parser's process cleanup hook; no processes run here. */
package org.apache.tika.utils;

public final class ProcessUtils {
    public static void a() {
    }
}
