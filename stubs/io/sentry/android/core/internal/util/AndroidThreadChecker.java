/* Stand-in for the crash reporter's main-thread lookup; nothing to record on this host. */
package io.sentry.android.core.internal.util;

public final class AndroidThreadChecker {
    public static void a() {
    }
}
