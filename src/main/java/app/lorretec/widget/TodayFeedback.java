package app.lorretec.widget;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable record of one Today feedback entry (id, title, position, token, expiry and undoing flag),
 * with value equality and hashing over all six fields.
 */
public final class TodayFeedback {
	public final String id;
	public final String title;
	public final int position;
	public final String token;
	public final long expires;
	public final boolean undoing;

	/**
	 * The parameter order (position, expires, id, title, token, undoing) differs from the field
	 * order. Since the three strings share a type, a swapped call still compiles, so callers must
	 * match this order exactly.
	 */
	public TodayFeedback(
		int position,
		long expires,
		String id,
		String title,
		String token,
		boolean undoing
	) {
		this.id = id;
		this.title = title;
		this.position = position;
		this.token = token;
		this.expires = expires;
		this.undoing = undoing;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TodayFeedback)) {
			return false;
		}
		TodayFeedback feedback = (TodayFeedback) other;
		if (!Intrinsics.areEqual(id, feedback.id)) {
			return false;
		}
		if (!Intrinsics.areEqual(title, feedback.title)) {
			return false;
		}
		if (position != feedback.position) {
			return false;
		}
		if (!Intrinsics.areEqual(token, feedback.token)) {
			return false;
		}
		if (expires != feedback.expires) {
			return false;
		}
		return undoing == feedback.undoing;
	}

	@Override
	public final int hashCode() {
		// hashCode calls hashCode on id, title and token directly, so all three must be non-null,
		// while equals accepts nulls through areEqual.
		int i = id.hashCode() * 31;
		int i1 = (title.hashCode() + i) * 31;
		int combined = HashCodes.combine(position, i1, 31);
		int i2 = (token.hashCode() + combined) * 31;
		int i3 = (Long.hashCode(expires) + i2) * 31;
		return Boolean.hashCode(undoing) + i3;
	}

	@Override
	public final String toString() {
		// The class name is printed as Feedback, not TodayFeedback.
		return "Feedback(id=" + id + ", title=" + title + ", position=" + position + ", token=" + token + ", expires=" + expires
			+ ", undoing=" + undoing + ")";
	}
}
