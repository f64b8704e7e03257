/*
 * Checks the Today widget's complete-and-undo cycle and its six-second undo window. placeWidget
 * saves a today_snapshot dated today, places the widget and reports a height of 400 so every row
 * draws. tap replays a view's PendingIntent through TodayWidgetActionReceiver and idles the main
 * looper. Pending actions are read back from HomeWidgetPreferences through WidgetStateStore.
 */
package app.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.LocalDate;

import app.lorretec.widget.WidgetStateStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class TodayWidgetTest {
    /**
     * Two items, a "Alpha" and b "Beta", written as array contents without brackets; placeWidget
     * wraps them in the items array.
     */
    private static final String TWO_ITEMS = "{\"id\":\"a\",\"title\":\"Alpha\"},{\"id\":\"b\",\"title\":\"Beta\"}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    private void tap(View view) {
        new TodayWidgetActionReceiver().onReceive(context,
                shadowOf((PendingIntent) view.getTag(com.android.internal.R.id.pending_intent_tag)).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int placeWidget(String items) {
        // The snapshot's day is LocalDate.now(), so it is dated today.
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("today_snapshot",
                "{\"day\":\"" + LocalDate.now() + "\",\"items\":[" + items + "]}").apply();
        int id = widgets.createWidget(TodayWidgetProvider.class, R.layout.widget_today);
        Bundle tall = new Bundle();
        tall.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 400);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, tall);
        widgets.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), id, tall);
        return id;
    }

    private ViewGroup rows(int id) {
        return widgets.getViewFor(id).findViewById(R.id.widget_rows);
    }

    /**
     * widget_top is the undo bar, and its visibility shows whether undo is on offer; tapping it
     * performs the undo.
     */
    private int undoBar(int id) {
        return widgets.getViewFor(id).findViewById(R.id.widget_top).getVisibility();
    }

    @Test
    public void completeHidesBehindUndoAndUndoRestores() {
        int id = placeWidget(TWO_ITEMS);
        assertEquals(2, rows(id).getChildCount());
        assertEquals(View.GONE, undoBar(id));

        // Marking the first row done hides it and shows the undo bar.
        tap(rows(id).getChildAt(0).findViewById(R.id.row_mark));
        assertEquals(1, rows(id).getChildCount());
        assertEquals(View.VISIBLE, undoBar(id));

        // Tapping the bar restores both rows and hides the bar again.
        tap(widgets.getViewFor(id).findViewById(R.id.widget_top));
        assertEquals(2, rows(id).getChildCount());
        assertEquals(View.GONE, undoBar(id));
    }

    @Test
    public void undoWindowClosesAfterSixSecondsAndRefreshRedraws() throws Exception {
        int id = placeWidget(TWO_ITEMS);
        tap(rows(id).getChildAt(0).findViewById(R.id.row_mark));
        SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", 0);
        // The recorded action carries "at" and "expires" times, and expires minus at is 6000 ms,
        // the undo window.
        JSONObject action = (JSONObject) WidgetStateStore.readTodayActions(prefs).get(0);
        long expires = action.getLong("expires");
        assertEquals(6000, expires - action.getLong("at"));
        // An undo stamped exactly at the expiry time is not recorded, since the action still has
        // no undoAt afterwards. The window therefore excludes its end.
        WidgetStateStore.TODAY_LOCK.recordUndoAt(prefs, "a", action.getString("token"), expires);
        assertFalse(((JSONObject) WidgetStateStore.readTodayActions(prefs).get(0)).has("undoAt"));

        // An empty snapshot followed by the REFRESH_TODAY broadcast redraws the widget with no
        // rows.
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("today_snapshot",
                "{\"day\":\"" + LocalDate.now() + "\",\"items\":[]}").apply();
        new TodayWidgetActionReceiver().onReceive(context, new Intent("app.lorretec.action.REFRESH_TODAY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(id).getChildCount());
    }
}
