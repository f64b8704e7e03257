/* Stand-in for the crash reporter's gesture listener callbacks; no reporting runs on this host. */
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

public final class SentryGestureListener {
    public static void a(IScope scope, ITransaction transaction, SentryGestureListener listener) {
    }

    public static void d(IScope scope, ITransaction transaction, SentryGestureListener listener) {
    }
}
