/*
 * Job that redraws the inbox list widgets and then schedules itself again. It stops rescheduling
 * once no such widget exists.
 */
package app.lorretec;

import app.lorretec.widget.WidgetIntents;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import app.lorretec.widget2.WidgetUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InboxFontScaleJob extends JobService {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        Intrinsics.checkNotNullParameter(params, "params");
        ComponentName inboxListWidget = new ComponentName(this, InboxListWidgetProvider.class);
        int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(inboxListWidget);
        Intrinsics.checkNotNullExpressionValue(widgetIds, "getAppWidgetIds(...)");
        if (widgetIds.length == 0) {
            return false;
        }
        WidgetUtils.refreshInboxListWidget(this);
        WidgetIntents.scheduleFontScaleJob(this);
        // false tells the system the work is already finished, because the refresh above runs
        // synchronously inside this call.
        return false;
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before finishing.
     */
    @Override
    public final boolean onStopJob(JobParameters params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return true;
    }
}
