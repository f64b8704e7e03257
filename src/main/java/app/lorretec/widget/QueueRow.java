/*
 * Immutable row of a non-null id and title plus a queuedCapture flag, with value equality over all
 * three fields.
 */
package app.lorretec.widget;

import kotlin.jvm.internal.Intrinsics;

public final class QueueRow {
	public final String id;
	public final String title;
	public final boolean queuedCapture;

	/**
	 * Rejecting null id or title here is what lets hashCode dereference both without guards.
	 */
	public QueueRow(String id, String title, boolean queuedCapture) {
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(title, "title");
		this.id = id;
		this.title = title;
		this.queuedCapture = queuedCapture;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof QueueRow)) {
			return false;
		}
		QueueRow row = (QueueRow) other;
		return Intrinsics.areEqual(id, row.id)
			&& Intrinsics.areEqual(title, row.title)
			&& queuedCapture == row.queuedCapture;
	}

	@Override
	public final int hashCode() {
		// Example: the hash is
		// ((id.hashCode()*31)+title.hashCode())*31+Boolean.hashCode(queuedCapture), so equal rows
		// hash equally.
		int i = id.hashCode() * 31;
		int i1 = (title.hashCode() + i) * 31;
		return Boolean.hashCode(queuedCapture) + i1;
	}

	@Override
	public final String toString() {
		return "Row(id=" + id + ", title=" + title + ", queuedCapture=" + queuedCapture + ")";
	}
}
