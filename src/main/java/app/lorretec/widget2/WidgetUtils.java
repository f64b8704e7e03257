/*
 * Static helpers behind the home-screen Inbox and Today widgets, plus general JSON, enum-code,
 * file, permission and platform-version helpers. saveInboxSnapshot stores the snapshot in
 * SharedPreferences, clears the cached Refill and calls refreshWidgets. That leads to
 * refreshInboxListWidget, updateInboxWidgets and loadInboxState. loadInboxState merges the stored
 * rows with pending capture files and recent actions, and may load a further page.
 * updateInboxWidgets renders RemoteViews for each widget size through buildInboxItemViews and
 * fitsInWidget, then schedules a refresh at the next action expiry. Shared state is held in
 * InboxListWidgetProvider.cachedRefill, listRefresher and mainHandler, and in the
 * WidgetStateStore locks.
 */
package app.lorretec.widget2;

import futures.Formatter;
import futures.Listener;
import futures.Owner;
import futures.Waiter;

import app.lorretec.R;
import app.lorretec.widget.SqlIdQuoter;
import app.lorretec.widget.WidgetBridge;
import app.lorretec.widget.WidgetIntents;


import sdk.SdkExtensions;

import window.WindowCompatHelper;

import capture.CaptureEntry;
import capture.CaptureList;

import display.RoundedCornerInfo;

import edge.EdgeEffectApi31;

import loader.Executor;

import mapping.IntMapper;

import picker.PickImagesRequest;

import keys.NamedKey;

import app.lorretec.widget.BackgroundTask;
import app.lorretec.widget.CorruptionHandler;
import app.lorretec.widget.Feedback;
import app.lorretec.widget.TodayFeedback;
import app.lorretec.widget.FieldComparator;
import app.lorretec.widget.InboxSnapshot;
import app.lorretec.widget.PendingRow;
import app.lorretec.widget.QueueRow;
import app.lorretec.widget.Refill;
import app.lorretec.widget.ResponsiveViews;
import app.lorretec.widget.RowsSnapshot;
import app.lorretec.widget.WidgetSizeRenderer;
import app.lorretec.widget.WidgetStateStore;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.Process;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.RoundedCorner;
import android.view.View;
import android.view.Window;
import android.widget.EdgeEffect;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.lorretec.LorretecInboxWidgetProvider;
import app.lorretec.InboxListActionReceiver;
import app.lorretec.InboxListWidgetProvider;

import kotlin.jvm.internal.Intrinsics;

import collections.BaseCollection;
import kotlin.collections.CollectionsKt;


import compat.AddSuppressedMethod;




import result.FailureCheck;


import version.AndroidVersion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers here need no instance and do not call any of the abstract members declared at
 * the end of the class; those members are left for subclasses to implement.
 */
public abstract class WidgetUtils {
    public static boolean enabled;
    public static SharedState sharedState;

    /**
     * Reads a required field and parses it into a Uri. A missing field fails inside
     * JSONObject.getString with a JSONException. A null string is reported separately, with a
     * message naming the field.
     */
    public static Uri getUri(JSONObject jsonObject, String fieldName) throws JSONException {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        String string = jsonObject.getString(fieldName);
        if (string != null) {
            return Uri.parse(string);
        }
        throw new JSONException("field \"" + fieldName + "\" is mapped to a null value");
    }

    /**
     * Differs from getUri only for an absent field, which yields null instead of an exception; a
     * present field is parsed the same way.
     */
    public static Uri optUri(JSONObject jsonObject, String fieldName) throws JSONException {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        if (!jsonObject.has(fieldName)) {
            return null;
        }
        String string = jsonObject.getString(fieldName);
        if (string != null) {
            return Uri.parse(string);
        }
        throw new JSONException("field \"" + fieldName + "\" is mapped to a null value");
    }

    /**
     * Maps the incoming codes to the target codes: 0 becomes 1 and 1 becomes 2. Any other input
     * throws IllegalArgumentException, so callers must pass only those two values.
     */
    public static int toBackoffPolicy(int intValue) {
        if (intValue != 0) {
            if (intValue == 1) {
                return 2;
            }
            throw new IllegalArgumentException("Could not convert " + intValue + " to BackoffPolicy");
        }
        return 1;
    }

    /**
     * Shifts each code up by one: 0 to 4 become 1 to 5. Code 5 becomes 6 only on API 30 and newer.
     * On older releases code 5 falls through to the exception, as does any value outside 0 to 5.
     */
    public static int toNetworkType(int intValue) {
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        if (intValue != 4) {
                            if (Build.VERSION.SDK_INT >= 30 && intValue == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException("Could not convert " + intValue + " to NetworkType");
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Same two-value mapping as toBackoffPolicy: 0 gives 1, 1 gives 2, and anything else throws.
     */
    public static int toOutOfQuotaPolicy(int intValue) {
        if (intValue != 0) {
            if (intValue == 1) {
                return 2;
            }
            throw new IllegalArgumentException("Could not convert " + intValue + " to OutOfQuotaPolicy");
        }
        return 1;
    }

    /**
     * Adds one to each code in the range 0 to 5, so 3 becomes 4 and 5 becomes 6. Values outside
     * that range throw with a message naming State.
     */
    public static int toWorkState(int intValue) {
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        if (intValue != 4) {
                            if (intValue == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException("Could not convert " + intValue + " to State");
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Joins scopes with single spaces, dropping repeats while keeping first-seen order: ["read",
     * "write", "read"] gives "read write". A null iterable or one with no elements returns null,
     * never an empty string. A null or empty scope fails checkArgument before anything is joined.
     */
    public static String joinScopes(Iterable iterable) {
        if (iterable != null) {
            Set<String> set = new LinkedHashSet<>();
            for (String scope : (Iterable<String>) iterable) {
                if (TextUtils.isEmpty(scope)) throw new IllegalArgumentException("individual scopes cannot be null or empty");
                set.add(scope);
            }
            if (!set.isEmpty()) {
                return TextUtils.join(" ", set);
            }
        }
        return null;
    }

    /**
     * Builds either one layout or a landscape/portrait pair from the widget option bundle. Missing
     * bounds default to 250 by 180, and each max falls back to its min.
     */
    public static RemoteViews buildResponsiveViews(Bundle bundle, Function1 viewFactory) {
        int minHeight = bundle.getInt("appWidgetMinHeight", 180);
        int maxHeight = bundle.getInt("appWidgetMaxHeight", minHeight);
        int minWidth = bundle.getInt("appWidgetMinWidth", 250);
        int maxWidth = bundle.getInt("appWidgetMaxWidth", minWidth);
        // The portrait candidate pairs the narrowest width with the tallest height, which is how a
        // widget cell is shaped when the launcher is upright.
        RemoteViews views = (RemoteViews) viewFactory.invoke(new SizeF(minWidth, maxHeight));
        // When the widget reports no spread in either dimension, both orientations would render
        // the same size, so a single layout is returned and the factory runs only once.
        if (maxHeight <= minHeight && maxWidth <= minWidth) {
            return views;
        }
        // The platform two-argument RemoteViews constructor takes the landscape views first and
        // the portrait views second. Here that means widest-and-shortest, then the earlier
        // narrow-and-tall result.
        return new RemoteViews((RemoteViews) viewFactory.invoke(new SizeF(maxWidth, minHeight)), views);
    }

    public static JSONObject toJsonObject(Map source) {
        // Calling getClass makes a null map fail at once with NullPointerException, before the
        // JSON object is created.
        source.getClass();
        JSONObject jsonObject = new JSONObject();
        // Every key and value must be a non-null String. A null is rejected by checkNotNull, and a
        // non-String fails the cast.
        for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
            Intrinsics.checkNotNull((String) entry.getKey(), "map entries must not have null keys");
            Intrinsics.checkNotNull((String) entry.getValue(), "map entries must not have null values");
            putStringField(jsonObject, (String) entry.getKey(), (String) entry.getValue());
        }
        return jsonObject;
    }

    /**
     * Maps the whole content behind the Uri read-only into memory. It returns null when the
     * resolver gives no descriptor or any IOException occurs, so callers must handle null rather
     * than catch.
     */
    public static MappedByteBuffer mapFileBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // Per java.nio, a mapping stays valid after the channel that created it is closed,
                // so the buffer outlives the try-with-resources blocks that close the stream and
                // descriptor.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Computes the wall-clock time in milliseconds at which the Today widget next needs redrawing.
     * It combines locally recorded completions and pending actions with item deferral and due
     * times in the database. It returns null when the database file does not exist.
     */
    public static Long getNextRefreshTime(Context context, SharedPreferences prefs, long now) throws IOException, JSONException {
        // Starts from the ids already recorded as completed today, as a mutable copy, because the
        // action replay below edits it.
        Set local = CollectionsKt.toMutableSet((Iterable) WidgetStateStore.INSTANCE.readTodayCompletionIds(context));
        Set next = new LinkedHashSet();
        JSONArray actions = new JSONArray(WidgetStateStore.TODAY_LOCK.exportTodayActions(prefs));
        // Replays actions in stored order, so the last action for an id wins. An id completed and
        // then undone ends up only in next. An id undone and then completed again ends up only in
        // local.
        for (int i = 0; i < actions.length(); i++){
            JSONObject action = actions.getJSONObject(i);
            String id = action.getString("id");
            if (Intrinsics.areEqual(action.getString("action"), "undo")){
                local.remove(id);
                next.add(id);
            }else{
                local.add(id);
                next.remove(id);
            }
        }
        // MIN skips NULL branches, so only rows that match some WHEN count. Pending undos and
        // focused items give 0, meaning refresh immediately. Next actions give their deferral
        // time. Waiting or calendar items that are already due give 0. Locally completed ids are
        // excluded unless recurring, and undone ids are included even when stored as done.
        String query = kotlin.text.StringsKt.trimIndent("\n            SELECT MIN(CASE\n                WHEN id IN (" + toSqlIdList(next) + ") THEN 0\n                WHEN focused_at IS NOT NULL THEN 0\n                WHEN status = 'nextAction' THEN COALESCE(defer_until, 0)\n                WHEN status = 'waiting' AND COALESCE(defer_until, due_at) < CAST(? AS INTEGER) THEN 0\n                WHEN status = 'calendar' AND due_at < CAST(? AS INTEGER) THEN 0\n            END) FROM items\n            WHERE (completed_at IS NULL AND status IN ('nextAction','waiting','calendar')\n                   AND (id NOT IN (" + toSqlIdList(local) + ") OR recurrence IS NOT NULL))\n               OR (id IN (" + toSqlIdList(next) + ") AND status = 'done')\n        ");
        // Item times are stored in seconds, so the current time is truncated to seconds. The same
        // value is bound to both placeholders.
        String nowSeconds = String.valueOf(now / 1000);
        SQLiteDatabase database = openInboxDatabase(context);
        if (database != null) {
            long nextTime;
            try {
                Cursor cursor = database.rawQuery(query, new String[]{nowSeconds, nowSeconds});
                try {
                    cursor.moveToFirst();
                    // A NULL minimum means no item qualified, and the current time is returned.
                    // Otherwise seconds are scaled to milliseconds: a deferral of 500 gives
                    // 500000. A result of 0 means an earlier time than now.
                    nextTime = !cursor.isNull(0) ? cursor.getLong(0) * 1000 : now;
                } catch (Throwable th) {
                    // On failure the cursor is closed with the failure attached as suppressed, and
                    // the original error is rethrown; the database is handled the same way in the
                    // outer block.
                    kotlin.io.CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(database, th);
                throw th;
            }
            database.close();
            return nextTime;
        }
        return null;
    }

    /**
     * Joins the set with commas, passing each element through the SqlIdQuoter(4) formatter, for
     * use inside the SQL IN (...) lists.
     */
    public static final String toSqlIdList(Set set) {
        return CollectionsKt.joinToString((Iterable) set, ",", "", "", -1, "...", new SqlIdQuoter(4));
    }

    /**
     * On API 31 and newer, returns the distance the platform reports as consumed by the pull.
     * Older releases have no such result, so the whole delta is reported as consumed.
     */
    public static float onPullEdge(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Reads the open Inbox items straight from the app database, newest first, with room for the
     * rows that pending actions hide. Receipts pass through unchanged, so captures the app has
     * applied stay out of the capture rows. A missing database gives null.
     */
    public static InboxSnapshot loadNextInboxPage(Context context, ArrayList actions, JSONArray captures, Set appliedCaptureReceipts) {
        SQLiteDatabase database = openInboxDatabase(context);
        if (database == null) {
            return null;
        }
        ArrayList rows = new ArrayList();
        int count;
        try {
            Cursor cursor = database.rawQuery("SELECT id, title, (SELECT COUNT(*) FROM items WHERE status = 'inbox' AND completed_at IS NULL) FROM items WHERE status = 'inbox' AND completed_at IS NULL ORDER BY created_at DESC, rowid DESC LIMIT ?", new String[]{String.valueOf(actions.size() + 8)});
            count = 0;
            while (cursor.moveToNext()) {
                rows.add(new QueueRow(cursor.getString(0), cursor.getString(1), false));
                count = cursor.getInt(2);
            }
            cursor.close();
        } finally {
            database.close();
        }
        return new InboxSnapshot(Integer.valueOf(count), rows, appliedCaptureReceipts);
    }

    /**
     * Opens the app database file read-only: 17 combines OPEN_READONLY (1) and
     * NO_LOCALIZED_COLLATORS (16). A missing file returns null instead of creating an empty
     * database. The caller owns the returned handle and must close it.
     */
    public static SQLiteDatabase openInboxDatabase(Context context) {
        File file = new File(context.getDir("flutter", 0), "lorretec.sqlite");
        if (!file.isFile()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, 17, new CorruptionHandler(1));
    }

    /**
     * Inserts a plain row for each action whose id is not already in rows, at the action's
     * recorded position. Rows come out in the order given by FieldComparator(1).
     */
    public static ArrayList mergeRows(List rows, ArrayList actions) {
        LinkedHashSet rowIds = new LinkedHashSet();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            QueueRow queueRow = (QueueRow) it.next();
            rowIds.add(queueRow.id);
        }
        ArrayList merged = (ArrayList) CollectionsKt.toMutableList((Collection) rows);
        ArrayList leadingCaptures = new ArrayList();
        // Counts the unbroken run of capture rows at the head of the list. Inserted action rows
        // are clamped to positions after that run, so captures stay on top.
        Iterator it2 = rows.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (!((QueueRow) next).queuedCapture) {
                break;
            }
            leadingCaptures.add(next);
        }
        int size = leadingCaptures.size();
        ArrayList missing = new ArrayList();
        Iterator it3 = actions.iterator();
        while (it3.hasNext()) {
            Feedback item = (Feedback) it3.next();
            if (!rowIds.contains(item.id)) {
                missing.add(item);
            }
        }
        // Example: rows [capture c1, a, b] and an action x at position 0 give coerceIn(0, 1, 3) =
        // 1, so the result is [c1, x, a, b].
        for (Feedback action : (List<Feedback>) CollectionsKt.sortedWith(missing, new FieldComparator(1))) {
            // The upper bound is re-read on every pass, so positions grow as rows are added. A
            // position past the end appends.
            merged.add(kotlin.ranges.RangesKt.coerceIn(action.position, size, merged.size()), new QueueRow(action.id, action.title, false));
        }
        return merged;
    }

    /**
     * Places pending widget captures, not yet confirmed by the snapshot's applied receipts, in
     * front of the snapshot rows, and adds them to the count.
     */
    public static InboxSnapshot addCaptureRows(InboxSnapshot inboxSnapshot, JSONArray captures) {
        Set appliedReceipts = inboxSnapshot.appliedCaptureReceipts;
        Integer count = inboxSnapshot.count;
        Object rows = inboxSnapshot.rows;
        LinkedHashSet rowIds = new LinkedHashSet();
        Iterator it = ((Iterable) rows).iterator();
        while (it.hasNext()) {
            QueueRow queueRow = (QueueRow) it.next();
            rowIds.add(queueRow.id);
        }
        ArrayList captureRows = new ArrayList();
        if (captures != null) {
            // Walks the array from its last element to its first, so the last capture in the file
            // becomes the topmost row.
            for (int index = captures.length() - 1; -1 < index; index--) {
                JSONObject capture = captures.optJSONObject(index);
                if (capture != null) {
                    String receipt = capture.optString("receipt");
                    String text = capture.optString("text");
                    String trimmed = kotlin.text.StringsKt.trim((CharSequence) text).toString();
                    // Skips entries that have an empty receipt, have text that is blank after
                    // trimming, or have a receipt the app has already applied.
                    if (receipt.length() != 0 && trimmed.length() != 0 && !appliedReceipts.contains(receipt)) {
                        String id = "widget-capture-" + receipt;
                        // LinkedHashSet.add returns false for an id already seen. That drops
                        // duplicate receipts within the array and ids already present in the
                        // snapshot rows.
                        if (rowIds.add(id)) {
                            // Text over 120 chars is cut and followed by an ellipsis. For a
                            // 130-char title the cut is at 117 chars, giving 118 in all. If char
                            // 116 is a high surrogate, the cut moves back to 116.
                            if (trimmed.length() > 120) {
                                // Do not cut a surrogate pair in half.
                                int end = 116;
                                if (!Character.isHighSurrogate(trimmed.charAt(116))) {
                                    end = 117;
                                }
                                String substring = trimmed.substring(0, end);
                                trimmed = substring + "…";
                            }
                            captureRows.add(new QueueRow(id, trimmed, true));
                        }
                    }
                }
            }
        }
        Integer newCount = null;
        if (captures != null || count == null || count.intValue() != 0) {
            // With a known count the new captures are added to it: 7 stored plus 2 captures gives
            // 9. With no known count, the number of captures is used if there are any, and
            // otherwise the count stays null.
            if (count != null) {
                newCount = Integer.valueOf(captureRows.size() + count.intValue());
            } else if (!captureRows.isEmpty()) {
                newCount = Integer.valueOf(captureRows.size());
            }
        }
        // Receipts have now been folded into rows, so the returned snapshot carries an empty
        // applied-receipt set.
        return new InboxSnapshot(newCount, CollectionsKt.plus((Collection) captureRows, (Iterable) rows), kotlin.collections.SetsKt.emptySet());
    }

    /**
     * Persists a snapshot JSON string from the app and redraws every widget. It returns false
     * without saving when capture files are pending but the snapshot lacks the applied-receipt
     * list. It throws when the preferences commit fails.
     */
    public static boolean saveInboxSnapshot(Context context, String raw) throws IOException, JSONException {
        JSONObject snapshot = new JSONObject(raw);
        JSONArray captures;
        // Synchronizes on the store instance as loadInboxState does, so the capture file is not
        // read while another thread is using the store under that lock.
        synchronized (WidgetStateStore.INSTANCE) {
            captures = WidgetStateStore.readCaptureFile(new File(context.getNoBackupFilesDir(), "inbox_captures.json"));
        }
        if (captures.length() > 0 && !snapshot.has("appliedCaptureReceipts")) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        // Writes the raw snapshot and its count together with a synchronous commit. The count also
        // serves loadInboxState as a fallback when the snapshot cannot be parsed. A missing
        // "count" field throws before anything is written.
        if (sharedPreferences.edit().putString("inbox_snapshot", raw).putInt("inbox_count", snapshot.getInt("count")).commit()) {
            // Drops the cached Refill so the next loadInboxState parses the new snapshot, instead
            // of reusing rows that were loaded for the previous one.
            InboxListWidgetProvider.cachedRefill = null;
            refreshWidgets(context);
            return true;
        }
        throw new IllegalStateException("Could not save the Inbox widget snapshot");
    }

    /**
     * Rejects null field names and values up front. The checked JSONException from put is then
     * rethrown unchecked as IllegalStateException.
     */
    public static void putStringField(JSONObject target, String field, String value) {
        Intrinsics.checkNotNull(field, "field must not be null");
        Intrinsics.checkNotNull(value, "value must not be null");
        try {
            target.put(field, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * Only the value is null-checked here, and a JSONException from put is rethrown as
     * IllegalStateException.
     */
    public static void putJsonField(JSONObject target, String key, JSONObject value) {
        Intrinsics.checkNotNull(value, "value must not be null");
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * A null Uri leaves the object unchanged. Otherwise the Uri is stored in its string form.
     */
    public static void putUriField(JSONObject target, String key, Uri value) {
        if (value == null) {
            return;
        }
        try {
            target.put(key, value.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * A null value adds nothing, so the key stays absent rather than being written as JSON null.
     */
    public static void putOptionalString(JSONObject target, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * Reads the presence flag written before the object: 0 means null. Any other value means the
     * creator reads the object from the following bytes.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    /**
     * Loads one page of items focused today with open and done totals, and returns a copy of the
     * snapshot with the new rows. It returns null when the database file is missing.
     */
    public static RowsSnapshot loadDayPage(Context context, RowsSnapshot rowsSnapshot, ArrayList pageItems, Set checkedIds, long now, boolean byPriority) throws IOException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // This truncates to local midnight. dayStart is that midnight in seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        long dayStart = timeInMillis / 1000;
        // Adding a calendar day instead of 86400 seconds keeps the end at the next local midnight
        // even on days of 23 or 25 hours.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = calendar.getTimeInMillis() / 1000;
        String pageIds = CollectionsKt.joinToString(pageItems, ",", "", "", -1, "...", new SqlIdQuoter(2));
        ArrayList doneItems = new ArrayList();
        Iterator it = pageItems.iterator();
        while (it.hasNext()) {
            TodayFeedback feedback = (TodayFeedback) it.next();
            if (!feedback.undoing) {
                doneItems.add(feedback);
            }
        }
        // Items marked done count only if they were completed within today's range and are among
        // this page's done items. Items completed elsewhere drop out of the open set.
        String doneToday = ("status = 'done' AND completed_at >= " + dayStart + " AND completed_at < " + dayEnd + " AND id IN (") + CollectionsKt.joinToString(doneItems, ",", "", "", -1, "...", new SqlIdQuoter(3)) + ")";
        // rowid, selected as tie, breaks ties between equal focus and creation times so the order
        // is stable. With byPriority, the high, medium, low, other rank comes first.
        String orderBy = byPriority ? "priority_rank, focused_at, created_at, tie" : "focused_at, created_at, tie";
        // Builds three CTEs. open holds today's focused items. page holds every current page item
        // still open, plus up to 8 other open items in sort order. totals holds the open count and
        // a done count reduced by completions already on the page.
        String query = kotlin.text.StringsKt.trimIndent("\n            WITH open AS (\n                SELECT id, title, focused_at, created_at, completed_at, rowid AS tie, " + (byPriority ? "CASE priority WHEN 'high' THEN 0 WHEN 'medium' THEN 1 WHEN 'low' THEN 2 ELSE 3 END" : "0") + " AS priority_rank FROM items\n                WHERE focused_at >= " + dayStart + " AND focused_at < " + dayEnd + "\n                  AND ((status IN ('nextAction', 'waiting', 'calendar') AND completed_at IS NULL) OR (" + doneToday + "))\n            ), page AS (\n                SELECT * FROM open WHERE id IN (" + pageIds + ") OR id IN (\n                    SELECT id FROM open WHERE id NOT IN (" + pageIds + ")\n                    ORDER BY " + orderBy + " LIMIT 8\n                )\n            ), totals AS (\n                SELECT (SELECT COUNT(*) FROM open) AS num_open,\n                       COUNT(*) - (SELECT COUNT(completed_at) FROM page) AS done FROM items\n                WHERE focused_at IS NOT NULL AND status IN ('done', 'nextAction', 'waiting', 'calendar')\n                  AND completed_at >= " + dayStart + " AND completed_at < " + dayEnd + "\n            )\n            SELECT num_open, done, id, title FROM totals LEFT JOIN page ON 1\n            ORDER BY " + orderBy + "\n        ");
        ArrayList rows = new ArrayList();
        SQLiteDatabase database = openInboxDatabase(context);
        if (database == null) {
            return null;
        }
        int openCount = 0;
        int doneCount = 0;
        try {
            Cursor cursor = database.rawQuery(query, null);
            try {
                // LEFT JOIN ... ON 1 always yields at least the totals row, so counts are read
                // even for an empty page. In that case id is NULL and no row is added.
                while (cursor.moveToNext()) {
                    openCount = cursor.getInt(0);
                    doneCount = cursor.getInt(1);
                    String id = cursor.getString(2);
                    if (id != null) {
                        String title = cursor.getString(3);
                        // A row is checked when its id is in checkedIds. The remaining PendingRow
                        // arguments are passed as given.
                        rows.add(new PendingRow(id, title, checkedIds.contains(id), null, 8));
                    }
                }
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            cursor.close();
        } catch (Throwable th) {
            kotlin.io.CloseableKt.closeFinally(database, th);
            throw th;
        }
        database.close();
        // The third argument is the open total less the rows returned. For 12 open items with 9
        // rows shown it is 3.
        return RowsSnapshot.copy(rowsSnapshot, rows, openCount - rows.size(), doneCount, null, null, 56);
    }

    /**
     * Formats a slice of a backing array like AbstractCollection.toString. An element that is the
     * owning collection prints as "(this Collection)", which avoids endless recursion: [1, (this
     * Collection)]. The builder starts at 3 chars per element plus the brackets.
     */
    public static final String collectionToString(Object[] array, int offset, int length, BaseCollection owner) {
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object element = array[offset + index];
            if (element == owner) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Builds the Inbox snapshot for rendering. It reuses a cached next page when still valid, or
     * parses the stored JSON, or falls back to the stored count alone. It may load a further page
     * when pending actions hide too many rows. Pending captures are added last in every branch.
     */
    public static InboxSnapshot loadInboxState(Context context, SharedPreferences prefs) {
        Object captureResult;
        try {
            synchronized (WidgetStateStore.INSTANCE) {
                File noBackupFilesDir = context.getNoBackupFilesDir();
                captureResult = WidgetStateStore.readCaptureFile(new File(noBackupFilesDir, "inbox_captures.json"));
            }
        } catch (Throwable th) {
            // The catch turns any throwable into a result value instead of propagating it.
            // FailureCheck.failureOf recovers the error for logging, and a failed read leaves
            // captures null.
            captureResult = kotlin.ResultKt.createFailure(th);
        }
        Throwable captureFailure = FailureCheck.exceptionOrNull(captureResult);
        if (captureFailure != null) {
            Log.w("TrayzeroWidget", "Could not read pending Inbox captures", captureFailure);
        }
        JSONArray captures = (JSONArray) (captureResult instanceof kotlin.Result.Failure ? null : captureResult);
        String raw = prefs.getString("inbox_snapshot", null);
        Refill refill = InboxListWidgetProvider.cachedRefill;
        // A cached Refill applies only to the same preferences instance and an identical raw
        // snapshot string. Any newer save discards it.
        if (refill == null || refill.prefs != prefs || !refill.published.equals(raw)) {
            refill = null;
        }
        InboxSnapshot snapshot = null;
        if (refill != null) {
            snapshot = refill.snapshot;
        } else {
            String storedSnapshot = prefs.getString("inbox_snapshot", null);
            if (storedSnapshot != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(storedSnapshot);
                } catch (Throwable th) {
                    parsed = kotlin.ResultKt.createFailure(th);
                }
                JSONObject jsonSnapshot = (JSONObject) (parsed instanceof kotlin.Result.Failure ? null : parsed);
                // Only version 1 snapshots are parsed. Other versions or unparsable JSON fall
                // through to the count-only fallback.
                if (jsonSnapshot != null && jsonSnapshot.optInt("v") == 1) {
                    JSONArray items = jsonSnapshot.optJSONArray("items");
                    kotlin.ranges.IntRange itemRange = kotlin.ranges.RangesKt.until(0, items != null ? items.length() : 0);
                    ArrayList rows = new ArrayList();
                    Iterator it = itemRange.iterator();
                    while (it.hasNext()) {
                        int index = ((kotlin.collections.IntIterator) it).nextInt();
                        QueueRow row = null;
                        if (items != null) {
                            JSONObject item = items.optJSONObject(index);
                            if (item != null) {
                                String id = item.optString("id");
                                // optString returns an empty string for a missing id, which is
                                // treated as absent, so such items are skipped instead of
                                // producing rows with blank ids.
                                if (id.length() <= 0) {
                                    id = null;
                                }
                                if (id != null) {
                                    String title = item.optString("title");
                                    row = new QueueRow(id, title, false);
                                }
                            }
                        }
                        if (row != null) {
                            rows.add(row);
                        }
                    }
                    JSONArray receiptArray = jsonSnapshot.optJSONArray("appliedCaptureReceipts");
                    Set receipts = null;
                    if (receiptArray != null) {
                        kotlin.ranges.IntRange receiptRange = kotlin.ranges.RangesKt.until(0, receiptArray.length());
                        receipts = new LinkedHashSet();
                        Iterator it2 = receiptRange.iterator();
                        while (it2.hasNext()) {
                            try {
                                receipts.add(receiptArray.getString(((kotlin.collections.IntIterator) it2).nextInt()));
                            } catch (JSONException e) {
                                // getString failures are rethrown unchecked, because the
                                // surrounding method declares no checked exceptions.
                                throw sneakyThrow(e);
                            }
                        }
                    }
                    Set appliedReceipts = receipts == null ? kotlin.collections.SetsKt.emptySet() : receipts;
                    int optInt = jsonSnapshot.optInt("count");
                    int size = rows.size();
                    // The count is raised to at least the number of parsed rows. A stored count of
                    // 2 with 5 items becomes 5.
                    if (optInt < size) {
                        optInt = size;
                    }
                    snapshot = new InboxSnapshot(Integer.valueOf(optInt), rows, appliedReceipts);
                }
            }
            if (snapshot == null) {
                // With no usable snapshot, the separately stored count is kept if present, so the
                // widget can still show a number with no rows.
                Integer count = prefs.contains("inbox_count") ? Integer.valueOf(prefs.getInt("inbox_count", 0)) : null;
                snapshot = new InboxSnapshot(count, CollectionsKt.emptyList(), kotlin.collections.SetsKt.emptySet());
            }
        }
        Object rows = snapshot.rows;
        Integer count = snapshot.count;
        // Paging is considered only when the count says more items exist than were loaded and a
        // snapshot string is stored.
        if ((count != null ? count.intValue() : 0) > ((List) rows).size() && raw != null) {
            ArrayList actions = WidgetStateStore.INBOX_LOCK.readInboxActions(prefs, System.currentTimeMillis());
            ArrayList activeActions = new ArrayList();
            Iterator it3 = actions.iterator();
            while (it3.hasNext()) {
                Feedback feedback = (Feedback) it3.next();
                if (!feedback.undoing) {
                    activeActions.add(feedback);
                }
            }
            LinkedHashSet hiddenIds = new LinkedHashSet();
            Iterator it4 = activeActions.iterator();
            while (it4.hasNext()) {
                hiddenIds.add(((Feedback) it4.next()).id);
            }
            boolean fetchNextPage = true;
            // With no actions at all, nothing is hidden and no further page is loaded.
            if (!actions.isEmpty()) {
                int visibleCount = 0;
                if (!((Collection) rows).isEmpty()) {
                    Iterator it5 = ((Iterable) rows).iterator();
                    while (it5.hasNext()) {
                        // Counts rows not hidden by an active action. The negative check guards
                        // against int overflow of the counter.
                        if (!hiddenIds.contains(((QueueRow) it5.next()).id) && ++visibleCount < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                // Fewer than 4 visible rows always triggers a load. Example: count 10 with 5 rows,
                // 2 of them hidden, leaves 3 visible, so the next page is fetched.
                if (visibleCount >= 4) {
                    // With enough visible rows and a cached page, no load is made. Without a
                    // cache, a load is made only if some action names a row that is not loaded.
                    if (refill == null) {
                        // Only fetch when some action refers to a row that is not loaded yet.
                        boolean hasUnknownAction = false;
                        Iterator it6 = actions.iterator();
                        while (it6.hasNext()) {
                            Feedback action = (Feedback) it6.next();
                            boolean missing = true;
                            if (!((Collection) rows).isEmpty()) {
                                Iterator it7 = ((Iterable) rows).iterator();
                                while (it7.hasNext()) {
                                    if (Intrinsics.areEqual(((QueueRow) it7.next()).id, action.id)) {
                                        missing = false;
                                        break;
                                    }
                                }
                            }
                            if (missing) {
                                hasUnknownAction = true;
                                break;
                            }
                        }
                        if (!hasUnknownAction) {
                            fetchNextPage = false;
                        }
                    } else {
                        fetchNextPage = false;
                    }
                }
            } else {
                fetchNextPage = false;
            }
            if (!fetchNextPage) {
                return addCaptureRows(snapshot, captures);
            }
            InboxSnapshot nextPage;
            try {
                // Database errors are logged and treated as no page; other exceptions propagate to
                // the caller.
                nextPage = loadNextInboxPage(context, actions, captures, snapshot.appliedCaptureReceipts);
            } catch (SQLiteException e) {
                Log.w("TrayzeroWidget", "Could not read the next Inbox page", e);
                nextPage = null;
            }
            if (nextPage == null) {
                return addCaptureRows(snapshot, captures);
            }
            // Caches the new page keyed by this preferences instance and raw string, so later
            // calls reuse it until the snapshot changes.
            InboxListWidgetProvider.cachedRefill = new Refill(prefs, raw, nextPage);
            return addCaptureRows(nextPage, captures);
        }
        return addCaptureRows(snapshot, captures);
    }

    /**
     * Attaches exception to throwable as suppressed. The same-object case is skipped, since
     * Throwable.addSuppressed rejects self-suppression.
     */
    public static void addSuppressedException(Throwable throwable, Throwable exception) {
        if (throwable != exception) {
            Integer apiLevel = AndroidVersion.apiLevel;
            // An unknown API level or one of 19 and above calls addSuppressed directly. Below 19,
            // the method is called reflectively when one was found, and otherwise nothing happens.
            if (!(apiLevel != null && apiLevel.intValue() < 19)) {
                throwable.addSuppressed(exception);
                return;
            }
            Method method = AddSuppressedMethod.method;
            if (!(method != null)) {
                return;
            }
            try {
                method.invoke(throwable, exception);
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Refreshes the Inbox list widget, the Today widget and the Inbox widget in that order. Each
     * failure is caught and logged separately, so one failing never prevents the others.
     */
    public static void refreshWidgets(Context context) {
        Object todayResult;
        Object inboxResult;
        refreshInboxListWidget(context);
        try {
            WidgetStateStore.refreshTodayWidgets(context);
            todayResult = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            todayResult = kotlin.ResultKt.createFailure(th);
        }
        Throwable todayFailure = FailureCheck.exceptionOrNull(todayResult);
        if (todayFailure != null) {
            Log.w("TrayzeroWidget", "Could not refresh the Today widget", todayFailure);
        }
        try {
            ComponentName componentName = new ComponentName(context, (Class<?>) LorretecInboxWidgetProvider.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
            // The update broadcast goes only to existing instances of the provider, with their ids
            // attached. With none placed, nothing is sent.
            if (appWidgetIds.length != 0) {
                context.sendBroadcast(new Intent("android.appwidget.action.APPWIDGET_UPDATE").setComponent(componentName).putExtra("appWidgetIds", appWidgetIds));
            }
            inboxResult = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            inboxResult = kotlin.ResultKt.createFailure(th);
        }
        Throwable inboxFailure = FailureCheck.exceptionOrNull(inboxResult);
        if (inboxFailure != null) {
            Log.w("TrayzeroWidget", "Could not refresh the Inbox widget", inboxFailure);
        }
    }

    /**
     * Adds the parameter only when the value and its string form are non-null. The value's string
     * form is the one appended.
     */
    public static void appendQueryParam(Uri.Builder builder, String key, Object value) {
        if (value == null) {
            return;
        }
        Object string = value.toString();
        if (string == null) {
            return;
        }
        builder.appendQueryParameter(key, value.toString());
    }

    /**
     * Returns early when no list widgets are placed, so preferences are not read. Exceptions are
     * logged instead of thrown so callers such as refreshWidgets continue.
     */
    public static void refreshInboxListWidget(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, (Class<?>) InboxListWidgetProvider.class));
            if (appWidgetIds.length == 0) {
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            updateInboxWidgets(context, appWidgetManager, appWidgetIds, sharedPreferences);
        } catch (Exception e) {
            Log.w("TrayzeroWidget", "Could not refresh the Inbox list widget", e);
        }
    }

    /**
     * Flips the bitmap for the EXIF mirror orientations 2, 4, 5 and 7 around its center.
     * Orientations 1, 3, 6 and 8 and a null bitmap come back unchanged. Unknown values are logged
     * and the input is returned.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        if (bitmap != null) {
            switch (orientation) {
                case 1:
                case 3:
                case 6:
                case 8:
                    break;
                case 2:
                case 4:
                case 5:
                case 7: {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case 2:
                            matrix.setScale(-1.0f, 1.0f, width / 2.0f, height / 2.0f);
                            break;
                        case 4:
                            matrix.setScale(1.0f, -1.0f, width / 2.0f, height / 2.0f);
                            break;
                        case 5:
                            matrix.setScale(1.0f, -1.0f, width / 2.0f, height / 2.0f);
                            break;
                        case 7:
                            matrix.setScale(-1.0f, 1.0f, width / 2.0f, height / 2.0f);
                            break;
                        default:
                            return bitmap;
                    }
                    // When a new bitmap is created, the source is recycled. Callers must not use
                    // the passed bitmap afterwards unless the same object came back.
                    Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    if (flipped != bitmap) {
                        bitmap.recycle();
                    }
                    return flipped;
                }
                default:
                    Log.e("ImageUtils", "Unknown EXIF orientation: " + orientation);
                    return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Renders every placed Inbox list widget from merged rows, then arranges a redraw at the next
     * future action expiry. It uses both a main-thread callback and an alarm broadcast, and clears
     * both when nothing is left to expire.
     */
    public static void updateInboxWidgets(Context context, AppWidgetManager manager, int[] ids, SharedPreferences prefs) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        // Schedules the job returned by Helpers.scheduleFontScaleJob only when no job with that id
        // is already pending, so repeated updates do not schedule it again.
        if (jobScheduler.getPendingJob(5528065) == null) {
            WidgetIntents.scheduleFontScaleJob(context);
        }
        InboxSnapshot inboxSnapshot = loadInboxState(context, prefs);
        long now = System.currentTimeMillis();
        ArrayList actions = WidgetStateStore.INBOX_LOCK.readInboxActions(prefs, now);
        Object rows = inboxSnapshot.rows;
        ArrayList activeActions = new ArrayList();
        Iterator it = actions.iterator();
        while (it.hasNext()) {
            Feedback feedback = (Feedback) it.next();
            if (!feedback.undoing) {
                activeActions.add(feedback);
            }
        }
        LinkedHashSet hiddenIds = new LinkedHashSet();
        Iterator it2 = activeActions.iterator();
        while (it2.hasNext()) {
            hiddenIds.add(((Feedback) it2.next()).id);
        }
        // Rows named by an action are merged in first. Those with an active, not undone, action
        // are then filtered out, so undone actions bring their rows back at the recorded position.
        ArrayList mergedRows = mergeRows((List) rows, actions);
        ArrayList visibleRows = new ArrayList();
        Iterator it3 = mergedRows.iterator();
        while (it3.hasNext()) {
            QueueRow queueRow = (QueueRow) it3.next();
            if (!hiddenIds.contains(queueRow.id)) {
                visibleRows.add(queueRow);
            }
        }
        Integer adjustedCount = inboxSnapshot.adjustedCount(actions);
        Object next = null;
        // Scans actions from the end to find the most recent one that is not undone and has not
        // expired. That one supplies the undo control, and null hides it.
        ListIterator listIterator = actions.listIterator(actions.size());
        while (true) {
            if (listIterator.hasPrevious()) {
                Object previous = listIterator.previous();
                Feedback feedback2 = (Feedback) previous;
                if (!feedback2.undoing && feedback2.expires > now) {
                    next = previous;
                    break;
                }
            } else {
                break;
            }
        }
        Feedback undo = (Feedback) next;
        Object compactResult;
        try {
            // getString may throw, for example when the stored value is not a string. Any failure
            // is treated as the non-compact layout.
            compactResult = Intrinsics.areEqual(prefs.getString("widget_text", null), "compact");
        } catch (Throwable th) {
            compactResult = kotlin.ResultKt.createFailure(th);
        }
        boolean compact = (Boolean) (compactResult instanceof kotlin.Result.Failure ? Boolean.FALSE : compactResult);
        for (int id : ids) {
            Bundle appWidgetOptions = manager.getAppWidgetOptions(id);
            RemoteViews views;
            if (Build.VERSION.SDK_INT >= 31) {
                ArrayList sizes = WidgetBridge.getParcelableList(appWidgetOptions, "appWidgetSizes", SizeF.class);
                int size = sizes != null ? sizes.size() : 0;
                // On API 31 and newer, one layout is built per reported size when there are 1 to
                // 16 sizes. Other cases, and older releases, use the landscape/portrait pair
                // instead.
                if (sizes != null && 1 <= size && size < 17) {
                    int capacity = kotlin.collections.MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(sizes, 10));
                    LinkedHashMap viewsBySize = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    Iterator it4 = sizes.iterator();
                    while (it4.hasNext()) {
                        Object widgetSize = it4.next();
                        viewsBySize.put(widgetSize, buildInboxItemViews(context, visibleRows, adjustedCount, undo, compact, (SizeF) widgetSize));
                    }
                    views = ResponsiveViews.build(viewsBySize);
                } else {
                    views = buildResponsiveViews(appWidgetOptions, new WidgetSizeRenderer(context, visibleRows, adjustedCount, undo, compact, 0));
                }
            } else {
                views = buildResponsiveViews(appWidgetOptions, new WidgetSizeRenderer(context, visibleRows, adjustedCount, undo, compact, 1));
            }
            manager.updateAppWidget(id, views);
        }
        // Removes any earlier pending refresh callback before deciding whether a new one is
        // needed, so at most one stays queued.
        BackgroundTask backgroundTask = InboxListWidgetProvider.listRefresher;
        if (backgroundTask != null) {
            InboxListWidgetProvider.mainHandler.removeCallbacks(backgroundTask);
        }
        ArrayList expiryTimes = new ArrayList(CollectionsKt.collectionSizeOrDefault(actions, 10));
        Iterator it5 = actions.iterator();
        while (it5.hasNext()) {
            expiryTimes.add(Long.valueOf(((Feedback) it5.next()).expires));
        }
        ArrayList futureTimes = new ArrayList();
        Iterator it6 = expiryTimes.iterator();
        while (it6.hasNext()) {
            Object time = it6.next();
            if (((Number) time).longValue() > now) {
                futureTimes.add(time);
            }
        }
        // The earliest expiry still in the future, or null when every action has expired or there
        // are none.
        Long nextExpiry = (Long) CollectionsKt.minOrNull((Iterable<Long>) futureTimes);
        Context applicationContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(AlarmManager.class);
        // Flag 67108864 is FLAG_IMMUTABLE. The same request code and intent yield a matching
        // PendingIntent, so cancel and set below replace the earlier alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 0, new Intent(applicationContext, (Class<?>) InboxListActionReceiver.class).setAction("app.lorretec.action.REFRESH_INBOX_LIST"), 67108864);
        if (nextExpiry == null) {
            alarmManager.cancel(broadcast);
            InboxListWidgetProvider.listRefresher = null;
            return;
        }
        BackgroundTask refreshTask = new BackgroundTask(applicationContext, 0);
        Handler handler = InboxListWidgetProvider.mainHandler;
        // The delay is measured from a fresh clock reading and kept at least 1 ms. A past expiry
        // still posts a callback rather than a negative delay.
        long delay = nextExpiry.longValue() - System.currentTimeMillis();
        if (delay < 1) {
            delay = 1;
        }
        handler.postDelayed(refreshTask, delay);
        InboxListWidgetProvider.listRefresher = refreshTask;
        // Type 1 is RTC, a wall-clock alarm that does not wake the device. Exact timing is used
        // when allowed. If it is not allowed, or setExact throws SecurityException, an inexact
        // alarm is set at the same time.
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            try {
                alarmManager.setExact(1, nextExpiry.longValue(), broadcast);
            } catch (SecurityException unused) {
                alarmManager.set(1, nextExpiry.longValue(), broadcast);
            }
            return;
        }
        alarmManager.set(1, nextExpiry.longValue(), broadcast);
    }

    /**
     * Reads a count followed by that many pairs of a UTF string, parsed as a Uri, and a boolean.
     * On an IOException, entries read so far are kept and the list is returned. Null input gives
     * an empty list.
     */
    public static CaptureList deserializeCaptures(byte[] captureStorage) {
        CaptureList captureList = new CaptureList();
        if (captureStorage != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(captureStorage);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                for (int remaining = objectInputStream.readInt(); remaining > 0; remaining--) {
                    Uri uri = Uri.parse(objectInputStream.readUTF());
                    boolean flag = objectInputStream.readBoolean();
                    captureList.entries.add(new CaptureEntry(flag, uri));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return captureList;
    }

    /**
     * Builds one Inbox widget layout for a given size: heading with count, add and undo buttons,
     * as many rows as fit, a process button in the header or footer, and an empty-state view.
     */
    public static final RemoteViews buildInboxItemViews(Context context, ArrayList rows, Integer count, Feedback feedback, boolean compact, SizeF sizeF) {
        PendingIntent inboxIntent = WidgetBridge.launchIntent(context, "lorretec://inbox");
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.widget_inbox_heading));
        if (count != null) {
            sb.append(" · ");
            sb.append(NumberFormat.getIntegerInstance().format(count));
        }
        String heading = sb.toString();
        float fontScale = context.getResources().getConfiguration().fontScale;
        int rowHeight = compact ? 36 : 48;
        // The usable height subtracts 8 and 48 from the widget height. Rows are then counted by
        // floor division: 250 high with 48-high rows gives 194, which fits 4 rows.
        float height = (sizeF.getHeight() - 8) - 48;
        int visibleRows = (int) (height / rowHeight);
        if (visibleRows < 0) {
            visibleRows = 0;
        }
        // There is room for a footer when the count is positive and 48 fits in the height, plus
        // one row height if any rows exist: 48 + 48 = 96 is at most 194.
        boolean hasFooterRoom = (count != null ? count.intValue() : 0) > 0 && (!rows.isEmpty() ? rowHeight : 0) + 48 <= height;
        // The narrow threshold grows with the font scale: at scale 1.3 a width under 299 counts as
        // narrow.
        boolean narrow = sizeF.getWidth() < 230 * fontScale;
        // The process button moves into the header only on narrow widgets where the footer fits,
        // the rows fill every visible slot, and fitsInWidget confirms the header has room.
        boolean processInHeader = narrow && hasFooterRoom && rows.size() >= visibleRows && fitsInWidget(context, heading, sizeF.getWidth(), false, compact);
        boolean processInFooter = hasFooterRoom && !processInHeader;
        if (processInFooter) {
            // When the footer is shown, its 48 is taken out before counting rows: (194 - 48) / 48
            // leaves 3 rows.
            visibleRows = (int) ((height - 48) / rowHeight);
            if (visibleRows < 0) {
                visibleRows = 0;
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_inbox_list);
        // When the undo button also takes header space and the full heading would not fit with it,
        // only the formatted count is shown.
        boolean countOnly = processInHeader && feedback != null && count != null && !fitsInWidget(context, heading, sizeF.getWidth(), true, compact);
        remoteViews.setTextViewText(R.id.inbox_heading, countOnly ? NumberFormat.getIntegerInstance().format(count) : heading);
        float density = context.getResources().getDisplayMetrics().density;
        int startPadding = kotlin.math.MathKt.roundToInt(6 * density);
        // The end padding widens from 4 to 52 units while an undo action exists. Right-to-left
        // layouts swap start and end.
        int endPadding = kotlin.math.MathKt.roundToInt((feedback == null ? 4 : 52) * density);
        boolean rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        remoteViews.setViewPadding(R.id.inbox_heading, rtl ? endPadding : startPadding, 0, rtl ? startPadding : endPadding, 0);
        if (compact) {
            remoteViews.setTextViewTextSize(R.id.inbox_heading, TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
        remoteViews.setContentDescription(R.id.inbox_header, heading);
        remoteViews.setOnClickPendingIntent(R.id.inbox_header, inboxIntent);
        String addLabel = context.getString(R.string.widget_inbox_add);
        remoteViews.setTextViewText(R.id.inbox_add, narrow ? "+" : addLabel);
        // INVISIBLE rather than GONE keeps the undo button's space when there is no undo.
        remoteViews.setViewVisibility(R.id.inbox_undo, feedback != null ? View.VISIBLE : View.INVISIBLE);
        if (feedback != null) {
            remoteViews.setContentDescription(R.id.inbox_undo, context.getString(R.string.widget_inbox_undo, feedback.title));
            remoteViews.setOnClickPendingIntent(R.id.inbox_undo, WidgetBridge.inboxActionIntent(context, feedback.id, feedback.token));
        }
        remoteViews.setContentDescription(R.id.inbox_add, addLabel);
        remoteViews.setOnClickPendingIntent(R.id.inbox_add, app.lorretec.capture.CaptureIntents.capturePendingIntent(context));
        remoteViews.removeAllViews(R.id.inbox_rows);
        // Only the first visibleRows rows are shown. Each row gets an open link carrying the
        // URL-encoded id and a separate action intent for that id.
        for (QueueRow queueRow : (List<QueueRow>) CollectionsKt.take(rows, visibleRows)) {
            RemoteViews rowViews = new RemoteViews(context.getPackageName(), compact ? R.layout.widget_inbox_row_compact : R.layout.widget_inbox_row);
            String title = queueRow.title;
            String id = queueRow.id;
            rowViews.setTextViewText(R.id.inbox_row_title, title);
            rowViews.setOnClickPendingIntent(R.id.inbox_row_title, WidgetBridge.launchIntent(context, "lorretec://item?id=" + Uri.encode(id) + "&source=inbox"));
            rowViews.setContentDescription(R.id.inbox_row_action, context.getString(R.string.widget_inbox_process_item, queueRow.title));
            rowViews.setOnClickPendingIntent(R.id.inbox_row_action, WidgetBridge.inboxActionIntent(context, id, null));
            remoteViews.addView(R.id.inbox_rows, rowViews);
        }
        PendingIntent processIntent = WidgetBridge.launchIntent(context, "lorretec://process");
        // At most one of the two process buttons is visible, and both fire the same intent.
        remoteViews.setViewVisibility(R.id.inbox_process_header, processInHeader ? View.VISIBLE : View.GONE);
        remoteViews.setOnClickPendingIntent(R.id.inbox_process_header, processIntent);
        remoteViews.setViewVisibility(R.id.inbox_process_footer, processInFooter ? View.VISIBLE : View.GONE);
        remoteViews.setOnClickPendingIntent(R.id.inbox_process_footer, processIntent);
        // The empty-state view appears only when at least 48 is free, there are no rows, and the
        // count is known to be exactly 0. An unknown count keeps it hidden.
        remoteViews.setViewVisibility(R.id.inbox_empty, height >= 48.0f && rows.isEmpty() && count != null && count.intValue() == 0 ? View.VISIBLE : View.GONE);
        remoteViews.setOnClickPendingIntent(R.id.inbox_empty, inboxIntent);
        return remoteViews;
    }

    /**
     * Uses the window helpers on API 35 and 30 and newer. Older releases edit the decor view's
     * visibility bits: enabled sets the light status bar flag 8192, and disabled clears it (-8193
     * is its complement).
     */
    public static void setLightStatusBar(Window window, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompatHelper.setLightStatusBarsApi35(window, enabled);
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompatHelper.setLightStatusBarsApi30(window, enabled);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(enabled ? systemUiVisibility | 8192 : systemUiVisibility & (-8193));
    }

    /**
     * Negative fromIndex or toIndex past size throws IndexOutOfBoundsException. A reversed but
     * in-bounds range throws IllegalArgumentException. For size 5, (2, 7) is out of bounds and (3,
     * 1) is reversed.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex >= 0 && toIndex <= size) {
            if (fromIndex > toIndex) {
                throw new IllegalArgumentException(Formatter.format(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
            }
        } else {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
    }

    /**
     * The value is first reduced by IntMapper.map. Results 0 to 5 are returned unchanged, and any
     * other result throws with the original value described.
     */
    public static int toForegroundServiceType(int value) {
        int mapped = IntMapper.map(value);
        if (mapped != 0) {
            if (mapped == 1) {
                return 1;
            }
            if (mapped != 2) {
                if (mapped == 3) {
                    return 3;
                }
                if (mapped != 4) {
                    if (mapped == 5) {
                        return 5;
                    }
                    throw new IllegalArgumentException("Could not convert " + Formatter.describe(value) + " to int");
                }
                return 4;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Returns 0 when both the permission and its app op allow the call, -1 when the permission is
     * denied or no package can be found, and -2 when the app op mode is anything other than
     * allowed (0). Permissions with no app op count as granted after the first check.
     */
    public static int checkPermissionOp(Context context, String permission) {
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return 0;
        }
        if (packageName == null) {
            // With no package name from the context, the first package registered for this uid is
            // used.
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int currentUid = Process.myUid();
        String ownPackageName = context.getPackageName();
        int mode;
        if (currentUid == myUid && Objects.equals(ownPackageName, packageName)) {
            // On API 29 and newer the op is checked without noting it: first for the Binder
            // calling uid, then, if allowed, for this uid with the context's op package name. A
            // missing AppOpsManager counts as mode 1, which maps to -2.
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(AppOpsManager.class);
                int callingUid = Binder.getCallingUid();
                mode = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(op, callingUid, packageName);
                if (mode == 0) {
                    String opPackageName = context.getOpPackageName();
                    mode = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, myUid, opPackageName) : 1;
                }
            } else {
                // Older releases, and the case where the uid or package differs, use
                // noteProxyOpNoThrow, which records the access as well as checking it.
                mode = ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(op, packageName);
            }
        } else {
            mode = ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(op, packageName);
        }
        return mode != 0 ? -2 : 0;
    }

    public static final NamedKey createNamedKey(String name) {
        return new NamedKey(name);
    }

    /**
     * Measures the heading, process and add views of a sample header layout unconstrained. The
     * header fits only if no view exceeds the 48 minimum height and the summed widths, plus twice
     * a margin dimension, fit the widget width.
     */
    public static boolean fitsInWidget(Context context, String heading, float widthDp, boolean withUndo, boolean compact) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_inbox_header, null);
        TextView headingView = (TextView) layout.findViewById(R.id.inbox_heading);
        if (compact) {
            headingView.setTextSize(2, 14.0f);
        }
        TextView[] views = new TextView[3];
        views[0] = headingView;
        TextView processView = views[1] = (TextView) layout.findViewById(R.id.inbox_process_header);
        TextView addView = views[2] = (TextView) layout.findViewById(R.id.inbox_add);
        headingView.setText(heading);
        addView.setText("+");
        processView.setVisibility(0);
        float density = context.getResources().getDisplayMetrics().density;
        int minSize = kotlin.math.MathKt.roundToInt(48 * density);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, 0);
        int totalWidth = context.getResources().getDimensionPixelSize(R.dimen.widget_inbox_margin) * 2;
        Iterator it = kotlin.collections.ArraysKt.asList(views).iterator();
        while (it.hasNext()) {
            View view = (TextView) it.next();
            view.measure(unspecified, unspecified);
            if (view.getMeasuredHeight() > minSize) {
                return false;
            }
            int width;
            if (view.equals(headingView)) {
                // The heading is reserved at least twice the 48 minimum, plus one 48 slot when an
                // undo button shares the header. A 60-wide heading with undo takes 108.
                width = view.getMeasuredWidth() + (withUndo ? minSize : 0);
                int minHeadingWidth = minSize * 2;
                if (width < minHeadingWidth) {
                    width = minHeadingWidth;
                }
            } else {
                // Each other button takes at least the 48 minimum width, so a narrow "+" still
                // claims a full touch target.
                width = view.getMeasuredWidth();
                if (width < minSize) {
                    width = minSize;
                }
            }
            totalWidth += width;
        }
        // widthDp is converted with the same density scaling as the minimums, so both sides of the
        // comparison use the same units.
        return totalWidth <= kotlin.math.MathKt.roundToInt(widthDp * density);
    }

    /**
     * Converts nested arrays into lists and nested objects into maps, recursively. Other values
     * are added as returned by get, including the JSONObject.NULL sentinel.
     */
    public static ArrayList jsonArrayToList(JSONArray jsonArray) throws JSONException {
        Intrinsics.checkNotNull(jsonArray, "jsonArray must not be null");
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Opens the raw resource, copies it with copyStreamToFile and always closes the stream. Errors
     * while closing are ignored, and the copy result is returned.
     */
    public static boolean copyRawResource(File file, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * Recursive counterpart of jsonArrayToList. Keys become HashMap keys, so the result does not
     * keep the object's key order.
     */
    public static HashMap jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        HashMap map = new HashMap();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Overwrites outFile with the stream's bytes in 1 KB chunks and returns false on any
     * IOException. Disk writes are permitted under StrictMode for the copy and the old policy is
     * restored in finally. The input stream is left open for the caller.
     */
    public static boolean copyStreamToFile(File outFile, InputStream inputStream) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outFile, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static final double longToDouble(long value) {
        // Converts the 64 bits as an unsigned value. The top 53 bits are scaled by 2048 and the
        // low 11 bits added, so -1 becomes about 1.8446744073709552E19 instead of -1.0.
        return (double) (value >>> 11) * 2048 + (value & 0x7ffL);
    }

    public static String escapeBytes(androidx.datastore.preferences.protobuf.ByteString bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.byteAt(i);
            // Quotes (34, 39) and backslash (92) are escaped with a backslash. Bytes 7 to 13 use
            // their C letter escapes, other printable ASCII (32 to 126) is copied, and everything
            // else gets a three-digit octal escape.
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                if (value >= 32 && value <= 126) {
                                    sb.append((char) value);
                                    break;
                                } else {
                                    // Three-digit octal escape.
                                    sb.append('\\');
                                    // The octal digits come from the low 8 bits, even for negative
                                    // bytes: byte -128, which is 0x80, yields \200.
                                    sb.append((char) (((value >>> 6) & 3) + 48));
                                    sb.append((char) (((value >>> 3) & 7) + 48));
                                    sb.append((char) ((value & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the supplier's answer, logging the tag when it is false and the tag is not null.
     * Missing classes or methods also log and return false. Any other exception propagates
     * unchanged.
     */
    public static final boolean runReflectionCheck(String tag, Function0<Boolean> supplier) {
        try {
            boolean result = supplier.invoke();
            if (!result && tag != null) {
                Log.e("ReflectionGuard", tag);
            }
            return result;
        } catch (Exception e) {
            // The supplier may throw these checked exceptions without declaring them.
            if (e instanceof ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: " + (tag == null ? "" : tag));
                return false;
            }
            if (e instanceof NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: " + (tag == null ? "" : tag));
                return false;
            }
            throw e;
        }
    }

    /**
     * Keys are used as given, and values are URL-encoded with spaces turned into "+". Parameter
     * order follows HashMap iteration, which is unspecified.
     */
    public static String buildQueryString(HashMap paramMap) {
        ArrayList parts = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet()) {
            parts.add((String) entry.getKey() + "=" + urlEncode((String) entry.getValue()));
        }
        return TextUtils.join("&", parts);
    }

    /**
     * Returns three strings: the exception's toString, its simple class name, and a line combining
     * the cause with the full stack trace.
     */
    public static ArrayList describeError(Throwable exception) {
        ArrayList list = new ArrayList(3);
        list.add(exception.toString());
        list.add(exception.getClass().getSimpleName());
        list.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return list;
    }

    public static String urlEncode(String value) {
        // A null value fails here with NullPointerException. UTF-8 is always supported, so the
        // catch only satisfies the checked exception.
        value.getClass();
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Unable to encode using UTF-8");
        }
    }

    /**
     * Releases before API 31 keep no stretch distance for the edge effect, so 0 is reported.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    public static int getPickImagesLimit(PickImagesRequest request) {
        Long maxItems = request.maxItems;
        // The system picker limit applies on API 33 and newer, or on API 30 and newer with SDK
        // extension 2. Otherwise there is no cap.
        int pickImagesMaxLimit = (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
        // A missing or too-large request yields the cap, so a request for 200 against a limit of
        // 100 gives 100. Smaller requests are below an int limit, so toIntExact cannot overflow.
        return (maxItems == null || maxItems.longValue() >= ((long) pickImagesMaxLimit)) ? pickImagesMaxLimit : Math.toIntExact(maxItems.longValue());
    }

    /**
     * A missing field, an explicit null and a value that getLong cannot convert all yield null
     * instead of an exception.
     */
    public static Long optExpiresAt(JSONObject jsonObject) {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        if (jsonObject.has("expires_at") && !jsonObject.isNull("expires_at")) {
            try {
                return Long.valueOf(jsonObject.getLong("expires_at"));
            } catch (JSONException unused) {
                return null;
            }
        }
        return null;
    }

    public static RoundedCornerInfo getRoundedCornerInfo(Display display, int corner) {
        // Returns null before API 31 or when the display has no rounded corner at that position.
        // Positions 0 to 3 carry over unchanged, and any other value throws.
        if (Build.VERSION.SDK_INT >= 31) {
            RoundedCorner roundedCorner = display.getRoundedCorner(corner);
            if (roundedCorner != null) {
                int position = roundedCorner.getPosition();
                int mappedPosition;
                if (position == 0) {
                    mappedPosition = 0;
                } else if (position == 1) {
                    mappedPosition = 1;
                } else if (position == 2) {
                    mappedPosition = 2;
                } else if (position == 3) {
                    mappedPosition = 3;
                } else {
                    throw new IllegalArgumentException("Invalid position: " + position);
                }
                return new RoundedCornerInfo(mappedPosition, roundedCorner.getRadius(), roundedCorner.getCenter());
            }
        }
        return null;
    }

    /**
     * Both a missing field and a null string throw JSONException, with distinct messages naming
     * the field.
     */
    public static String getRequiredString(JSONObject jsonObject, String fieldName) throws JSONException {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        if (!jsonObject.has(fieldName)) {
            throw new JSONException("field \"" + fieldName + "\" not found in json object");
        }
        String string = jsonObject.getString(fieldName);
        if (string != null) {
            return string;
        }
        throw new JSONException("field \"" + fieldName + "\" is mapped to a null value");
    }

    /**
     * Same as getRequiredString, except that a missing field returns null; a field mapped to a
     * null string still throws.
     */
    public static String optString2(JSONObject jsonObject, String name) throws JSONException {
        Intrinsics.checkNotNull(jsonObject, "json must not be null");
        if (!jsonObject.has(name)) {
            return null;
        }
        String string = jsonObject.getString(name);
        if (string != null) {
            return string;
        }
        throw new JSONException("field \"" + name + "\" is mapped to a null value");
    }

    /**
     * Copies the nested object's entries as strings in iteration order. An absent key gives an
     * empty map. A nested value that is not an object throws JSONException from getJSONObject.
     */
    public static LinkedHashMap parseAdditionalParams(JSONObject source, String key) throws JSONException {
        LinkedHashMap params = new LinkedHashMap();
        Intrinsics.checkNotNull(source, "json must not be null");
        if (source.has(key)) {
            JSONObject jsonObject = source.getJSONObject(key);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String name = (String) keys.next();
                String string = jsonObject.getString(name);
                Intrinsics.checkNotNull(string, "additional parameter values must not be null");
                params.put(name, string);
            }
        }
        return params;
    }

    /**
     * Tries up to 100 names made from the process and thread ids with a counter. createNewFile
     * claims a name only if it does not exist yet, so concurrent callers never receive the same
     * file. Returns null without a cache directory or after 100 failures.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);

    public abstract boolean casListeners(Owner future, Listener oldValue, Listener newValue);

    public abstract boolean casValue(Owner future, Object oldValue, Object newValue);

    public abstract boolean casWaiters(Owner future, Waiter oldValue, Waiter newValue);

    public abstract void replaceWaiter(Waiter node, Waiter next);

    public abstract void setWaiterThread(Waiter node, Thread newValue);

    public abstract void addCallback(Executor executor);

    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract boolean isDone();

    public abstract void setCancelled(boolean wasInterrupted);

    public abstract void setFailure(Throwable cause);

    public abstract void setInterruptFlag(boolean wasInterrupted);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
