/* Stand-in for a document parser's external-process cleanup hook; no processes run here. */
package org.apache.tika.parser;

public final class AbstractExternalProcessParser {
    public static void a() {
    }
}
