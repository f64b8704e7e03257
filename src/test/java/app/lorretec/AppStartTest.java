/*
 * Brings MainActivity up under Robolectric. It checks that the running activity is the one held in
 * MainActivity.instance, and that its messenger holds handlers for both the folder backup channel
 * and the app icon channel.
 */
package app.lorretec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does: MainActivity from the manifest, through resume. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityComesUp() {
        // setup runs create, start and resume in turn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.instance.get());
        assertNotNull(activity.messenger.handlers.get("app.lorretec/folder_backup"));
        assertNotNull(activity.messenger.handlers.get("app.lorretec/app_icon"));
    }
}
