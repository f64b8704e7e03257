/*
 * Drives capture from end to end under Robolectric. Text typed into WidgetCaptureActivity is saved
 * to inbox_captures.json in the no-backup files directory, and blank text is refused. A capture
 * file that fails to parse keeps the activity open with an error. The quick settings tile labels
 * itself and launches capture through the capture link. The tests share the application context
 * and read the capture file back through WidgetStateStore.
 */
package app.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Button;
import android.widget.EditText;

import app.lorretec.widget.WidgetStateStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh activity through resume and fills its input, so every save in a
     * test runs on its own activity.
     */
    private WidgetCaptureActivity type(String text) {
        WidgetCaptureActivity activity = Robolectric.buildActivity(WidgetCaptureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.capture_input)).setText(text);
        return activity;
    }

    private Button save(WidgetCaptureActivity activity) {
        return activity.findViewById(R.id.capture_save);
    }

    @Test
    public void twoCapturesLandInOrderAndBlankIsRefused() throws Exception {
        // A resumed MainActivity is created first because the final check reads its messenger's
        // sent list for the queueChanged notice.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With only spaces, the save button starts disabled, a click on it does nothing and the
        // activity stays open.
        WidgetCaptureActivity blank = type("   ");
        assertFalse(save(blank).isEnabled());
        save(blank).performClick();
        assertFalse(blank.isFinishing());

        // The first text has spaces on both sides and is read back as "buy milk", so saving trims
        // the text.
        for (String text : new String[]{" buy milk ", "call Ann"}) {
            WidgetCaptureActivity activity = type(text);
            assertTrue(save(activity).performClick());
            assertTrue(activity.isFinishing());
        }
        // Runs the work that the saves posted to the main thread before the file and the messenger
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray captures = WidgetStateStore.readCaptureFile(new File(context.getNoBackupFilesDir(), "inbox_captures.json"));
        // Two entries appear in typing order, and the blank attempt added none.
        assertEquals(2, captures.length());
        assertEquals("buy milk", captures.getJSONObject(0).getString("text"));
        assertEquals("call Ann", captures.getJSONObject(1).getString("text"));
        assertTrue(host.messenger.sent.contains("app.lorretec/widgets/queueChanged"));
    }

    @Test
    public void failedSaveShowsErrorAndStays() throws Exception {
        // An unparsable capture file makes the save fail: the input then shows the capture error
        // string and the activity is not finished.
        Files.writeString(new File(context.getNoBackupFilesDir(), "inbox_captures.json").toPath(), "{broken");
        WidgetCaptureActivity activity = type("text");
        save(activity).performClick();
        assertEquals(context.getString(R.string.widget_capture_error), ((EditText) activity.findViewById(R.id.capture_input)).getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tileLabelsItselfAndLaunchesCapture() throws Exception {
        CaptureTileService service = Robolectric.setupService(CaptureTileService.class);
        // onStartListening sets the tile's label to the capture title and leaves the tile
        // inactive.
        service.onStartListening();
        Tile tile = service.getQsTile();
        assertEquals(context.getString(R.string.widget_capture_title), tile.getLabel().toString());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        PendingIntent[] launched = new PendingIntent[1];
        // TileService starts activities through its mService field, reached here by reflection. A
        // proxy implementing IQSService is put there and records the PendingIntent passed as the
        // second argument of startActivity.
        Class<?> qs = Class.forName("android.service.quicksettings.IQSService");
        Field field = TileService.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(service, Proxy.newProxyInstance(qs.getClassLoader(), new Class<?>[]{qs}, (proxy, method, args) -> {
            if (method.getName().equals("startActivity")) launched[0] = (PendingIntent) args[1];
            return null;
        }));
        // Marking the device locked sends the click down its locked path, and the launch is still
        // expected to arrive.
        shadowOf(service).setLocked(true);
        service.onClick();
        Intent started = shadowOf(launched[0]).getSavedIntent();
        assertEquals("lorretec://capture", started.getDataString());
        assertEquals("es.antonborri.home_widget.action.LAUNCH", started.getAction());
    }
}
