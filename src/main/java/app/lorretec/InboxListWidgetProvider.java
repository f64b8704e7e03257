/*
 * Provider for the inbox list widget. Both full refreshes and size changes go through
 * WidgetUtils.updateInboxWidgets, and any exception is logged as a warning instead of propagating.
 * The static main-thread handler runs the list widget's delayed refresh.
 * onDisabled cancels the scheduled job with id 5528065.
 */
package app.lorretec;

import homewidget.WidgetProvider;

import app.lorretec.widget.BackgroundTask;
import app.lorretec.widget.Refill;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.lorretec.widget2.WidgetUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InboxListWidgetProvider extends WidgetProvider {
    /**
     * Created once on the main looper when the class initializes; the delayed list refresh is
     * posted to it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Refill cachedRefill;
    public static BackgroundTask listRefresher;

    @Override
    public final void refreshWidgets(Context context, AppWidgetManager manager, int[] widgetIds, SharedPreferences preferences) {
        try {
            WidgetUtils.updateInboxWidgets(context, manager, widgetIds, preferences);
        } catch (Exception exc) {
            Log.w("TrayzeroWidget", "Could not refresh the Inbox list widget", exc);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        try {
            WidgetUtils.updateInboxWidgets(
                    context,
                    appWidgetManager,
                    new int[]{appWidgetId},
                    context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE));
        } catch (Exception exc) {
            Log.w("TrayzeroWidget", "Could not refresh the Inbox list widget", exc);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Cancels the pending job with id 5528065 through JobScheduler.
        context.getSystemService(JobScheduler.class).cancel(5528065);
    }
}
