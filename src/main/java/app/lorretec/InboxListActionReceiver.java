/*
 * Handles broadcasts from the inbox list widget. A refresh action redraws the list. Any other
 * broadcast carries a data URI whose "id" and "token" query parameters name an inbox action to
 * apply. When the action is applied, the widgets are refreshed and a DispatchRunnable is posted on
 * the main looper. Any failure is logged, and the receiver does not throw.
 */
package app.lorretec;

import app.lorretec.widget.DispatchRunnable;
import app.lorretec.widget.WidgetStateStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import result.FailureCheck;

import app.lorretec.widget2.WidgetUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InboxListActionReceiver extends BroadcastReceiver {
    public static final int ACTION_NONE;

    static {
        ACTION_NONE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "app.lorretec.action.REFRESH_INBOX_LIST")) {
            WidgetUtils.refreshInboxListWidget(context);
            return;
        }

        // A non-refresh broadcast without a data URI is ignored silently.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String id = uri.getQueryParameter("id");
        // An empty id is treated the same as a missing one, so nothing is applied and nothing is
        // logged.
        if (id == null || id.length() <= 0) {
            id = null;
        }
        Object result;
        if (id == null) {
            result = kotlin.Unit.INSTANCE;
        } else {
            try {
                String token = uri.getQueryParameter("token");
                // Widgets are refreshed and the main-thread work is posted only when
                // recordInboxAction returns true. A false result means no redraw.
                if (WidgetStateStore.recordInboxAction(context, id, token)) {
                    WidgetUtils.refreshWidgets(context);
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(0));
                }
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable throwable) {
                // The throwable is kept as a result object rather than rethrown, so the failure
                // check below can log it without the receiver crashing.
                result = kotlin.ResultKt.createFailure(throwable);
            }
        }

        Throwable throwable = FailureCheck.exceptionOrNull(result);
        if (throwable != null) {
            Log.e("TrayzeroWidget", "Could not apply Inbox widget tap", throwable);
        }
    }
}
