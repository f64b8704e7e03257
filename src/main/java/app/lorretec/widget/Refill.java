/*
 * Groups a SharedPreferences handle, a nullable published string and an InboxSnapshot into one
 * value, compared and hashed field by field.
 */
package app.lorretec.widget;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class Refill {
	public final SharedPreferences prefs;
	public final String published;
	public final InboxSnapshot snapshot;

	public Refill(
		SharedPreferences prefs,
		String published,
		InboxSnapshot snapshot
	) {
		this.prefs = prefs;
		this.published = published;
		this.snapshot = snapshot;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Refill)) {
			return false;
		}
		Refill refill = (Refill) other;
		if (!Intrinsics.areEqual(prefs, refill.prefs)) {
			return false;
		}
		if (!Intrinsics.areEqual(published, refill.published)) {
			return false;
		}
		if (!Intrinsics.areEqual(snapshot, refill.snapshot)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Standard 31-multiplier chaining: published is the only field with a null guard (it adds
		// 0 when absent), so prefs and snapshot must be non-null for hashing.
		int i = prefs.hashCode() * 31;
		String published = this.published;
		int i1 = (i + (published == null ? 0 : published.hashCode())) * 31;
		return snapshot.hashCode() + i1;
	}

	@Override
	public final String toString() {
		// prefs is printed under the label data, not prefs.
		return "Refill(data=" + prefs + ", published=" + published + ", snapshot=" + snapshot + ")";
	}
}
