/*
 * Places the Inbox count and list widgets over a two-item snapshot saved in HomeWidgetPreferences,
 * then checks what they draw and how taps change it. A tap is replayed by reading the
 * PendingIntent a view carries, handing its saved intent to InboxListActionReceiver, and idling
 * the main looper so the redraw lands. The second test runs the font-scale job by hand. It checks
 * that the job redraws the list from a new empty snapshot and schedules itself again, and that an
 * action with the wrong token is refused.
 */
package app.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lorretec.widget.WidgetStateStore;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class InboxWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * A version 1 snapshot with count 2 and items a "Alpha" and b "Beta". apply suffices because
     * reads in the same process see the change at once.
     */
    private void storeInbox() {
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit()
                .putString("inbox_snapshot", "{\"v\":1,\"count\":2,\"items\":[{\"id\":\"a\",\"title\":\"Alpha\"},{\"id\":\"b\",\"title\":\"Beta\"}]}")
                .apply();
    }

    private ViewGroup rows(int listId) {
        return widgets.getViewFor(listId).findViewById(R.id.inbox_rows);
    }

    /**
     * A RemoteViews click target keeps its PendingIntent under the pending_intent_tag view tag
     * once inflated.
     */
    static void tap(Context context, View view) throws Exception {
        Intent tap = shadowOf((PendingIntent) view.getTag(com.android.internal.R.id.pending_intent_tag)).getSavedIntent();
        new InboxListActionReceiver().onReceive(context, tap);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoItemsShowAndTapsApply() throws Exception {
        storeInbox();
        int countId = widgets.createWidget(LorretecInboxWidgetProvider.class, R.layout.widget_inbox);
        int listId = widgets.createWidget(InboxListWidgetProvider.class, R.layout.widget_inbox_list);
        // A minimum height of 300 lets the list show both rows. The option is stored on the
        // manager, and the provider's callback is then called by hand so it redraws at that
        // height.
        Bundle tall = new Bundle();
        tall.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 300);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(listId, tall);
        widgets.getAppWidgetProviderFor(listId).onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), listId, tall);
        // The count widget shows the snapshot's count, 2.
        assertEquals("2", ((TextView) widgets.getViewFor(countId).findViewById(R.id.inbox_widget_count)).getText().toString());
        assertEquals(2, rows(listId).getChildCount());
        // Tapping the first row's action hides that item and leaves one row; tapping undo then
        // brings it back.
        tap(context, rows(listId).getChildAt(0).findViewById(R.id.inbox_row_action));
        assertEquals(1, rows(listId).getChildCount());
        tap(context, widgets.getViewFor(listId).findViewById(R.id.inbox_undo));
        assertEquals(2, rows(listId).getChildCount());
    }

    @Test
    public void fontScaleJobRedrawsAndReschedulesAndWrongTokenIsRefused() throws Exception {
        storeInbox();
        int listId = widgets.createWidget(InboxListWidgetProvider.class, R.layout.widget_inbox_list);
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // Placing the list widget scheduled the font-scale job under id 5528065. The job is
        // cancelled here so the test can see that running it schedules it again.
        assertNotNull(jobs.getPendingJob(5528065));
        jobs.cancel(5528065);
        // An emptied snapshot means a redraw from the job shows no rows.
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit()
                .putString("inbox_snapshot", "{\"v\":1,\"count\":0,\"items\":[]}").apply();
        JobParameters params = null;
        // Picks the 13-parameter JobParameters constructor by reflection and passes 5528065 among
        // otherwise empty arguments.
        for (Constructor<?> constructor : JobParameters.class.getConstructors()) {
            if (constructor.getParameterCount() == 13) {
                params = (JobParameters) constructor.newInstance(null, "", 5528065, null, null, null, 0, false, false, false, null, null, null);
            }
        }
        // onStartJob returns false, so its work is done by the time it returns. Afterwards the job
        // is pending again and the list has been redrawn empty.
        assertFalse(Robolectric.setupService(InboxFontScaleJob.class).onStartJob(params));
        assertNotNull(jobs.getPendingJob(5528065));
        assertEquals(0, rows(listId).getChildCount());

        // recordInboxAction for item a with a token that was never issued returns false.
        assertFalse(WidgetStateStore.recordInboxAction(context, "a", "not-the-token"));
    }
}
