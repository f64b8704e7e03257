/*
 * Handles broadcasts for the Today home-screen widget. Time, time-zone, boot and explicit refresh
 * actions only redraw the widgets, while complete and undo actions first change stored item state.
 * The current time is read once, so the snapshot, the day string and the store calls all see the
 * same instant. After a complete or undo, a DispatchRunnable is posted to the main looper and the
 * widgets are redrawn. Any Throwable raised inside the switch is caught, so onReceive returns
 * normally, and a failure found by FailureCheck.exceptionOrNull is logged.
 */
package app.lorretec;

import app.lorretec.widget.DispatchRunnable;
import app.lorretec.widget.PendingRow;
import app.lorretec.widget.WidgetStateStore;

import app.lorretec.accessibility.AccessibilityTimeouts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import result.FailureCheck;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.List;

public final class TodayWidgetActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetStateStore store = WidgetStateStore.TODAY_LOCK;
        // This is the same preferences file the provider opens, so the receiver and the provider
        // work on one store.
        SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        Object result;
        try {
            String action = intent.getAction();
            // A broadcast with no action has nothing to dispatch on and is ignored.
            if (action == null) {
                return;
            }
            // The hash only selects a case. Each case then checks the full string with equals,
            // because different strings can share a hash, and a mismatch returns without doing
            // anything.
            switch (action.hashCode()) {
                case -1328339978:
                    if (!action.equals("app.lorretec.action.REFRESH_TODAY")) {
                        return;
                    }
                    WidgetStateStore.refreshTodayWidgets(context);
                    return;
                case 502473491:
                    if (!action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                        return;
                    }
                    WidgetStateStore.refreshTodayWidgets(context);
                    return;
                case 505380757:
                    if (!action.equals("android.intent.action.TIME_SET")) {
                        return;
                    }
                    WidgetStateStore.refreshTodayWidgets(context);
                    return;
                case -761740080:
                    if (!action.equals("app.lorretec.action.COMPLETE_TODAY_ITEM")) {
                        return;
                    }
                    // Completing needs an id extra; without one the tap is dropped.
                    String id = intent.getStringExtra("id");
                    if (id == null) {
                        return;
                    }
                    List<PendingRow> rows = WidgetStateStore.buildTodaySnapshot(context, prefs, now).rows;
                    int index = -1;
                    int i = 0;
                    Iterator<PendingRow> iterator = rows.iterator();
                    for (; iterator.hasNext(); i++) {
                        PendingRow row = iterator.next();
                        // The first row with this id that is neither pending nor holding an undo
                        // token is chosen. A tap on a row in either of those states finds no match
                        // and only redraws.
                        if (row.id.equals(id) && !row.pending && row.undoToken == null) {
                            index = i;
                            break;
                        }
                    }
                    // With no eligible row, the widget is redrawn from current data and nothing is
                    // stored.
                    if (index < 0) {
                        WidgetStateStore.refreshTodayWidgets(context);
                        return;
                    }
                    // Undo window in ms; on API 29+ the accessibility settings may lengthen it
                    long windowMs = 6000;
                    if (Build.VERSION.SDK_INT >= 29) {
                        windowMs = AccessibilityTimeouts.recommendedTimeoutMillis((AccessibilityManager) context.getSystemService(AccessibilityManager.class), (int) windowMs);
                    }
                    PendingRow row = rows.get(index);
                    // The local calendar date in the device's default zone, in the ISO
                    // year-month-day form that LocalDate.toString gives.
                    String day = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate().toString();
                    // The row's position in the snapshot list and the window length go with the
                    // row. windowMs stays 6000 unless the accessibility call returns another
                    // value.
                    store.addTodayItem(prefs, row, index, day, now, windowMs);
                    break;
                case 620388549:
                    if (!action.equals("app.lorretec.action.UNDO_TODAY_ITEM")) {
                        return;
                    }
                    // Undo taps carry the id and the token as query parameters of the intent's
                    // data URI, not as extras. A missing URI or a missing parameter drops the tap.
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    String undoId = uri.getQueryParameter("id");
                    if (undoId == null) {
                        return;
                    }
                    uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    String token = uri.getQueryParameter("token");
                    if (token == null) {
                        return;
                    }
                    store.recordUndoAt(prefs, undoId, token, now);
                    break;
                case 798292259:
                    if (!action.equals("android.intent.action.BOOT_COMPLETED")) {
                        return;
                    }
                    WidgetStateStore.refreshTodayWidgets(context);
                    return;
                default:
                    return;
            }
            // Only the complete and undo cases reach this point, because they break instead of
            // returning.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(0));
            WidgetStateStore.refreshTodayWidgets(context);
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable t) {
            result = kotlin.ResultKt.createFailure(t);
        }
        Throwable e = FailureCheck.exceptionOrNull(result);
        if (e != null) Log.e("TrayzeroWidget", "Could not apply Today widget tap", e);
    }
}
