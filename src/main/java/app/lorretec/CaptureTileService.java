/*
 * Quick Settings tile that opens the capture screen. When the device is locked, the launch goes
 * through unlockAndRun first.
 */
package app.lorretec;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.lorretec.widget.DeferredAction;
import app.lorretec.widget.WidgetBridge;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureTileService extends TileService {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * On a locked device, launching directly is skipped. The deferred action passed to
     * unlockAndRun takes over instead.
     */
    @Override
    public final void onClick() {
        super.onClick();
        if (isLocked()) {
            unlockAndRun(new DeferredAction(this, 5));
            return;
        }
        launchCapture();
    }

    /**
     * Each time the tile becomes visible it is reset to the capture label, with the same text as
     * its description, and shown as inactive.
     */
    @Override
    public final void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setLabel(getString(R.string.widget_capture_title));
            tile.setContentDescription(tile.getLabel());
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }

    public final void launchCapture() {
        // From API 34 the collapse call is given a PendingIntent built by WidgetBridge.launchIntent
        // for the capture URI. Older releases get an explicit Intent to MainActivity carrying the
        // launch action and the same URI.
        if (Build.VERSION.SDK_INT >= 34) {
            startActivityAndCollapse(WidgetBridge.launchIntent(this, "lorretec://capture"));
        } else {
            Intent launchIntent = new Intent(this, MainActivity.class)
                    .setAction("es.antonborri.home_widget.action.LAUNCH")
                    .setData(Uri.parse("lorretec://capture"));
            Intrinsics.checkNotNullExpressionValue(launchIntent, "setData(...)");
            // NEW_TASK is added because the activity is started from a service context, which has
            // no task of its own.
            startActivityAndCollapse(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
