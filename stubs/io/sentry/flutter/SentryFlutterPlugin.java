/* Stand-in for the crash reporter's engine plug-in; no reporting runs on this host. */
package io.sentry.flutter;

import io.sentry.IScope;

public final class SentryFlutterPlugin {
    public static final class Companion {
        public void c(String key, Object value, IScope scope) {
        }
    }
}
