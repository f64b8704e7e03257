package app.lorretec.widget;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Predicate over JSON entries. It returns true for an acknowledged entry with no undoAt key whose
 * expires value is at or before the cutoff. Example: cutoff 1000 with expires 1000 gives true.
 */
public final class ExpiredAckFilter implements Function1 {
	public final long cutoff;

	public ExpiredAckFilter(long cutoff) {
		this.cutoff = cutoff;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			var obj = (JSONObject) p0;
			// Short-circuiting means getLong runs only for acknowledged entries without undoAt.
			// There a missing expires throws JSONException, which is rethrown unchecked.
			return Boolean.valueOf(
				(
					obj.optBoolean("ack")
					&& !obj.has("undoAt")
				) && obj.getLong("expires") <= this.cutoff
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
