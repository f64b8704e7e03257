/*
 * Exercises the app.lorretec/widgets channel end to end under Robolectric. The test first builds
 * widget state the way a user would: two texts saved through the capture activity, and one tap on
 * a list widget's row action over a stored one-item Inbox snapshot. It then sends calls through
 * the host activity's messenger. These calls export each queue, acknowledge one capture by its
 * receipt and save new snapshots, and the test reads the list widget's rows back to check the
 * result. The call helper needs host to be set first, which the test does on its first line.
 */
package app.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import channel.ChannelCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The app's calls on app.lorretec/widgets: export and acknowledge the widgets' queues, save a new Inbox snapshot. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsChannelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private MainActivity host;

    /**
     * Each call gets a fresh Reply, so index 0 is this call's answer. Idling the main looper first
     * lets work queued there run before the answer is read. Going by the assertions below,
     * notImplemented and errors are recorded as strings.
     */
    private Object call(String method, Map<String, ?> args) {
        HostActivityTest.Reply reply = new HostActivityTest.Reply();
        host.messenger.call("app.lorretec/widgets", new ChannelCall(method, args), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply.got.get(0);
    }

    /**
     * Looked up on each use rather than kept, so reads made after a snapshot save see the rows as
     * they are then.
     */
    private ViewGroup rows(int listId) {
        return widgets.getViewFor(listId).findViewById(R.id.inbox_rows);
    }

    @Test
    public void appExportsAcknowledgesAndSavesSnapshot() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String text : new String[]{"buy milk", "call Ann"}) {
            WidgetCaptureActivity capture = Robolectric.buildActivity(WidgetCaptureActivity.class).setup().get();
            ((EditText) capture.findViewById(R.id.capture_input)).setText(text);
            capture.findViewById(R.id.capture_save).performClick();
        }
        context.getSharedPreferences("HomeWidgetPreferences", 0).edit()
                .putString("inbox_snapshot", "{\"v\":1,\"count\":1,\"items\":[{\"id\":\"a\",\"title\":\"Alpha\"}]}").apply();
        int listId = widgets.createWidget(InboxListWidgetProvider.class, R.layout.widget_inbox_list);
        // The height of 300 is both stored on the manager and handed to the provider's options
        // callback by hand. Row index 2 must exist for the tap below.
        Bundle tall = new Bundle();
        tall.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 300);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(listId, tall);
        widgets.getAppWidgetProviderFor(listId).onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), listId, tall);
        // Rows list pending captures first and then snapshot items, so index 2 is Alpha. Tapping
        // its action queues the action with id "a" that is checked below.
        InboxWidgetTest.tap(context, rows(listId).getChildAt(2).findViewById(R.id.inbox_row_action));

        JSONArray captures = new JSONArray((String) call("exportPendingState", Map.of("queue", "inbox_captures")));
        assertEquals(2, captures.length());
        assertEquals("a", new JSONArray((String) call("exportPendingState", Map.of("queue", "inbox_actions"))).getJSONObject(0).getString("id"));
        // An unknown queue name exports an empty array rather than failing.
        assertEquals("[]", call("exportPendingState", Map.of("queue", "elsewhere")));

        String first = captures.getJSONObject(0).getString("receipt");
        // Acknowledging the first receipt returns null and drops only that capture, which leaves
        // "call Ann" as the one pending text.
        assertNull(call("applyPendingChanges", Map.of("queue", "inbox_captures", "receipts", List.of(first), "tokens", List.of())));
        captures = new JSONArray((String) call("exportPendingState", Map.of("queue", "inbox_captures")));
        assertEquals(1, captures.length());
        assertEquals("call Ann", captures.getJSONObject(0).getString("text"));

        JSONObject snapshot = new JSONObject("{\"v\":1,\"count\":2,\"items\":[{\"id\":\"b\",\"title\":\"Beta\"},{\"id\":\"c\",\"title\":\"Gamma\"}]}");
        // A snapshot that does not list the applied receipt is refused with false. Once
        // appliedCaptureReceipts holds that receipt, the same save returns true and the widget's
        // rows change.
        assertEquals(false, call("saveInboxSnapshot", Map.of("snapshot", snapshot.toString())));
        snapshot.put("appliedCaptureReceipts", new JSONArray().put(first));
        assertEquals(true, call("saveInboxSnapshot", Map.of("snapshot", snapshot.toString())));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(listId).getChildCount(); i++) {
            titles.add(((TextView) rows(listId).getChildAt(i).findViewById(R.id.inbox_row_title)).getText().toString());
        }
        // The still-pending capture stays above the new items, and Alpha is gone.
        assertEquals(List.of("call Ann", "Beta", "Gamma"), titles);
        assertEquals("notImplemented", call("clear", null));
        // Unparseable snapshot JSON comes back as an error answer, not as a thrown exception.
        assertEquals("error widgets", call("saveInboxSnapshot", Map.of("snapshot", "{")));
    }
}
