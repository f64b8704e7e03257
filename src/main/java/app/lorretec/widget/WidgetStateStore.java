/*
 * Stores the widget's pending work and renders the Today widget from it. Today completions, Today
 * actions, Inbox actions and Inbox list feedback live as JSON arrays in the HomeWidgetPreferences
 * shared preferences, and Inbox captures live in a JSON file in the no-backup directory.
 * recordInboxAction, addTodayItem, recordUndoAt and addInboxCapture append entries;
 * exportPendingState hands a queue to the app as JSON, and applyPendingChanges removes what the
 * app acknowledged. buildTodaySnapshot merges the stored day snapshot, completion ids and live
 * undo feedback into a RowsSnapshot, which updateWidgets renders per widget size and also uses to
 * schedule the next refresh. Each save replaces a whole JSON array, so edits read, change and
 * write a list while holding INBOX_LOCK, TODAY_LOCK or the receiver's monitor.
 */
package app.lorretec.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.util.SizeF;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;
import result.FailureCheck;

import app.lorretec.R;
import app.lorretec.TodayWidgetActionReceiver;
import app.lorretec.TodayWidgetProvider;

import app.lorretec.accessibility.AccessibilityTimeouts;
import app.lorretec.capture.CaptureIntents;
import app.lorretec.widget2.WidgetUtils;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetStateStore {

    /**
     * Receiver for synchronized calls that are not tied to either queue lock; buildTodaySnapshot
     * reads completion ids through it, so those reads serialize on this instance's monitor.
     */
    public static final WidgetStateStore INSTANCE = new WidgetStateStore();

    // Guards the Inbox action queue and its list feedback.
    public static final WidgetStateStore INBOX_LOCK = new WidgetStateStore();

    // Guards the Today action queue.
    public static final WidgetStateStore TODAY_LOCK = new WidgetStateStore();

    /**
     * Returns the named queue as a JSON array string, locking the queue's own monitor where one
     * exists, on top of this receiver's monitor. The switch on hashCode is followed by equals, so
     * a name whose hash collides still falls through to "[]".
     */
    public synchronized String exportPendingState(Context context, String str) throws IOException, JSONException {
        String jsonArrayExportTodayActions;
        // A null or unknown queue name exports an empty array rather than failing.
        if (str != null) {
            switch (str.hashCode()) {
                case -1194345447:
                    if (!str.equals("today_completions")) {
                        break;
                    } else {
                        // Completions may be rewritten here, because entries without a receipt get
                        // one before export.
                        jsonArrayExportTodayActions = exportTodayCompletions(context);
                        return jsonArrayExportTodayActions;
                    }
                case -723833788:
                    if (str.equals("inbox_actions")) {
                        WidgetStateStore widgetStateStore = INBOX_LOCK;
                        synchronized (widgetStateStore) {
                            // The stored string is returned unparsed under INBOX_LOCK; a missing
                            // key gives the "[]" default, and the null guard keeps the result
                            // non-null.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
                            String string = sharedPreferences.getString("inbox_actions", "[]");
                            jsonArrayExportTodayActions = string == null ? "[]" : string;
                            return jsonArrayExportTodayActions;
                        }
                    }
                    break;
                case 642426758:
                    if (str.equals("inbox_captures")) {
                        // A missing capture file exports as "[]"; a file that exists but does not
                        // parse throws JSONException to the caller.
                        return readCaptureFile(new File(context.getNoBackupFilesDir(), "inbox_captures.json")).toString();
                    }
                    break;
                case 2117582335:
                    if (str.equals("today_actions")) {
                        WidgetStateStore widgetStateStore2 = TODAY_LOCK;
                        // exportTodayActions is synchronized, so calling it on TODAY_LOCK holds
                        // that monitor while the actions are read and turned into receipts.
                        SharedPreferences sharedPreferences2 = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
                        return widgetStateStore2.exportTodayActions(sharedPreferences2);
                    }
                    break;
            }
        }
        return "[]";
    }

    /**
     * Collects the "id" of every stored Today completion. Entries without an id give an empty
     * string from optString, and those are filtered out below, so the set holds only real ids;
     * buildTodaySnapshot uses it to mark rows as pending.
     */
    public synchronized Set<String> readTodayCompletionIds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        ArrayList<JSONObject> arrayListReadTodayCompletions = readTodayCompletions(sharedPreferences);
        ArrayList arrayList3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayListReadTodayCompletions, 10));
        Iterator<JSONObject> it = arrayListReadTodayCompletions.iterator();
        while (it.hasNext()) {
            arrayList3.add(it.next().optString("id"));
        }
        ArrayList arrayList4 = new ArrayList();
        for (Object next : arrayList3) {
            String str = (String) next;
            // Drops the empty strings that optString returns for completions with no id.
            if (str.length() > 0) {
                arrayList4.add(next);
            }
        }
        return kotlin.collections.CollectionsKt.toSet(arrayList4);
    }

    /**
     * Reads the Inbox action queue and returns the list feedback that survives pruning, not the
     * actions themselves, each converted to an Feedback. Pruning may write the trimmed feedback
     * back to preferences as a side effect.
     */
    public synchronized ArrayList<Feedback> readInboxActions(SharedPreferences sharedPreferences, long now) {
        ArrayList<JSONObject> arrayListPruneInboxFeedback;
        ArrayList arrayList;
        // pruneInboxFeedback matches feedback against the queued "complete" actions by token, so
        // the queue is read first.
        arrayListPruneInboxFeedback = pruneInboxFeedback(sharedPreferences, readJsonObjects(sharedPreferences, "inbox_actions"), now);
        arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayListPruneInboxFeedback, 10));
        Iterator<JSONObject> it = arrayListPruneInboxFeedback.iterator();
        while (it.hasNext()) {
            arrayList.add(inboxActionFromJson(it.next()));
        }
        return arrayList;
    }

    /**
     * Appends a Today completion record with a fresh random token that a later undo must present.
     * Its undo deadline is now plus undoWindow; for example, now 1000 and undoWindow 5000 give
     * expires 6000, and recordUndoAt accepts an undo only while the time is below 6000.
     */
    public synchronized void addTodayItem(SharedPreferences sharedPreferences, PendingRow todayRow, int position, String day, long now, long undoWindow) throws JSONException {
        ArrayList arrayListReadTodayActions = readTodayActions(sharedPreferences);
        String string = UUID.randomUUID().toString();
        JSONObject jSONObjectPut = new JSONObject().put("id", todayRow.id).put("title", todayRow.title).put("position", position).put("day", day).put("token", string).put("at", now).put("expires", now + undoWindow);
        arrayListReadTodayActions.add(jSONObjectPut);
        saveTodayActions(sharedPreferences, arrayListReadTodayActions);
    }

    /**
     * Appends a capture with a fresh receipt and the current time, then rewrites the whole file
     * through a temporary copy. A malformed existing file throws before anything is written, so
     * its content is never overwritten.
     */
    public synchronized void addInboxCapture(Context context, String text) throws ErrnoException, IOException, JSONException {
        File file = new File(context.getNoBackupFilesDir(), "inbox_captures.json");
        JSONArray jSONArrayReadCaptureFile = readCaptureFile(file);
        jSONArrayReadCaptureFile.put(new JSONObject().put("receipt", UUID.randomUUID().toString()).put("text", text).put("at", System.currentTimeMillis()));
        writeJsonAtomically(file, jSONArrayReadCaptureFile);
    }

    /**
     * Removes the entries the app has acknowledged from the named queue. receipts holds the
     * acknowledged receipts; tokens is passed on to the Inbox and Today branches, where it decides
     * which feedback or actions go. A null name does nothing.
     */
    public synchronized void applyPendingChanges(Context context, String queue, Set<String> receipts, Set<String> tokens) throws ErrnoException, IOException, JSONException {
        if (queue == null) {
            return;
        }
        switch (queue.hashCode()) {
            case -1194345447:
                if (queue.equals("today_completions")) {
                    // Completions are matched by "receipt"; entries whose receipt is not in receipts
                    // are kept.
                    pruneTodayCompletions(context, receipts);
                    break;
                }
                break;
            case -723833788:
                if (queue.equals("inbox_actions")) {
                    // Runs under INBOX_LOCK, because applyInboxCompletions is synchronized on its
                    // receiver.
                    INBOX_LOCK.applyInboxCompletions(context, receipts, tokens);
                    break;
                }
                break;
            case 642426758:
                if (queue.equals("inbox_captures")) {
                    File file = new File(context.getNoBackupFilesDir(), "inbox_captures.json");
                    JSONArray jSONArrayReadCaptureFile = readCaptureFile(file);
                    // Rebuilds the capture array without the acknowledged receipts, keeping the
                    // original order of the rest.
                    JSONArray jSONArray = new JSONArray();
                    int length = jSONArrayReadCaptureFile.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject = jSONArrayReadCaptureFile.getJSONObject(i);
                        if (!receipts.contains(jSONObject.optString("receipt"))) {
                            jSONArray.put(jSONObject);
                        }
                    }
                    // The file is rewritten only when at least one capture was dropped, so a pass
                    // that acknowledges nothing leaves the file alone.
                    if (jSONArray.length() != jSONArrayReadCaptureFile.length()) {
                        writeJsonAtomically(file, jSONArray);
                        break;
                    }
                }
                break;
            case 2117582335:
                if (queue.equals("today_actions")) {
                    WidgetStateStore widgetStateStore2 = TODAY_LOCK;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
                    // Read, filter and save happen under TODAY_LOCK so that an action appended
                    // concurrently through that monitor is not lost. The save runs even when the
                    // filter removed nothing.
                    synchronized (widgetStateStore2) {
                        ArrayList arrayListReadTodayActions = readTodayActions(sharedPreferences);
                        kotlin.collections.CollectionsKt.removeAll(arrayListReadTodayActions, new CompletedTokenFilter(receipts, tokens, System.currentTimeMillis()));
                        saveTodayActions(sharedPreferences, arrayListReadTodayActions);
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Removes acknowledged Inbox actions from the queue and ends their list feedback where
     * appropriate, then saves both lists in one commit. Feedback is looked up by the action's
     * token; entries with no token leave feedback untouched.
     */
    public synchronized void applyInboxCompletions(Context context, Set<String> receipts, Set<String> tokens) throws JSONException {
        List remainingActions;
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        ArrayList<JSONObject> arrayListReadJsonObjects = readJsonObjects(sharedPreferences, "inbox_actions");
        // The pruned feedback is taken from the queue as it was before any acknowledged action is
        // removed.
        ArrayList<JSONObject> arrayListPruneInboxFeedback = pruneInboxFeedback(sharedPreferences, arrayListReadJsonObjects, System.currentTimeMillis());
        ArrayList arrayList = new ArrayList();
        for (Object obj : arrayListReadJsonObjects) {
            if (receipts.contains(((JSONObject) obj).optString("receipt"))) {
                arrayList.add(obj);
            }
        }
        // With no matching receipts nothing is saved here, although pruning above may already have
        // written trimmed feedback.
        if (arrayList.isEmpty()) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = (JSONObject) it.next();
            String string = jSONObject.optString("token");
            // An empty token is treated as absent, and that action's feedback is not looked up.
            if (string.length() <= 0) {
                string = null;
            }
            if (string == null) {
                continue;
            }
            Object next = null;
            for (Object next2 : arrayListPruneInboxFeedback) {
                // getString throws JSONException if a feedback entry has no token, which aborts
                // the whole call before anything is saved.
                if (Objects.equals(((JSONObject) next2).getString("token"), string)) {
                    next = next2;
                    break;
                }
            }
            JSONObject jSONObject2 = (JSONObject) next;
            // Feedback ends once the app confirmed the token or the action was an undo.
            if (jSONObject2 != null && (tokens.contains(jSONObject2.getString("token")) || Objects.equals(jSONObject.optString("action"), "undo"))) {
                arrayListPruneInboxFeedback.remove(jSONObject2);
            }
        }
        // Drop the acknowledged actions from the queue.
        Iterable acknowledged = (Iterable) kotlin.collections.CollectionsKt.toSet(arrayList);
        Collection collectionC0;
        if (acknowledged instanceof Collection) {
            collectionC0 = (Collection) acknowledged;
        } else {
            collectionC0 = kotlin.collections.CollectionsKt.toList(acknowledged);
        }
        if (collectionC0.isEmpty()) {
            remainingActions = kotlin.collections.CollectionsKt.toList(arrayListReadJsonObjects);
        } else {
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : arrayListReadJsonObjects) {
                // JSONObject does not override equals, so contains matches by identity; this works
                // because the acknowledged list holds the very objects read from the queue above.
                if (!collectionC0.contains(obj2)) {
                    arrayList2.add(obj2);
                }
            }
            remainingActions = arrayList2;
        }
        // Writing the queue and the feedback in one commit keeps the two keys consistent with each
        // other.
        saveInboxState(sharedPreferences, remainingActions, arrayListPruneInboxFeedback);
    }

    // Queues a completion (token == null) or an undo of an Inbox item; returns false when nothing changed.
    public static boolean recordInboxAction(Context context, String id, String token) throws JSONException {
        // Holds INBOX_LOCK for the entire read-modify-write, so completions and undos for the same
        // item cannot interleave. A new completion gets a fresh token that later undos must match,
        // and every accepted call appends one action record carrying its own receipt.
        WidgetStateStore inboxLock = INBOX_LOCK;
        long now = System.currentTimeMillis();
        synchronized (inboxLock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            ArrayList actions = readJsonObjects(sharedPreferences, "inbox_actions");
            // Also writes back trimmed feedback if pruning removed entries, even when this call
            // later returns false.
            ArrayList feedback = pruneInboxFeedback(sharedPreferences, actions, now);
            JSONObject existing = null;
            for (Object candidate : feedback) {
                if (Objects.equals(((JSONObject) candidate).getString("id"), id)) {
                    existing = (JSONObject) candidate;
                    break;
                }
            }
            String action;
            if (token == null) {
                // Live feedback that is not already undoing means the item is already completed,
                // so a second completion changes nothing.
                if (existing != null && !existing.optBoolean("undoing")) {
                    return false;
                }
                // Positions are computed on the rows as currently displayed, with existing
                // feedback applied, so the stored position matches what the user saw.
                Object items = WidgetUtils.loadInboxState(context, sharedPreferences).rows;
                ArrayList inboxActions = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(feedback, 10));
                for (Object entry : feedback) {
                    inboxActions.add(inboxActionFromJson((JSONObject) entry));
                }
                ArrayList rows = WidgetUtils.mergeRows((List) items, inboxActions);
                Iterator rowIterator = rows.iterator();
                int position = 0;
                while (true) {
                    if (!rowIterator.hasNext()) {
                        position = -1;
                        break;
                    }
                    if (Objects.equals(((QueueRow) rowIterator.next()).id, id)) {
                        break;
                    }
                    position++;
                }
                // An id not among the displayed rows cannot be completed.
                if (position < 0) {
                    return false;
                }
                QueueRow row = (QueueRow) rows.get(position);
                // Feedback left from an undone completion is replaced, so there is at most one
                // feedback entry per id from this path.
                if (existing != null) {
                    feedback.remove(existing);
                }
                action = "complete";
                String newToken = UUID.randomUUID().toString();
                // Below SDK 29 the undo window is a fixed 30000 ms; otherwise the
                // accessibility-recommended timeout is used. With now 1000 on SDK 28, expires is
                // 31000.
                JSONObject entry = new JSONObject().put("id", id).put("title", row.title).put("position", position)
                        .put("token", newToken)
                        .put("expires",
                                (Build.VERSION.SDK_INT < 29 ? 30000L
                                        : AccessibilityTimeouts.recommendedTimeoutMillis(context.getSystemService(AccessibilityManager.class), 30000)) + now);
                feedback.add(entry);
                token = newToken;
            } else {
                // An undo needs feedback for this id carrying the same token, not already undoing
                // and not yet expired; with expires 31000, an undo at 31000 is refused.
                if (existing == null || !Objects.equals(existing.getString("token"), token) || existing.optBoolean("undoing")
                        || existing.getLong("expires") <= now) {
                    return false;
                }
                action = "undo";
                // The feedback stays but is flagged undoing and loses its deadline, so pruning and
                // display treat it as an undo in progress.
                existing.put("undoing", true).remove("expires");
            }
            // Each queued record gets its own receipt, which the app later returns to
            // applyPendingChanges so that the record is dropped.
            JSONObject record = new JSONObject().put("id", id).put("action", action).put("token", token)
                    .put("receipt", UUID.randomUUID().toString()).put("at", now);
            actions.add(record);
            saveInboxState(sharedPreferences, actions, feedback);
            return true;
        }
    }

    /**
     * Expands each stored Today action into up to two receipt entries: a "complete" entry unless
     * the action carries "ack", and an "undo" entry once "undoAt" is set. The receipts are derived
     * from the token, so exporting twice yields the same receipts.
     */
    public synchronized String exportTodayActions(SharedPreferences sharedPreferences) throws JSONException {
        JSONArray jSONArray;
        jSONArray = new JSONArray();
        Iterator<JSONObject> it = readTodayActions(sharedPreferences).iterator();
        while (it.hasNext()) {
            JSONObject next = it.next();
            String string = next.getString("token");
            if (!next.optBoolean("ack")) {
                // For token "t1" this produces receipt "t1-complete" stamped with the action's
                // "at" value; the undo entry below gets "t1-undo" stamped with "undoAt".
                jSONArray.put(buildReceiptEntry(next, string, "complete", "at"));
            }
            if (next.has("undoAt")) {
                jSONArray.put(buildReceiptEntry(next, string, "undo", "undoAt"));
            }
        }
        String string2 = jSONArray.toString();
        return string2;
    }

    /**
     * Marks the latest Today action for item str as undone at time now, provided str2 matches its
     * token. Earlier actions for the same id are ignored even if their token matches.
     */
    public synchronized void recordUndoAt(SharedPreferences sharedPreferences, String str, String str2, long now) throws JSONException {
        Object next;
        ArrayList arrayListReadTodayActions = readTodayActions(sharedPreferences);
        // The latest action for the item decides.
        ListIterator listIterator = arrayListReadTodayActions.listIterator(arrayListReadTodayActions.size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                next = null;
                break;
            } else {
                next = listIterator.previous();
                if (Objects.equals(((JSONObject) next).getString("id"), str)) {
                    break;
                }
            }
        }
        JSONObject jSONObject = (JSONObject) next;
        // The undo is refused when the token differs, an undo is already recorded, or the window
        // has closed; with expires 6000, now 5999 is accepted and now 6000 is not. A refusal saves
        // nothing.
        if (jSONObject == null || !Objects.equals(jSONObject.getString("token"), str2) || jSONObject.has("undoAt") || now >= jSONObject.getLong("expires")) {
            return;
        }
        jSONObject.put("undoAt", now);
        saveTodayActions(sharedPreferences, arrayListReadTodayActions);
    }

    /**
     * Schedules the next Today refresh at wall time at, or cancels it when at is null. Two
     * mechanisms run in parallel: a delayed task on the main handler for while the process lives,
     * and an alarm that broadcasts REFRESH_TODAY to the receiver.
     */
    public static void scheduleRefresh(Context context, Long at) {
        BackgroundTask pendingRefresh = TodayWidgetProvider.todayRefresher;
        // Any earlier in-process task is dropped first, so at most one handler refresh stays
        // pending through this method.
        if (pendingRefresh != null) {
            TodayWidgetProvider.mainHandler.removeCallbacks(pendingRefresh);
        }
        Context applicationContext = context.getApplicationContext();
        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
        Intent intent = new Intent(applicationContext, (Class<?>) TodayWidgetActionReceiver.class);
        intent.setAction("app.lorretec.action.REFRESH_TODAY");
        // The same request code and intent are rebuilt on every call, so cancel and set below act
        // on the one alarm this method manages.
        PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(applicationContext, 0, intent, 201326592);
        if (at == null) {
            alarmManager.cancel(pendingIntentBroadcast);
            TodayWidgetProvider.todayRefresher = null;
            return;
        }
        // Refresh in-process while alive; the alarm covers the case where the process is gone.
        BackgroundTask refreshTask = new BackgroundTask(applicationContext, 1);
        Handler handler = TodayWidgetProvider.mainHandler;
        // A time already in the past gives a negative delay, clamped so that the refresh runs as
        // soon as possible.
        long delay = at.longValue() - System.currentTimeMillis();
        if (delay < 0) {
            delay = 0;
        }
        handler.postDelayed(refreshTask, delay);
        TodayWidgetProvider.todayRefresher = refreshTask;
        // From SDK 31 exact alarms need permission; without it an inexact alarm is set instead.
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(1, at.longValue(), pendingIntentBroadcast);
            return;
        }
        try {
            alarmManager.setExact(1, at.longValue(), pendingIntentBroadcast);
        } catch (SecurityException unused) {
            alarmManager.set(1, at.longValue(), pendingIntentBroadcast);
        }
    }

    /**
     * Both Inbox keys are written in one synchronous commit; a failed commit throws
     * IllegalStateException, so callers never carry on with unsaved state.
     */
    public static void saveInboxState(SharedPreferences sharedPreferences, List<JSONObject> list, ArrayList<JSONObject> arrayList) {
        if (sharedPreferences.edit().putString("inbox_actions", new JSONArray((Collection) list).toString()).putString("inbox_list_feedback", new JSONArray((Collection) arrayList).toString()).commit()) {
            return;
        }
        throw new IllegalStateException("Could not save Inbox widget action");
    }

    /**
     * Synchronous commit of the whole Today action list; failure throws instead of returning.
     */
    public static void saveTodayActions(SharedPreferences sharedPreferences, ArrayList<JSONObject> arrayList) {
        if (sharedPreferences.edit().putString("today_actions", new JSONArray((Collection) arrayList).toString()).commit()) {
            return;
        }
        throw new IllegalStateException("Check failed.");
    }

    /**
     * Parses the completion queue leniently: array entries that are not JSON objects are skipped.
     */
    public static ArrayList readTodayCompletions(SharedPreferences sharedPreferences) {
        Object objR;
        try {
            objR = new JSONArray(sharedPreferences.getString("today_completions", "[]"));
        } catch (Throwable th) {
            objR = kotlin.ResultKt.createFailure(th);
        }
        // An unreadable queue counts as empty.
        JSONArray jSONArray = (JSONArray) (FailureCheck.exceptionOrNull(objR) != null ? new JSONArray() : objR);
        kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
        ArrayList arrayList = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(((kotlin.collections.IntIterator) it).nextInt());
            if (jSONObjectOptJSONObject != null) {
                arrayList.add(jSONObjectOptJSONObject);
            }
        }
        return (ArrayList) kotlin.collections.CollectionsKt.toMutableList(arrayList);
    }

    /**
     * Unlike the completion reader, a malformed array or a non-object entry throws JSONException
     * here, and the caller then saves nothing.
     */
    public static ArrayList readTodayActions(SharedPreferences sharedPreferences) throws JSONException {
        JSONArray jSONArray = new JSONArray(sharedPreferences.getString("today_actions", "[]"));
        kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            arrayList.add(jSONArray.getJSONObject(((kotlin.collections.IntIterator) it).nextInt()));
        }
        return (ArrayList) kotlin.collections.CollectionsKt.toMutableList(arrayList);
    }

    /**
     * Does nothing, not even rescheduling, when no Today widgets are placed.
     */
    public static void refreshTodayWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidgetProvider.class));
        if (appWidgetIds.length == 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        updateWidgets(context, appWidgetManager, appWidgetIds, sharedPreferences);
    }

    /**
     * Builds a single snapshot shared by every widget id, schedules the next refresh from its
     * expiry, then renders each widget for its own size options.
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences sharedPreferences) {
        Bundle appWidgetOptions;
        RemoteViews remoteViewsBuildRemoteViews;
        RowsSnapshot rowsSnapshotBuildTodaySnapshot = buildTodaySnapshot(context, sharedPreferences, System.currentTimeMillis());
        boolean compactText = false;
        // A failure reading the text preference, such as a value of another type, leaves the
        // normal layout selected.
        try {
            compactText = Objects.equals(sharedPreferences.getString("widget_text", null), "compact");
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        // A null expiry cancels any pending refresh and alarm.
        scheduleRefresh(context, rowsSnapshotBuildTodaySnapshot.expiry);
        for (int i : appWidgetIds) {
            appWidgetOptions = appWidgetManager.getAppWidgetOptions(i);
            remoteViewsBuildRemoteViews = buildRemoteViews(context, rowsSnapshotBuildTodaySnapshot, appWidgetOptions, compactText);
            appWidgetManager.updateAppWidget(i, remoteViewsBuildRemoteViews);
        }
    }

    /**
     * Returns the JSON objects stored under key str, skipping entries that are not objects. A
     * malformed array is rethrown unchecked, so callers need not declare JSONException.
     */
    public static ArrayList readJsonObjects(SharedPreferences sharedPreferences, String str) {
        try {
            JSONArray jSONArray = new JSONArray(sharedPreferences.getString(str, "[]"));
            kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, jSONArray.length());
            ArrayList arrayList = new ArrayList();
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(((kotlin.collections.IntIterator) it).nextInt());
                if (jSONObjectOptJSONObject != null) {
                    arrayList.add(jSONObjectOptJSONObject);
                }
            }
            return (ArrayList) kotlin.collections.CollectionsKt.toMutableList(arrayList);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * A missing file counts as an empty array; a file that exists but does not parse throws
     * JSONException.
     */
    public static JSONArray readCaptureFile(File file) throws IOException, JSONException {
        if (file.exists()) {
            return new JSONArray(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
        }
        return new JSONArray();
    }

    /**
     * Builds one export entry for action str2 from a stored Today action; the receipt is the
     * token, a dash and the action name, and "at" comes from the field named by str3.
     */
    public static final JSONObject buildReceiptEntry(JSONObject jSONObject, String str, String str2, String str3) throws JSONException {
        return new JSONObject().put("id", jSONObject.getString("id")).put("action", str2).put("token", str).put("receipt", str + '-' + str2).put("at", jSONObject.getLong(str3));
    }

    /**
     * Converts a feedback object to an Feedback; id, title, position and token are required,
     * while a missing undoing flag becomes false and a missing expiry becomes 0. A missing
     * required field is rethrown unchecked.
     */
    public static Feedback inboxActionFromJson(JSONObject jSONObject) {
        try {
            String string = jSONObject.getString("id");
            String string2 = jSONObject.getString("title");
            int position = jSONObject.getInt("position");
            String token = jSONObject.getString("token");
            boolean undoing = jSONObject.optBoolean("undoing");
            long expires = jSONObject.optLong("expires");
            return new Feedback(position, expires, string, string2, token, undoing);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Derives everything the Today widget shows at time now. Each failure is rethrown unchecked,
     * except SQLite errors from the two database reads, which are only logged.
     */
    public static RowsSnapshot buildTodaySnapshot(Context context, SharedPreferences sharedPreferences, long now) {
        try {
            // The day key is the LocalDate string in the system time zone; the snapshot's "day"
            // must equal it to be shown.
            ZonedDateTime nowInZone = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
            String today = nowInZone.toLocalDate().toString();
            // A missing snapshot, or one that fails to parse, ends in the empty result at the
            // bottom.
            String snapshotJson = sharedPreferences.getString("today_snapshot", null);
            if (snapshotJson != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(snapshotJson);
                } catch (Throwable th) {
                    parsed = kotlin.ResultKt.createFailure(th);
                }
                JSONObject snapshot = (JSONObject) (parsed instanceof kotlin.Result.Failure ? null : parsed);
                if (snapshot != null) {
                    // A snapshot marked "off" shows no rows, and its footer points to turning the
                    // widget on.
                    if (snapshot.optBoolean("off")) {
                        return new RowsSnapshot(kotlin.collections.CollectionsKt.emptyList(), 0, 0, TodayDestination.TURN_ON, null, 48);
                    }
                    // Start of the next local day.
                    long nextMidnight = nowInZone.toLocalDate().plusDays(1L).atStartOfDay(nowInZone.getZone()).toInstant().toEpochMilli();
                    if (!Objects.equals(snapshot.optString("day"), today)) {
                        // The snapshot is from another day: wait for the next morning plan, if any.
                        Long nextRefresh = null;
                        try {
                            nextRefresh = WidgetUtils.getNextRefreshTime(context, sharedPreferences, nextMidnight);
                        } catch (SQLiteException e3) {
                            Log.w("TrayzeroWidget", "Could not read morning plan candidates", e3);
                        }
                        // The stale snapshot is kept with no rows until the next planned refresh;
                        // its expiry is whichever comes first, that refresh or the next midnight.
                        // With no future refresh time there is no destination and no expiry.
                        if (nextRefresh != null && nextRefresh.longValue() > now) {
                            TodayDestination destination = resolveTodayDestination(context, sharedPreferences);
                            return new RowsSnapshot(kotlin.collections.CollectionsKt.emptyList(), 0, 0, destination, Math.min(nextRefresh.longValue(), nextMidnight), 32);
                        }
                        return new RowsSnapshot(kotlin.collections.CollectionsKt.emptyList(), 0, 0, null, null, 56);
                    }
                    // Ids completed by the widget but not yet picked up by the app are shown as
                    // pending rows.
                    Set<String> completionIds = INSTANCE.readTodayCompletionIds(context);
                    JSONArray items = snapshot.optJSONArray("items");
                    kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, items != null ? items.length() : 0);
                    ArrayList plannedRows = new ArrayList();
                    Iterator it = indices.iterator();
                    while (it.hasNext()) {
                        int index = ((kotlin.collections.IntIterator) it).nextInt();
                        PendingRow row = null;
                        if (items != null) {
                            // Items that are not objects, or that have an empty id, are skipped,
                            // so fewer rows than stored items can appear.
                            JSONObject item = items.optJSONObject(index);
                            if (item != null) {
                                String id = item.optString("id");
                                if (id.length() <= 0) {
                                    id = null;
                                }
                                if (id != null) {
                                    String title = item.optString("title");
                                    row = new PendingRow(id, title, completionIds.contains(id), null, 8);
                                }
                            }
                        }
                        if (row != null) {
                            plannedRows.add(row);
                        }
                    }
                    // With an empty plan, the footer is chosen from the Inbox state; otherwise it
                    // leads to the plan.
                    TodayDestination todayDestination = snapshot.optBoolean("emptyPlan") ? resolveTodayDestination(context, sharedPreferences) : TodayDestination.PLAN;
                    int more = snapshot.optInt("more");
                    int done = snapshot.optInt("done");
                    RowsSnapshot rowsSnapshot = new RowsSnapshot(plannedRows, more, done, todayDestination, null, 48);
                    ArrayList feedbackList;
                    // TODAY_LOCK keeps this purge and save from racing with other writers of the
                    // Today action queue that lock the same monitor.
                    synchronized (TODAY_LOCK) {
                        ArrayList actions = readTodayActions(sharedPreferences);
                        // The trimmed queue is saved only when the ExpiredAckFilter call reports a
                        // change.
                        if (kotlin.collections.CollectionsKt.removeAll(actions, new ExpiredAckFilter(now))) {
                            saveTodayActions(sharedPreferences, actions);
                        }
                        ArrayList todayActions = new ArrayList();
                        for (Object next : actions) {
                            // Actions recorded on other days are ignored for display but are kept
                            // in storage.
                            if (Objects.equals(((JSONObject) next).getString("day"), today)) {
                                todayActions.add(next);
                            }
                        }
                        // Keep only the latest action per item, then restore chronological order.
                        List reversed = kotlin.collections.CollectionsKt.asReversed(todayActions);
                        HashSet seenIds = new HashSet();
                        ArrayList latestActions = new ArrayList();
                        Iterator it3 = reversed.iterator();
                        while (it3.hasNext()) {
                            Object next2 = it3.next();
                            // Walking backwards, the first action seen for an id is its latest;
                            // for actions A1, B, A2 this keeps A2 and B, and the second reversal
                            // restores them as B, A2.
                            if (seenIds.add(((JSONObject) next2).getString("id"))) {
                                latestActions.add(next2);
                            }
                        }
                        List chronological = kotlin.collections.CollectionsKt.asReversed(latestActions);
                        feedbackList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(chronological, 10));
                        Iterator it4 = chronological.iterator();
                        while (it4.hasNext()) {
                            JSONObject action = (JSONObject) it4.next();
                            String actionId = action.getString("id");
                            String actionTitle = action.getString("title");
                            int position = action.getInt("position");
                            String actionToken = action.getString("token");
                            long expires = action.getLong("expires");
                            // An action counts as undoing once recordUndoAt has stamped "undoAt".
                            boolean undoing = action.has("undoAt");
                            feedbackList.add(new TodayFeedback(position, expires, actionId, actionTitle, actionToken, undoing));
                        }
                    }
                    RowsSnapshot pagedSnapshot = null;
                    // Paging is attempted only when rows are hidden and feedback exists; a
                    // database error keeps the unpaged snapshot.
                    if (rowsSnapshot.more > 0 && !feedbackList.isEmpty()) {
                        try {
                            pagedSnapshot = WidgetUtils.loadDayPage(context, rowsSnapshot, feedbackList, completionIds, now, snapshot.optBoolean("priorityFirst"));
                        } catch (SQLiteException e8) {
                            Log.w("TrayzeroWidget", "Could not read the next Today page", e8);
                        }
                    }
                    if (pagedSnapshot != null) {
                        rowsSnapshot = pagedSnapshot;
                    }
                    List shownRows = rowsSnapshot.rows;
                    // The rows are indexed by id before completed rows are removed, so each
                    // feedback entry can tell whether its item was in the list.
                    if (!feedbackList.isEmpty()) {
                        int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(shownRows, 10));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        LinkedHashMap rowsById = new LinkedHashMap(capacity);
                        for (Object todayRow : shownRows) {
                            rowsById.put(((PendingRow) todayRow).id, todayRow);
                        }
                        ArrayList completions = new ArrayList();
                        for (Object obj : feedbackList) {
                            // Items with a live completion leave the normal row list; any that are
                            // still undoable are re-added below carrying their undo token.
                            if (!((TodayFeedback) obj).undoing) {
                                completions.add(obj);
                            }
                        }
                        ArrayList completedIds = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(completions, 10));
                        Iterator it5 = completions.iterator();
                        while (it5.hasNext()) {
                            completedIds.add(((TodayFeedback) it5.next()).id);
                        }
                        Set completedIdSet = kotlin.collections.CollectionsKt.toSet(completedIds);
                        ArrayList remainingRows = new ArrayList();
                        for (Object shownRow : shownRows) {
                            if (!completedIdSet.contains(((PendingRow) shownRow).id)) {
                                remainingRows.add(shownRow);
                            }
                        }
                        ArrayList displayRows = (ArrayList) kotlin.collections.CollectionsKt.toMutableList(remainingRows);
                        // Example: done 3, row A in the list, and A has completion feedback still
                        // inside its window. A is removed, done becomes 4, and A is re-added with
                        // its token.
                        int doneCount = rowsSnapshot.done;
                        // Re-insert completed rows at their positions while their undo is still possible.
                        Iterator it6 = kotlin.collections.CollectionsKt.sortedWith(feedbackList, new FieldComparator(2)).iterator();
                        while (it6.hasNext()) {
                            TodayFeedback entry = (TodayFeedback) it6.next();
                            String entryId = entry.id;
                            int position = entry.position;
                            PendingRow listedRow = (PendingRow) rowsById.get(entryId);
                            // An undone item that the list no longer holds is put back as a plain
                            // row and taken off the done count.
                            if (entry.undoing) {
                                if (listedRow == null) {
                                    doneCount--;
                                    displayRows.add(kotlin.ranges.RangesKt.coerceIn(position, 0, displayRows.size()), new PendingRow(entry.id, entry.title, false, null, 12));
                                }
                            } else {
                                // The done count rises only when the completed item was still in
                                // the list, so an item already absent from the list is not counted
                                // twice.
                                if (listedRow != null) {
                                    doneCount++;
                                }
                                // After the window closes, a completed row stays out of the list.
                                if (now < entry.expires) {
                                    displayRows.add(kotlin.ranges.RangesKt.coerceIn(position, 0, displayRows.size()), new PendingRow(entry.id, entry.title, false, entry.token, 4));
                                }
                            }
                        }
                        ArrayList liveCompletions = new ArrayList();
                        for (Object obj3 : feedbackList) {
                            TodayFeedback entry = (TodayFeedback) obj3;
                            // The earliest deadline among live completions becomes the snapshot's
                            // expiry, so the widget refreshes when that undo window closes.
                            if (!entry.undoing && entry.expires > now) {
                                liveCompletions.add(obj3);
                            }
                        }
                        Iterator it7 = liveCompletions.iterator();
                        Long earliestExpiry;
                        if (!it7.hasNext()) {
                            earliestExpiry = null;
                        } else {
                            earliestExpiry = ((TodayFeedback) it7.next()).expires;
                            while (it7.hasNext()) {
                                Long candidate = ((TodayFeedback) it7.next()).expires;
                                if (earliestExpiry.compareTo(candidate) > 0) {
                                    earliestExpiry = candidate;
                                }
                            }
                        }
                        // The newest live completion, scanning from the end, supplies the token
                        // that the undo bar acts on.
                        ListIterator listIterator = feedbackList.listIterator(feedbackList.size());
                        Object lastActive;
                        while (true) {
                            if (!listIterator.hasPrevious()) {
                                lastActive = null;
                                break;
                            }
                            lastActive = listIterator.previous();
                            TodayFeedback entry = (TodayFeedback) lastActive;
                            if (!entry.undoing && now < entry.expires) {
                                break;
                            }
                        }
                        TodayFeedback lastLive = (TodayFeedback) lastActive;
                        // A done count pushed below zero by undos is clamped to 0.
                        rowsSnapshot = RowsSnapshot.copy(rowsSnapshot, displayRows, 0, doneCount < 0 ? 0 : doneCount, earliestExpiry, lastLive != null ? lastLive.token : null, 10);
                    }
                    Long expiry = rowsSnapshot.expiry;
                    // The final expiry is capped at the next local midnight; with no earlier
                    // deadline it is that midnight, so the day rollover always triggers a refresh.
                    return RowsSnapshot.copy(rowsSnapshot, null, 0, 0, Math.min(expiry != null ? expiry.longValue() : nextMidnight, nextMidnight), null, 47);
                }
            }
            return new RowsSnapshot(kotlin.collections.CollectionsKt.emptyList(), 0, 0, null, null, 56);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * From SDK 31 the launcher's size list gives one view per reported size, each laid out for its
     * height. Otherwise the option heights are used; when max exceeds min, the two-argument
     * RemoteViews constructor takes the min-height views as landscape and the max-height views as
     * portrait.
     */
    public static RemoteViews buildRemoteViews(Context context, RowsSnapshot rowsSnapshot, Bundle bundle, boolean z) {
        ArrayList sizes;
        if (Build.VERSION.SDK_INT >= 31 && (sizes = WidgetBridge.getParcelableList(bundle, "appWidgetSizes", SizeF.class)) != null && !sizes.isEmpty()) {
            int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sizes, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            Iterator it = sizes.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                linkedHashMap.put(next, buildTodayViews(context, rowsSnapshot, ((SizeF) next).getHeight(), z));
            }
            return SdkCompat.createRemoteViews(linkedHashMap);
        }
        // Missing height options read as 0, which buildTodayViews replaces with the minimum widget
        // height.
        int i3 = bundle.getInt("appWidgetMinHeight");
        int i4 = bundle.getInt("appWidgetMaxHeight");
        RemoteViews remoteViewsBuildTodayViews = buildTodayViews(context, rowsSnapshot, i3, z);
        if (i4 <= i3) {
            return remoteViewsBuildTodayViews;
        }
        return new RemoteViews(remoteViewsBuildTodayViews, buildTodayViews(context, rowsSnapshot, i4, z));
    }

    /**
     * Renders one widget for a height in dp. Rows carrying an undo token never appear in the list;
     * the newest one shows up only as the undo bar. The number of visible rows is whatever fits
     * after padding and the reserved bottom area.
     */
    public static RemoteViews buildTodayViews(Context context, RowsSnapshot rowsSnapshot, float height, boolean compactText) {
        List list2 = rowsSnapshot.rows;
        int done = rowsSnapshot.done;
        Resources resources = context.getResources();
        // Heights are in dp and converted with the display density; a height of 0 or less falls
        // back to the widget_min_height dimension.
        int widgetHeight = height > 0.0f ? (int) (resources.getDisplayMetrics().density * height)
                : resources.getDimensionPixelSize(R.dimen.widget_min_height);
        int padding = resources.getDimensionPixelSize(R.dimen.widget_padding);
        float baseTextHeight = resources.getDimensionPixelSize(R.dimen.widget_row);
        // Text height scales with the font scale but never shrinks below the base row dimension.
        int textHeight = (int) (Math.max(1.0f, resources.getConfiguration().fontScale) * baseTextHeight);
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.widget_button_w);
        // Compact text steps rows by widget_row_step; otherwise each row is as tall as the button.
        int rowHeight = compactText ? resources.getDimensionPixelSize(R.dimen.widget_row_step) : buttonHeight;
        int gap = resources.getDimensionPixelSize(R.dimen.widget_gap);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list2) {
            if (((PendingRow) obj).undoToken == null) {
                arrayList.add(obj);
            }
        }
        int size = arrayList.size() + rowsSnapshot.more;
        String str = rowsSnapshot.latestUndoToken;
        PendingRow todayRow = null;
        if (str != null) {
            for (Object next : list2) {
                if (Objects.equals(((PendingRow) next).undoToken, str)) {
                    todayRow = (PendingRow) next;
                    break;
                }
            }
        }
        // Height reserved for the area below the rows.
        int reserved = size <= 0 && done <= 0 ? textHeight : buttonHeight;
        int contentHeight = widgetHeight - padding * 2;
        int rowsHeight = contentHeight - reserved;
        // Example: height 400 px, padding 16, reserved 48 and rowHeight 48 give content 368,
        // rowsHeight 320 and 6 rows. With 10 items, the second formula reserves max(48, gap +
        // text) and yields the same 6, leaving 4 hidden.
        int visibleRows = rowsHeight / rowHeight;
        if (visibleRows < 0) {
            visibleRows = 0;
        }
        if (size > visibleRows) {
            // Not everything fits: leave room for the "more" line as well.
            visibleRows = (contentHeight - Math.max(reserved, gap + textHeight)) / rowHeight;
            if (visibleRows < 0) {
                visibleRows = 0;
            }
        }
        // Only rows without an undo token are candidates, taken up to the computed visible count.
        List list3 = kotlin.collections.CollectionsKt.take(arrayList, visibleRows);
        int pendingCount;
        if (list2.isEmpty()) {
            pendingCount = 0;
        } else {
            pendingCount = 0;
            for (Object row : list2) {
                // The pending count covers every row of the snapshot, visible or not, and throws
                // if it overflows.
                if (((PendingRow) row).pending && ++pendingCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        String string;
        // The title prefers the pending count, then the done count, and is empty when both are
        // zero.
        if (pendingCount > 0) {
            string = context.getString(R.string.widget_row_count, Integer.valueOf(pendingCount));
        } else if (done > 0) {
            string = context.getString(R.string.widget_title_done, Integer.valueOf(done));
        } else {
            string = "";
        }
        // Hidden items include those past the visible rows plus the snapshot's "more" count; the
        // "more" line is shown only when this is positive.
        int size2 = size - list3.size();
        PendingIntent todayIntent = WidgetBridge.launchIntent(context, "lorretec://today");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_today);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, todayIntent);
        if (compactText) {
            remoteViews.setTextViewTextSize(R.id.widget_button, 2, 15.0f);
        }
        remoteViews.setTextViewText(R.id.widget_title, string);
        remoteViews.removeAllViews(R.id.widget_rows);
        for (Object rowObject : list3) {
            PendingRow todayRow2 = (PendingRow) rowObject;
            RemoteViews rowViews;
            if (compactText) {
                rowViews = new RemoteViews(context.getPackageName(), R.layout.widget_row_large);
            } else {
                rowViews = new RemoteViews(context.getPackageName(), R.layout.widget_row);
            }
            String str3 = todayRow2.title;
            boolean z3 = todayRow2.pending;
            String str4 = todayRow2.id;
            rowViews.setTextViewText(R.id.row_text, str3);
            // Each row text opens its item; the id is URI-encoded so that any character in it
            // survives as a query value.
            rowViews.setOnClickPendingIntent(R.id.row_text, WidgetBridge.launchIntent(context, "lorretec://item?id=" + Uri.encode(str4)));
            rowViews.setContentDescription(R.id.row_mark, context.getString(z3 ? R.string.widget_completed_hint : R.string.widget_complete_hint, todayRow2.title));
            // Pending rows get a distinct colour and mark and no completion action, so they cannot
            // be completed twice from the widget.
            if (z3) {
                rowViews.setTextColor(R.id.row_text, context.getColor(R.color.widget_pending));
                rowViews.setImageViewResource(R.id.row_mark, R.drawable.widget_radio_partial);
            } else {
                Intent intentSetAction = new Intent(context, (Class<?>) TodayWidgetActionReceiver.class)
                        .setAction("app.lorretec.action.COMPLETE_TODAY_ITEM")
                        .setData(Uri.parse("lorretec://complete?id=" + Uri.encode(str4))).putExtra("id", str4);
                // Every row's PendingIntent uses request code 0, but the per-id data URI makes the
                // intents unequal, so rows do not overwrite each other's PendingIntent.
                PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, 0, intentSetAction, 201326592);
                rowViews.setOnClickPendingIntent(R.id.row_mark, pendingIntentBroadcast);
            }
            remoteViews.addView(R.id.widget_rows, rowViews);
        }
        Object[] objArr = new Object[1];
        objArr[0] = size2;
        String string3 = context.getString(R.string.widget_more, objArr);
        // The bottom area is given the reserved height used in the row calculation, so the layout
        // and the arithmetic agree.
        remoteViews.setInt(R.id.widget_empty, "setMinimumHeight", reserved);
        // The undo bar is shown only when the snapshot's top token matches a row carrying that
        // undo token.
        remoteViews.setViewVisibility(R.id.widget_top, todayRow != null ? 0 : 8);
        if (todayRow != null) {
            remoteViews.setContentDescription(R.id.widget_top, context.getString(R.string.widget_undo, todayRow.title));
            Intent intentSetAction2 = new Intent(context, (Class<?>) TodayWidgetActionReceiver.class)
                    .setAction("app.lorretec.action.UNDO_TODAY_ITEM")
                    .setData(new Uri.Builder().scheme("lorretec").authority("today-undo")
                            .appendQueryParameter("id", todayRow.id).appendQueryParameter("token", todayRow.undoToken).build());
            remoteViews.setOnClickPendingIntent(R.id.widget_top, PendingIntent.getBroadcast(context, 0, intentSetAction2, 201326592));
        }
        remoteViews.setViewVisibility(R.id.widget_more, size2 > 0 ? 0 : 8);
        remoteViews.setTextViewText(R.id.widget_more, string3);
        remoteViews.setOnClickPendingIntent(R.id.widget_more, todayIntent);
        remoteViews.setViewVisibility(R.id.widget_empty_state, size == 0 ? 0 : 8);
        // The empty-state action is hidden when items are done and the row area is shorter than a
        // button plus a line of text.
        remoteViews.setViewVisibility(R.id.widget_empty_action, done > 0 && rowsHeight < buttonHeight + textHeight ? 8 : 0);
        TodayDestination todayDestination2 = rowsSnapshot.emptyAction;
        remoteViews.setTextViewText(R.id.widget_empty_action,
                context.getString(todayDestination2 == TodayDestination.TURN_ON ? R.string.widget_turned_off
                        : done > 0 ? R.string.widget_all_done : R.string.widget_nothing_planned));
        remoteViews.setTextViewText(R.id.widget_footer, context.getString(todayDestination2.labelRes));
        PendingIntent footerIntent;
        // The switch maps destinations by ordinal, so its cases follow the declaration order of
        // TodayDestination.
        switch (todayDestination2.ordinal()) {
            case 0:
                footerIntent = WidgetBridge.launchIntent(context, "lorretec://plan");
                break;
            case 1:
                footerIntent = WidgetBridge.launchIntent(context, "lorretec://process");
                break;
            case 2:
                footerIntent = CaptureIntents.capturePendingIntent(context);
                break;
            case 3:
                footerIntent = WidgetBridge.launchIntent(context, "lorretec://settings");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        remoteViews.setOnClickPendingIntent(R.id.widget_footer, footerIntent);
        return remoteViews;
    }

    /**
     * Drops completions whose receipt the app acknowledged and saves only when something was
     * removed.
     */
    public static void pruneTodayCompletions(Context context, Set<String> set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        ArrayList<JSONObject> arrayListReadTodayCompletions = readTodayCompletions(sharedPreferences);
        ArrayList arrayList = new ArrayList();
        for (Object obj : arrayListReadTodayCompletions) {
            if (!set.contains(((JSONObject) obj).optString("receipt", ""))) {
                arrayList.add(obj);
            }
        }
        if (arrayList.size() != arrayListReadTodayCompletions.size()) {
            saveTodayCompletions(sharedPreferences, arrayList);
        }
    }

    /**
     * Exports all Today completions as they are stored.
     */
    public static String exportTodayCompletions(Context context) throws JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        ArrayList<JSONObject> arrayListReadTodayCompletions = readTodayCompletions(sharedPreferences);
        Iterator<JSONObject> it = arrayListReadTodayCompletions.iterator();
        boolean z = false;
        // Entries without a receipt get one so the app can acknowledge them.
        while (it.hasNext()) {
            JSONObject next = it.next();
            String string = next.optString("receipt", "");
            if (string.length() == 0) {
                next.put("receipt", UUID.randomUUID().toString());
                z = true;
            }
        }
        // New receipts are committed before export, so that the receipts the app acknowledges
        // later match the stored entries; unsaved receipts would be generated anew on the next
        // export.
        if (z) {
            saveTodayCompletions(sharedPreferences, arrayListReadTodayCompletions);
        }
        String string2 = new JSONArray((Collection) arrayListReadTodayCompletions).toString();
        return string2;
    }

    /**
     * Synchronous commit; a failure throws, so callers never export or prune against unsaved
     * state.
     */
    public static void saveTodayCompletions(SharedPreferences sharedPreferences, ArrayList<JSONObject> arrayList) {
        if (sharedPreferences.edit().putString("today_completions", new JSONArray((Collection) arrayList).toString()).commit()) {
            return;
        }
        throw new IllegalStateException("Could not write external completion queue");
    }

    /**
     * Chooses the footer destination from the Inbox: null remaining means PLAN, zero means
     * CAPTURE, and any other count means PROCESS. The Inbox feedback is read under INBOX_LOCK.
     */
    public static TodayDestination resolveTodayDestination(Context context, SharedPreferences sharedPreferences) {
        Integer remaining = WidgetUtils.loadInboxState(context, sharedPreferences).adjustedCount(INBOX_LOCK.readInboxActions(sharedPreferences, System.currentTimeMillis()));
        return remaining == null ? TodayDestination.PLAN : remaining.intValue() == 0 ? TodayDestination.CAPTURE : TodayDestination.PROCESS;
    }

    /**
     * Reads the stored Inbox list feedback and passes it through ExpiredTokenFilter along with the
     * queued "complete" actions keyed by token, returning the filtered list. If the filter reports
     * a change, the result is written back with apply, which returns before the write reaches
     * disk.
     */
    public static ArrayList pruneInboxFeedback(SharedPreferences sharedPreferences, ArrayList<JSONObject> arrayList, long now) {
        ArrayList<JSONObject> arrayListReadJsonObjects = readJsonObjects(sharedPreferences, "inbox_list_feedback");
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            // Only "complete" actions take part in the token map; undo actions are never consulted
            // here.
            if (Objects.equals(((JSONObject) obj).optString("action"), "complete")) {
                arrayList2.add(obj);
            }
        }
        int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap completionsByToken = new LinkedHashMap(capacity);
        for (Object obj : arrayList2) {
            // Two completions sharing a token leave the later one in the map, since put replaces
            // the earlier value.
            completionsByToken.put(((JSONObject) obj).optString("token"), obj);
        }
        if (kotlin.collections.CollectionsKt.removeAll(arrayListReadJsonObjects, new ExpiredTokenFilter(completionsByToken, now))) {
            sharedPreferences.edit().putString("inbox_list_feedback", new JSONArray((Collection) arrayListReadJsonObjects).toString()).apply();
        }
        return arrayListReadJsonObjects;
    }

    /**
     * A reader sees either the old file or the complete new one, because the content is written
     * and synced to a ".tmp" sibling before being renamed over the target. Both files sit in the
     * same directory, which rename needs.
     */
    public static void writeJsonAtomically(File file, JSONArray jSONArray) throws ErrnoException, IOException {
        // Write a synced temporary file next to the target, then rename it over the target.
        File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                String string = jSONArray.toString();
                byte[] bytes = string.getBytes(kotlin.text.Charsets.UTF_8);
                fileOutputStream.write(bytes);
                fileOutputStream.getFD().sync();
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
            // Os.rename replaces the target in one step and throws ErrnoException on failure, in
            // which case the target stays untouched.
            Os.rename(file2.getPath(), file.getPath());
        } finally {
            // After a successful rename the temporary path no longer exists and this delete does
            // nothing; after a failure it removes the partial temporary file.
            file2.delete();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
