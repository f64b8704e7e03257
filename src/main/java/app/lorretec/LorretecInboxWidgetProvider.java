/*
 * Home-screen widget that shows the inbox count and offers an open button, an optional process
 * button and a root tap target. refreshWidgets reads the count and the compact-text preference,
 * builds a small and a large layout, and lets the system pick between them by size from API 31 on.
 * Older releases choose per widget from its reported minimum size. onAppWidgetOptionsChanged
 * re-runs that choice on those older releases only.
 */
package app.lorretec;

import homewidget.WidgetProvider;

import app.lorretec.widget.ResponsiveViews;

import app.lorretec.widget.WidgetBridge;
import app.lorretec.widget.WidgetStateStore;

import app.lorretec.widget.WidgetIntents;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import kotlin.Pair;



import app.lorretec.widget2.WidgetUtils;

import java.text.NumberFormat;

import kotlin.jvm.internal.Intrinsics;

public final class LorretecInboxWidgetProvider extends WidgetProvider {
    public static final int DEFAULT_COUNT;

    static {
        DEFAULT_COUNT = 0;
    }

    /**
     * Compact mode shrinks the four text views to fixed sp sizes. The count is formatted with the
     * current locale's integer format, so 1234 may show as "1,234". The process action is shown
     * only when emphasizeProcess is set and count is above zero, so a zero count hides it even in
     * the large layout.
     */
    public static RemoteViews buildViews(Context context, int count, boolean emphasizeProcess, boolean compact) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_inbox);
        if (compact) {
            views.setTextViewTextSize(R.id.inbox_widget_count, TypedValue.COMPLEX_UNIT_SP, 17.0f);
            views.setTextViewTextSize(R.id.inbox_widget_title, TypedValue.COMPLEX_UNIT_SP, 12.5f);
            views.setTextViewTextSize(R.id.inbox_widget_open, TypedValue.COMPLEX_UNIT_SP, 12.5f);
            views.setTextViewTextSize(R.id.inbox_widget_action, TypedValue.COMPLEX_UNIT_SP, 12.5f);
        }
        views.setTextViewText(R.id.inbox_widget_count, NumberFormat.getIntegerInstance().format(Integer.valueOf(count)));
        views.setContentDescription(R.id.inbox_widget_root, context.getString(R.string.widget_inbox_summary, count));
        views.setOnClickPendingIntent(R.id.inbox_widget_open, WidgetIntents.openAppIntent(context));
        views.setViewVisibility(R.id.inbox_widget_action, emphasizeProcess && count > 0 ? View.VISIBLE : View.GONE);
        // The process, inbox and open targets each get their own PendingIntent. The process and
        // inbox ones come from WidgetBridge.launchIntent with their lorretec URIs.
        views.setOnClickPendingIntent(R.id.inbox_widget_action, WidgetBridge.launchIntent(context, "lorretec://process"));
        views.setOnClickPendingIntent(R.id.inbox_widget_root, WidgetBridge.launchIntent(context, "lorretec://inbox"));
        return views;
    }

    @Override
    public final void refreshWidgets(Context context, AppWidgetManager manager, int[] widgetIds, SharedPreferences prefs) {
        // The count comes from the stored inbox state combined with the inbox actions read at the
        // current time. A null result shows as 0.
        Integer lockedCount = WidgetUtils.loadInboxState(context, prefs)
                .adjustedCount(WidgetStateStore.INBOX_LOCK.readInboxActions(prefs, System.currentTimeMillis()));
        int count = lockedCount != null ? lockedCount : 0;
        Object compactResult;
        // Anything thrown while reading the "widget_text" preference is turned into a result
        // object. If that result is a FailureResult, compact text is treated as off.
        try {
            compactResult = Intrinsics.areEqual(prefs.getString("widget_text", null), "compact");
        } catch (Throwable throwable) {
            compactResult = kotlin.ResultKt.createFailure(throwable);
        }
        boolean compact = ((Boolean) (compactResult instanceof kotlin.Result.Failure ? false : compactResult)).booleanValue();
        // The small layout never shows the process action, while the large one may.
        RemoteViews smallViews = buildViews(context, count, false, compact);
        RemoteViews largeViews = buildViews(context, count, true, compact);
        // The large layout's width threshold grows with the font scale, clamped to 1.0 to 1.25. A
        // scale of 1.3 gives 280 × 1.25 = 350 dp, and a scale of 0.85 stays at 280 dp. The height
        // threshold is fixed at 110 dp.
        float largeWidthDp = 280f * kotlin.ranges.RangesKt.coerceIn(context.getResources().getConfiguration().fontScale, 1.0f, 1.25f);
        float largeHeightDp = 110f;
        if (Build.VERSION.SDK_INT >= 31) {
            // From API 31 one set of views keyed by size covers every widget: the zero-size entry
            // covers anything smaller than the large threshold. The method returns early so the
            // per-widget path below is not also run.
            RemoteViews widgetViews = ResponsiveViews.build(kotlin.collections.MapsKt.toMap(new Pair[]{
                    new Pair(new SizeF(0.0f, 0.0f), smallViews),
                    new Pair(new SizeF(largeWidthDp, largeHeightDp), largeViews)
            }));
            for (int widgetId : widgetIds) {
                manager.updateAppWidget(widgetId, widgetViews);
            }
            return;
        }
        // Before API 31 each widget is measured by its minimum width and height options. For
        // example, at font scale 1, a 300 × 120 dp widget gets the large layout, and a 300 × 100
        // dp one gets the small layout.
        for (int widgetId : widgetIds) {
            android.os.Bundle options = manager.getAppWidgetOptions(widgetId);
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            manager.updateAppWidget(widgetId, minWidth >= largeWidthDp && minHeight >= largeHeightDp ? largeViews : smallViews);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        // from API 31 the responsive layouts pick their size themselves
        if (Build.VERSION.SDK_INT < 31) {
            int[] widgetIds = {appWidgetId};
            // Re-reads the same "HomeWidgetPreferences" store and redraws only the widget whose
            // size changed.
            SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            refreshWidgets(context, appWidgetManager, widgetIds, sharedPreferences);
        }
    }
}
