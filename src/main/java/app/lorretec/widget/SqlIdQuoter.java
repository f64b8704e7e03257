/* Quotes an id as an SQL string literal for the IN lists: kind 4 takes the id itself, other kinds a TodayFeedback's id. */
package app.lorretec.widget;

import android.database.DatabaseUtils;

import kotlin.jvm.functions.Function1;

public final class SqlIdQuoter implements Function1 {
    public final int kind;

    public SqlIdQuoter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        return DatabaseUtils.sqlEscapeString(kind == 4 ? (String) item : ((TodayFeedback) item).id);
    }
}
