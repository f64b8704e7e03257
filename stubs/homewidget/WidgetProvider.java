/*
 * Stand-in for the widget plug-in's provider base: every update is handed to refreshWidgets with
 * the "HomeWidgetPreferences" store.
 */
package homewidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class WidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshWidgets(context, appWidgetManager, appWidgetIds, context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE));
    }

    public abstract void refreshWidgets(Context context, AppWidgetManager manager, int[] widgetIds, SharedPreferences preferences);
}
