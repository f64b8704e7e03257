/*
 * Handles SQLite corruption callbacks by logging a warning under the tag TrayzeroWidget. Variant 0
 * names the inbox refill database and any other value names the today widget database.
 */
package app.lorretec.widget;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class CorruptionHandler implements DatabaseErrorHandler {
	public final int variant;

	public CorruptionHandler(int variant) {
		this.variant = variant;
	}

	@Override
	public final void onCorruption(SQLiteDatabase database) {
		switch (this.variant) {
			case 0 -> Log.w("TrayzeroWidget", "Inbox refill database is unreadable");
			default -> Log.w("TrayzeroWidget", "Today widget database is unreadable");
		}
	}
}
