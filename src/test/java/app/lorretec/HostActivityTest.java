/*
 * Exercises MainActivity through its messenger with a fake document tree. The Docs provider maps a
 * tree URI onto a cache folder, so folder backup calls write, list and read real files, and Reply
 * collects each answer. Before each test, start saves "teal" as the icon, launches MainActivity
 * with a view link, and registers Docs under the "docs" authority. call waits for the plug-in's
 * executor and then the main looper before reading the answer. pick plays a folder picker result
 * back into the activity.
 */
package app.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import channel.ChannelCall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reply.ChannelReply;

/** MainActivity's launch theme, link rewrite and folder pick, the launcher aliases, and the two channels. */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    /** A document tree over one local folder, as DocumentsContract reaches it: "root" is the folder, a file's id its name. */
    public static class Docs extends ContentProvider {
        /**
         * Shared by every Docs instance and set in start. file and query read it on each call, so
         * it must be set before any request reaches the provider.
         */
        static File dir;

        /**
         * Maps a document id to a file: "root" is the folder itself, and any other id names a file
         * inside it. For example, "snap.json" resolves to dir/snap.json.
         */
        static File file(String id) { return id.equals("root") ? dir : new File(dir, id); }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file named by the document id in the requested mode, such as "r" or "w",
            // as converted by parseMode.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * A URI ending in "children" lists every file in the folder, and any other URI describes
         * the single document it names. Each row uses the file name as both id and display name
         * and reports every document as JSON. MatrixCursor keeps only the columns in the
         * projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean children = uri.getLastPathSegment().equals("children");
            for (File f : children ? dir.listFiles() : new File[]{file(DocumentsContract.getDocumentId(uri))}) {
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, f.getName()).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_LAST_MODIFIED, f.lastModified()).add(Document.COLUMN_MIME_TYPE, "application/json");
            }
            return cursor;
        }

        /**
         * Handles the create and rename requests that DocumentsContract sends as provider calls.
         * "android:createDocument" makes an empty file named by the display name, and any other
         * method renames the document to that name. On success the reply carries the new
         * document's URI under the same tree; otherwise the bundle comes back empty.
         */
        @Override public Bundle call(String method, String arg, Bundle in) {
            Uri uri = in.getParcelable("uri", Uri.class);
            String name = in.getString(Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            try {
                if (method.equals("android:createDocument") ? file(name).createNewFile()
                        : file(DocumentsContract.getDocumentId(uri)).renameTo(file(name))) {
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, name));
                }
            } catch (IOException e) {
                // The call signature cannot throw IOException, so an I/O error is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return out;
        }
    }

    /**
     * Records every answer in arrival order. An error is kept as "error " plus its code, so tests
     * compare against strings such as "error folder".
     */
    static class Reply implements ChannelReply {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object result) { got.add(result); }
        @Override public void error(String code, String message, Object details) { got.add("error " + code); }
        @Override public void notImplemented() { got.add("notImplemented"); }
    }

    /**
     * A tree URI over the "docs" authority with "root" as its root document. Its string form is
     * the folder handle passed on the channel.
     */
    final Uri tree = DocumentsContract.buildTreeDocumentUri("docs", "root");
    MainActivity activity;

    @Before
    public void start() {
        // commit writes the teal choice at once, before MainActivity is built, so the launch theme
        // can pick it up.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("icon", "teal").commit();
        // Launched with a VIEW intent on an https link, which the first test expects to find
        // rewritten to the widget launch action.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/s?t=1"))).setup().get();
        // The folder lives in the activity's cache directory and is created before the provider is
        // registered.
        Docs.dir = new File(activity.getCacheDir(), "tree");
        Docs.dir.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = "docs";
        Robolectric.buildContentProvider(Docs.class).create(info);
    }

    /**
     * Sends one channel call and then waits for an empty task submitted to the plug-in's executor
     * after the call's work. It then idles the main looper so a reply posted back there is
     * delivered, and returns the first answer received.
     */
    Object call(String channel, String method, Map<String, ?> args) throws Exception {
        Reply reply = new Reply();
        activity.messenger.call(channel, new ChannelCall(method, args), reply);
        ((ExecutorService) activity.documentPicker.executor).submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply.got.get(0);
    }

    /**
     * Starts a pick, takes the folder picker intent the activity launched for a result, and feeds
     * back the given result code and data. The answer is read straight after, without idling the
     * looper.
     */
    Object pick(int resultCode, Intent data) {
        Reply reply = new Reply();
        activity.messenger.call("app.lorretec/folder_backup", new ChannelCall("pick", null), reply);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        return reply.got.get(0);
    }

    @Test
    public void startsThemedRedirectsAndServesBothChannels() throws Exception {
        // The launch theme follows the "teal" icon saved in start.
        assertEquals(R.style.LaunchTheme_Teal, (int) shadowOf(activity).callGetThemeResId());
        assertEquals("es.antonborri.home_widget.action.LAUNCH", activity.getIntent().getAction());

        // A launcher alias only forwards to MainActivity and then finishes itself.
        LauncherTeal launcher = Robolectric.buildActivity(LauncherTeal.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        String folder = tree.toString();
        // writeSnapshot answers true and leaves one file in the cache folder, which listSnapshots
        // then returns as a single entry.
        assertEquals(true, call("app.lorretec/folder_backup", "writeSnapshot", Map.of("folder", folder, "json", "{\"n\":1}")));
        List<Map<String, ?>> list = (List<Map<String, ?>>) call("app.lorretec/folder_backup", "listSnapshots", Map.of("folder", folder));
        assertEquals(1, list.size());
        // read takes that entry's id as its file argument and returns the JSON that was written.
        assertEquals("{\"n\":1}", call("app.lorretec/folder_backup", "read", Map.of("folder", folder, "file", list.get(0).get("id"))));
    }

    /**
     * Names of the app's activities that currently answer the launcher MAIN intent. A disabled
     * launcher alias drops out of this list.
     */
    List<String> launchers() {
        List<String> names = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void iconHasOneLauncherEntryAmberFirst() throws Exception {
        // Only the amber launcher starts out enabled, and getState reports amber even though start
        // saved teal. The state comes from the launchers' enabled settings, not from the saved
        // choice.
        assertEquals(List.of(LauncherAmber.class.getName()), launchers());
        assertEquals(Map.of("icon", "amber"), call("app.lorretec/app_icon", "getState", null));
        // setIcon enables the violet launcher, disables the others and replies with the new state.
        assertEquals(Map.of("icon", "violet"), call("app.lorretec/app_icon", "setIcon", Map.of("icon", "violet")));
        assertEquals(List.of(LauncherViolet.class.getName()), launchers());
        assertEquals(Map.of("icon", "violet"), call("app.lorretec/app_icon", "getState", null));
        // A fresh MainActivity takes its launch theme from the violet choice that setIcon saved.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.style.LaunchTheme_Violet, (int) shadowOf(next).callGetThemeResId());
        // A name outside the icon list, such as "default", is answered with the invalid_icon error
        // code.
        assertEquals("error invalid_icon", call("app.lorretec/app_icon", "setIcon", Map.of("icon", "default")));
    }

    @Test
    public void folderPickAnswersHandleAndLabelElseNullOrFolderError() {
        // A picked tree granted read and write answers with its URI string as the handle and
        // "tree", the folder's name, as the label. A cancelled pick answers null. A tree granted
        // read only answers with the folder error.
        int read = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(Map.of("handle", tree.toString(), "label", "tree"),
                pick(Activity.RESULT_OK, new Intent().setData(tree).addFlags(read | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)));
        assertNull(pick(Activity.RESULT_CANCELED, null));
        assertEquals("error folder", pick(Activity.RESULT_OK, new Intent().setData(tree).addFlags(read)));
    }
}
