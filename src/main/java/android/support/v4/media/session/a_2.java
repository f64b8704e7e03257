/*
 * Intents shared by the widgets and the tile. U opens an app link in MainActivity, P taps an
 * Inbox list row, J reads a typed list from widget options, and V binds the widget channel, whose
 * sink a_3 carries queueChanged to the app.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import app.lorretec.InboxListActionReceiver;
import app.lorretec.MainActivity;

public final class a_2 {
    public static Q1.q_2 a_3;

    private a_2() {
    }

    public static PendingIntent U(Context context, String link) {
        Intent intent = new Intent(context, MainActivity.class)
                .setAction("es.antonborri.home_widget.action.LAUNCH")
                .setData(Uri.parse(link));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent P(Context context, String id, String token) {
        Uri.Builder data = new Uri.Builder().scheme("lorretec").authority("inbox-action").appendQueryParameter("id", id);
        if (token != null) {
            data.appendQueryParameter("token", token);
        }
        Intent intent = new Intent(context, InboxListActionReceiver.class).setData(data.build());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static <T> ArrayList<T> J(Bundle bundle, String key, Class<T> type) {
        return bundle == null ? null : bundle.getParcelableArrayList(key, type);
    }

    public static void V(MainActivity activity) {
        a_3 = new Q1.q_2(activity.messenger, "app.lorretec/widgets");
    }
}
