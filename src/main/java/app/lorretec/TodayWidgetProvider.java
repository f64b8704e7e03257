/*
 * Provider for the Today widget. Regular updates are handed to WidgetStateStore.updateWidgets. A
 * size or option change rebuilds only the affected widget from a fresh snapshot and reschedules
 * the next refresh. The compact layout is used when the stored widget_text preference equals
 * "compact".
 */
package app.lorretec;

import homewidget.WidgetProvider;

import app.lorretec.widget.BackgroundTask;
import app.lorretec.widget.RowsSnapshot;
import app.lorretec.widget.WidgetStateStore;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class TodayWidgetProvider extends WidgetProvider {

    /**
     * A shared handler on the main thread, which the delayed Today refresh is posted to.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BackgroundTask todayRefresher;

    @Override
    public void refreshWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        WidgetStateStore.updateWidgets(context, appWidgetManager, appWidgetIds, widgetData);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        RowsSnapshot snapshot = WidgetStateStore.buildTodaySnapshot(context, prefs, System.currentTimeMillis());
        // Each options change reschedules the next refresh from the expiry of the fresh snapshot.
        WidgetStateStore.scheduleRefresh(context, snapshot.expiry);
        Object compactResult;
        try {
            // areEqual accepts a null preference. If reading the preference throws, the caught
            // result goes through the kotlin.Result.Failure check below, where a kotlin.Result.Failure value counts as false and
            // selects the non-compact layout.
            compactResult = Intrinsics.areEqual(
                    prefs.getString("widget_text", null),
                    "compact"
            );
        } catch (Throwable t) {
            compactResult = kotlin.ResultKt.createFailure(t);
        }
        appWidgetManager.updateAppWidget(
                appWidgetId,
                WidgetStateStore.buildRemoteViews(
                        context,
                        snapshot,
                        newOptions,
                        ((Boolean) (compactResult instanceof kotlin.Result.Failure ? Boolean.FALSE : compactResult)).booleanValue()
                )
        );
    }

    @Override
    public void onDisabled(Context context) {
        // Android calls this when the last instance of this widget is removed; null is passed in
        // place of an expiry.
        WidgetStateStore.scheduleRefresh(context, null);
    }
}
