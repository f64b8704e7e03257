/*
 * Each method makes one direct framework call, so calling it below the API level that added that
 * call fails at run time with a linkage error.
 */
package app.lorretec.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.SizeF;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.widget.RemoteViews;

import java.util.LinkedHashMap;

/** Wrappers for framework calls that exist only on newer API levels. */
public abstract class SdkCompat {
    public static MediaRecorder createMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }

    /**
     * The platform picks from this map the layout whose size key best fits the widget's current
     * size.
     */
    public static RemoteViews createRemoteViews(LinkedHashMap<SizeF, RemoteViews> families) {
        return new RemoteViews(families);
    }

    public static void applyDrawTransaction(AttachedSurfaceControl surface, SurfaceControl.Transaction transaction) {
        surface.applyTransactionOnDraw(transaction);
    }
}
