/* Opens the app from the Inbox widget and schedules the list widget's font-scale job. */
package app.lorretec.widget;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.lorretec.InboxFontScaleJob;
import app.lorretec.MainActivity;

public final class WidgetIntents {
    private WidgetIntents() {
    }

    public static PendingIntent openAppIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Job 5528065 runs when the font scale setting changes, so the list widget is redrawn at the new size.
    public static void scheduleFontScaleJob(Context context) {
        JobInfo job = new JobInfo.Builder(5528065, new ComponentName(context, InboxFontScaleJob.class))
                .addTriggerContentUri(new JobInfo.TriggerContentUri(Settings.System.getUriFor(Settings.System.FONT_SCALE), 0))
                .build();
        context.getSystemService(JobScheduler.class).schedule(job);
    }
}
