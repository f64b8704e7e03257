/*
 * A predicate over JSON rows that returns true for rows with an expired token. It changes each row
 * it sees by filling in a missing "expires". It checks tokens against pendingTokens, a map shared
 * by reference with its creator. JSON errors escape unchecked through rethrow.
 */
package app.lorretec.widget;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpiredTokenFilter implements Function1<JSONObject, Boolean> {
    public final LinkedHashMap<String, JSONObject> pendingTokens;
    public final long now;

    public ExpiredTokenFilter(LinkedHashMap<String, JSONObject> pendingTokens, long now) {
        this.pendingTokens = pendingTokens;
        this.now = now;
    }

    @Override
    public Boolean invoke(JSONObject row) {
        try {
            var undoing = row.optBoolean("undoing");
            int error = 0;
            if (!undoing) {
                // getString throws JSONException when "token" is missing, and invoke rethrows it
                // unchanged.
                var token = row.getString("token");
                var pendingRow = pendingTokens.get(token);
                // A missing expiry becomes the pending row's "at" plus 30000 ms, or just 30000
                // when no pending row exists. optLong gives 0 when "at" is absent.
                if (!row.has("expires"))
                    row.put("expires",
                        error + (pendingRow != null ? pendingRow.optLong("at") : error) + 30L * 1000L);
                // Only tokens with no pending row can expire. With expires at 30000 and now at
                // 40000, such a row gives true. Undoing rows always give false.
                error = pendingRow == null && row.getLong("expires") <= now ? 1 : 0;
            }
            return error != 0;
        } catch (JSONException jsonError) {
            throw rethrow(jsonError);
        }
    }

    /** Rethrows the JSON error unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
