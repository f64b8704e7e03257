/* Joins one RemoteViews per widget size into a single responsive RemoteViews. */
package app.lorretec.widget;

import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.Map;

public final class ResponsiveViews {
    private ResponsiveViews() {
    }

    public static RemoteViews build(Map<SizeF, RemoteViews> viewsBySize) {
        return new RemoteViews(viewsBySize);
    }
}
