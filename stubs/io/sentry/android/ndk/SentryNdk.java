/* Stand-in for the crash reporter's native part, which this host does not load. */
package io.sentry.android.ndk;

public final class SentryNdk {
    public static void a() {
    }
}
