/*
 * Immutable row of id, title, a pending flag and an optional undo token, with value equality over
 * all four fields.
 */
package app.lorretec.widget;

import kotlin.jvm.internal.Intrinsics;

public final class PendingRow {
	public final String id;
	public final String title;
	public final boolean pending;
	public final String undoToken;

	// Bit 4 of mask defaults pending to false, bit 8 defaults undoToken to null.
	public PendingRow(String id, String title, boolean pending, String undoToken, int mask) {
		// Example: mask 12 sets both bits, so PendingRow(id, title, true, "t", 12) gives pending
		// false and undoToken null. Mask 0 keeps the given values, and the other bits have no
		// effect.
		boolean pendingValue = (mask & 4) != 0 ? false : pending;
		String tokenValue = (mask & 8) != 0 ? null : undoToken;
		// id and title are stored without null checks. hashCode dereferences both, so callers must
		// pass non-null values.
		this.id = id;
		this.title = title;
		this.pending = pendingValue;
		this.undoToken = tokenValue;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PendingRow)) {
			return false;
		}
		PendingRow row = (PendingRow) other;
		if (!Intrinsics.areEqual(id, row.id)) {
			return false;
		}
		if (!Intrinsics.areEqual(title, row.title)) {
			return false;
		}
		if (pending != row.pending) {
			return false;
		}
		if (!Intrinsics.areEqual(undoToken, row.undoToken)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int i = id.hashCode() * 31;
		int i1 = (title.hashCode() + i) * 31;
		int i2 = (Boolean.hashCode(pending) + i1) * 31;
		String undoToken = this.undoToken;
		// undoToken is the only field hashed with a null guard and contributes 0 when absent.
		return i2 + (undoToken == null ? 0 : undoToken.hashCode());
	}

	@Override
	public final String toString() {
		return "Row(id=" + id + ", title=" + title + ", pending=" + pending + ", undoToken=" + undoToken + ")";
	}
}
