package app.lorretec.widget;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of a row list, more and done counts, a TodayDestination emptyAction, an
 * optional expiry and an optional latest undo token. The static copy builds a changed snapshot,
 * using a bitmask to choose per field between the source's value and the given one. The secondary
 * constructor fills defaults from another bitmask and then delegates to the primary constructor.
 * Equality and hashing cover all six fields.
 */
public final class RowsSnapshot {
	public final List rows;
	public final int more;
	public final int done;
	public final TodayDestination emptyAction;
	public final Long expiry;
	public final String latestUndoToken;

	public RowsSnapshot(
		List rows,
		int more,
		int done,
		TodayDestination emptyAction,
		Long expiry,
		String latestUndoToken
	) {
		// Only emptyAction is checked here. expiry and latestUndoToken may be null, and rows must
		// be non-null because hashCode dereferences it.
		Intrinsics.checkNotNullParameter(emptyAction, "emptyAction");
		this.rows = rows;
		this.more = more;
		this.done = done;
		this.emptyAction = emptyAction;
		this.expiry = expiry;
		this.latestUndoToken = latestUndoToken;
	}

	// Each set bit of mask keeps the source's value instead of the given one; emptyAction is always kept.
	public static RowsSnapshot copy(
		RowsSnapshot source,
		ArrayList rows,
		int more,
		int done,
		Long expiry,
		String latestUndoToken,
		int mask
	) {
		// Example: mask 0x21 keeps source.rows and source.latestUndoToken and takes more, done and
		// expiry from the arguments. Bit 8 has no effect, since emptyAction has no parameter.
		List newRows = (mask & 1) != 0 ? source.rows : rows;
		int newMore = (mask & 2) != 0 ? source.more : more;
		int newDone = (mask & 4) != 0 ? source.done : done;
		TodayDestination emptyAction = source.emptyAction;
		Long newExpiry = (mask & 0x10) != 0 ? source.expiry : expiry;
		String newToken = (mask & 0x20) != 0 ? source.latestUndoToken : latestUndoToken;
		// The null check runs after the choice, so a null rows argument is accepted whenever bit 1
		// keeps the source rows.
		Intrinsics.checkNotNullParameter(newRows, "rows");
		Intrinsics.checkNotNullParameter(emptyAction, "emptyAction");
		return new RowsSnapshot(newRows, newMore, newDone, emptyAction, newExpiry, newToken);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RowsSnapshot)) {
			return false;
		}
		RowsSnapshot snapshot = (RowsSnapshot) other;
		if (!Intrinsics.areEqual(rows, snapshot.rows)) {
			return false;
		}
		if (more != snapshot.more) {
			return false;
		}
		if (done != snapshot.done) {
			return false;
		}
		// emptyAction is compared by reference with !=, not with equals.
		if (emptyAction != snapshot.emptyAction) {
			return false;
		}
		if (!Intrinsics.areEqual(expiry, snapshot.expiry)) {
			return false;
		}
		if (!Intrinsics.areEqual(latestUndoToken, snapshot.latestUndoToken)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// more and done are folded in through HashCodes.combine in the same order as the fields,
		// so that equal snapshots hash equally.
		int i = rows.hashCode() * 31;
		int combined = HashCodes.combine(more, i, 31);
		int combined1 = HashCodes.combine(done, combined, 31);
		int i1 = (emptyAction.hashCode() + combined1) * 31;
		Long expiry = this.expiry;
		int i2 = (i1 + (expiry == null ? 0 : expiry.hashCode())) * 31;
		String latestUndoToken = this.latestUndoToken;
		return i2 + (latestUndoToken != null ? latestUndoToken.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "Snapshot(rows=" + rows + ", more=" + more + ", done=" + done + ", emptyAction=" + emptyAction + ", expiry=" + expiry
			+ ", latestUndoToken=" + latestUndoToken + ")";
	}

	// Bit 8 of mask defaults emptyAction to PLAN, bit 16 defaults expiry to null.
	public RowsSnapshot(
		List rows,
		int more,
		int done,
		TodayDestination emptyAction,
		Long expiry,
		int mask
	) {
		// Snapshots built here always get a null latest undo token. Example: mask 0x18 yields
		// emptyAction PLAN and expiry null whatever was passed.
		this(
			rows,
			more,
			done,
			(mask & 8) != 0 ? TodayDestination.PLAN : emptyAction,
			(mask & 0x10) != 0 ? null : expiry,
			null
		);
	}
}
