package app.lorretec.widget;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Predicate over JSON entries keyed by token. It marks an entry acknowledged when completed holds
 * token plus "-complete", and returns true for undone entries or for acknowledged ones expired by
 * now.
 */
public final class CompletedTokenFilter implements Function1 {
	public final Set<String> completed;
	public final Set<String> undone;
	public final long now;

	public CompletedTokenFilter(
		Set<String> completed,
		Set<String> undone,
		long now
	) {
		this.completed = completed;
		this.undone = undone;
		this.now = now;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			var obj = (JSONObject) p0;
			// A missing token throws JSONException, which is rethrown unchecked.
			String string = obj.getString("token");
			if (
				this.completed.contains(string + "-complete")
			) {
				// The entry is mutated before the test below, so a just-completed entry can pass
				// the ack check in this same call.
				obj.put("ack", true);
			}
			// && binds tighter than ||, so membership in undone or completed holding token plus
			// "-undo" returns true regardless of ack or expiry.
			return Boolean.valueOf(
				this.undone.contains(string) || this.completed.contains(
					string + "-undo"
				) || (
					obj.optBoolean("ack")
					&& !obj.has("undoAt")
				) && obj.getLong("expires") <= this.now
			);
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	// Rethrows checked exceptions such as JSONException without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
