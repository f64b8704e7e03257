/*
 * Host activity that applies a launch theme matching the saved icon setting, and rewrites
 * qualifying VIEW intents to the launch action before the host processes them. It answers a
 * pending folder-picker call with the chosen tree URI and its display label. A weak static
 * reference tracks the live instance without keeping it alive.
 */
package app.lorretec;


import channel.MethodChannel;
import channel.MethodResult;

import engine.HostActivity;

import engine.PluginHelper;

import splash.SplashScreen;
import splash.SplashScreenApi31;

import app.lorretec.widget.ChannelDispatcher;
import app.lorretec.widget.FolderBackupPlugin;
import app.lorretec.widget.SettingsLookup;
import app.lorretec.widget.WidgetBridge;

import app.lorretec.icon.AppIconController;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;

import kotlin.Pair;


import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;


public final class MainActivity extends HostActivity {
    /**
     * Weak, so a destroyed activity can still be collected. onDestroy clears it only when it still
     * points at that instance.
     */
    public static WeakReference<MainActivity> instance = new WeakReference(null);
    public PluginHelper helper;
    public FolderBackupPlugin documentPicker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The "icon" setting picks one of seven colour launch themes. Any other value, including a
        // missing one, gives the default theme. setTheme must run before super.onCreate so that
        // the theme is in place when the host builds its views.
        Object icon = new SettingsLookup(this).readSettings().get("icon");
        setTheme(Intrinsics.areEqual(icon, "amber") ? R.style.LaunchTheme_Amber
                : Intrinsics.areEqual(icon, "blue") ? R.style.LaunchTheme_Blue
                : Intrinsics.areEqual(icon, "cyan") ? R.style.LaunchTheme_Cyan
                : Intrinsics.areEqual(icon, "teal") ? R.style.LaunchTheme_Teal
                : Intrinsics.areEqual(icon, "green") ? R.style.LaunchTheme_Green
                : Intrinsics.areEqual(icon, "violet") ? R.style.LaunchTheme_Violet
                : Intrinsics.areEqual(icon, "rose") ? R.style.LaunchTheme_Rose
                : R.style.LaunchTheme_Default);
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenApi31(this) : new SplashScreen(this)).install();
        // The intent is rewritten before super.onCreate so the host reads the launch action rather
        // than the original VIEW action.
        redirectLaunchIntent(getIntent());
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        documentPicker = new FolderBackupPlugin(this, messenger);
        new MethodChannel(messenger, "app.lorretec/app_icon").setMethodCallHandler(new ChannelDispatcher(new AppIconController(this), this, 0));
        WidgetBridge.registerWidgetChannel(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Same order as in onCreate: rewrite first, then store the intent and hand it to the host.
        redirectLaunchIntent(intent);
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        FolderBackupPlugin picker = documentPicker;
        Activity activity = picker == null ? null : (Activity) picker.activity;
        // Only request code 54092 with a documentPicker present is handled here. Every other
        // result goes to the host.
        if (picker == null || requestCode != 54092) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        MethodResult pending = (MethodResult) picker.pendingResult;
        if (pending == null) {
            return;
        }
        // The pending call is cleared before it is answered, so a repeated result finds null and
        // cannot answer it twice.
        picker.pendingResult = null;

        Uri treeUri = data != null ? data.getData() : null;
        // A cancelled pick or a missing URI is reported as a successful null result, not as an
        // error.
        if (resultCode != Activity.RESULT_OK || treeUri == null) {
            pending.success(null);
            return;
        }

        try {
            int permissions = data.getFlags();
            // Keeps only the read and write grant bits from the returned flags. Write access is
            // required, and the thrown exception becomes an error reply under the code "folder".
            int mode = permissions & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if ((mode & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Taking a persistable grant keeps access to the tree after the app restarts.
            activity.getContentResolver().takePersistableUriPermission(treeUri, mode);

            Uri folderUri = DocumentsContract.buildDocumentUriUsingTree(
                    treeUri,
                    DocumentsContract.getTreeDocumentId(treeUri));
            String label;
            try (android.database.Cursor cursor = activity.getContentResolver()
                    .query(folderUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
                // The display name of the tree's root document serves as the label. When the query
                // yields no row or no name, the tree document id is used instead.
                label = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
            if (label == null) {
                label = DocumentsContract.getTreeDocumentId(treeUri);
            }
            pending.success(kotlin.collections.MapsKt.toMap(new Pair[]{
                    new Pair("handle", treeUri.toString()),
                    new Pair("label", label)
            }));
        } catch (Exception exc) {
            pending.error("folder", exc.getMessage(), null);
        }
    }

    @Override
    public final void onDestroy() {
        // A newer MainActivity may already have replaced the reference, and that newer reference
        // must survive this instance's destruction.
        if (instance.get() == this) {
            instance.clear();
        }
        super.onDestroy();
    }

    public static void redirectLaunchIntent(Intent intent) {
        if (!Intrinsics.areEqual(intent == null ? null : intent.getAction(), Intent.ACTION_VIEW)) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        boolean sendLink = kotlin.text.StringsKt.equals(data.getScheme(), "https", true)
                && (kotlin.text.StringsKt.equals(data.getHost(), "links.example", true)
                || kotlin.text.StringsKt.equals(data.getHost(), "www.links.example", true))
                && Intrinsics.areEqual(data.getPath(), "/s");
        if (!Intrinsics.areEqual(data.getScheme(), "lorretec") && !sendLink) {
            return;
        }
        intent.setAction("es.antonborri.home_widget.action.LAUNCH");
    }
}
