/*
 * Holds an inbox count, its QueueRow list and a set of applied capture receipt strings.
 * adjustedCount corrects the count against in-flight Feedback entries by matching their ids
 * against the ids of the rows.
 */
package app.lorretec.widget;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Intrinsics;

public final class InboxSnapshot {
	public final Integer count;
	/**
	 * Typed Object, but it always holds the List<QueueRow> from the constructor, and adjustedCount
	 * casts each element to QueueRow.
	 */
	public final Object rows;
	public final Set<String> appliedCaptureReceipts;

	public InboxSnapshot(
		Integer count,
		List<QueueRow> rows,
		Set<String> appliedCaptureReceipts
	) {
		this.count = count;
		this.rows = rows;
		this.appliedCaptureReceipts = appliedCaptureReceipts;
	}

	// Count corrected by feedback entries not yet reflected in the rows; never below zero.
	public final Integer adjustedCount(ArrayList<Feedback> active) {
		// With no active feedback, the stored count (possibly null) is returned without reading
		// the rows.
		if (active.isEmpty()) return this.count;
		// The ids go into a hash set, so each membership test in the filters below takes constant
		// time.
		var rowIds = new LinkedHashSet<String>();
		for (var row : (Iterable<?>) this.rows) rowIds.add(((QueueRow) row).id);
		// A non-undoing entry whose row is still listed counts as removed. An undoing entry whose
		// row is absent counts as added. Example: rows a,b and feedback a (not undoing), c
		// (undoing), b (undoing) give removed 1 and added 1.
		int removed = active.isEmpty()
			? 0
			: active.stream()
					.filter(item -> !item.undoing && rowIds.contains(item.id))
					.collect(Collectors.counting())
					.intValue();
		int added = active.isEmpty()
			? 0
			: active.stream()
					.filter(item -> item.undoing && !rowIds.contains(item.id))
					.collect(Collectors.counting())
					.intValue();
		// A null count stays null even though the tallies were computed.
		if (this.count == null) return null;
		int adjusted = this.count - removed + added;
		// Example: count 1, removed 3, added 0 gives -2, which is clamped to 0.
		return adjusted < 0 ? 0 : adjusted;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof InboxSnapshot)) {
			return false;
		}
		InboxSnapshot snapshot = (InboxSnapshot) other;
		return Intrinsics.areEqual(count, snapshot.count)
			&& Intrinsics.areEqual(rows, snapshot.rows)
			&& Intrinsics.areEqual(appliedCaptureReceipts, snapshot.appliedCaptureReceipts);
	}

	@Override
	public final int hashCode() {
		Integer count = this.count;
		int i = (count == null ? 0 : count.hashCode()) * 31;
		int i1 = (rows.hashCode() + i) * 31;
		return appliedCaptureReceipts.hashCode() + i1;
	}

	@Override
	public final String toString() {
		return "Snapshot(count=" + count + ", rows=" + rows + ", appliedCaptureReceipts=" + appliedCaptureReceipts + ")";
	}
}
