/*
 * Intents shared by the widgets and the tile. launchIntent opens an app link in MainActivity,
 * inboxActionIntent taps an Inbox list row, getParcelableList reads a typed list from widget
 * options, and registerWidgetChannel binds the widget channel, whose sink widgetChannel carries
 * queueChanged to the app and whose handler lets the app export and acknowledge the widgets'
 * queues and save a new Inbox snapshot.
 */
package app.lorretec.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.lorretec.InboxListActionReceiver;
import app.lorretec.MainActivity;
import app.lorretec.widget2.WidgetUtils;

import channel.MethodChannel;

import reply.ChannelReply;

public final class WidgetBridge {
    public static MethodChannel widgetChannel;

    private WidgetBridge() {
    }

    public static PendingIntent launchIntent(Context context, String link) {
        Intent intent = new Intent(context, MainActivity.class)
                .setAction("es.antonborri.home_widget.action.LAUNCH")
                .setData(Uri.parse(link));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent inboxActionIntent(Context context, String id, String token) {
        Uri.Builder data = new Uri.Builder().scheme("lorretec").authority("inbox-action").appendQueryParameter("id", id);
        if (token != null) {
            data.appendQueryParameter("token", token);
        }
        Intent intent = new Intent(context, InboxListActionReceiver.class).setData(data.build());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static <T> ArrayList<T> getParcelableList(Bundle bundle, String key, Class<T> type) {
        return bundle == null ? null : bundle.getParcelableArrayList(key, type);
    }

    public static void registerWidgetChannel(MainActivity activity) {
        Context context = activity.getApplicationContext();
        widgetChannel = new MethodChannel(activity.messenger, "app.lorretec/widgets");
        widgetChannel.setMethodCallHandler((call, result) -> {
            ChannelReply reply = (ChannelReply) result;
            try {
                switch (call.method) {
                    case "exportPendingState" -> reply.success(WidgetStateStore.INSTANCE.exportPendingState(context, (String) call.argument("queue")));
                    case "applyPendingChanges" -> {
                        WidgetStateStore.INSTANCE.applyPendingChanges(context, (String) call.argument("queue"),
                                new HashSet<>((List<String>) call.argument("receipts")), new HashSet<>((List<String>) call.argument("tokens")));
                        reply.success(null);
                    }
                    case "saveInboxSnapshot" -> reply.success(WidgetUtils.saveInboxSnapshot(context, (String) call.argument("snapshot")));
                    default -> reply.notImplemented();
                }
            } catch (Exception e) {
                reply.error("widgets", e.getMessage(), null);
            }
        });
    }
}
