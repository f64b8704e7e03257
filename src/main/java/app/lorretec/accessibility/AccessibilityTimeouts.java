/* The undo window, lengthened when the user asked for more time to act on controls. */
package app.lorretec.accessibility;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityTimeouts {
    private AccessibilityTimeouts() {
    }

    public static long recommendedTimeoutMillis(AccessibilityManager manager, int originalMillis) {
        if (manager == null) {
            return originalMillis;
        }
        return manager.getRecommendedTimeoutMillis(originalMillis,
                AccessibilityManager.FLAG_CONTENT_CONTROLS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
