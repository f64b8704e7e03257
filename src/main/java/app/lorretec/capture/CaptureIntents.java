/* Opens the native capture screen from a widget. */
package app.lorretec.capture;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.lorretec.WidgetCaptureActivity;

/**
 * Builds the PendingIntent that a widget uses to open WidgetCaptureActivity.
 */
public final class CaptureIntents {
    private CaptureIntents() {
    }

    public static PendingIntent capturePendingIntent(Context context) {
        // PendingIntent.getActivity starts the activity outside any existing activity, so
        // FLAG_ACTIVITY_NEW_TASK is required here.
        Intent intent = new Intent(context, WidgetCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes a matching PendingIntent already held by the system
        // instead of making a second one.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
