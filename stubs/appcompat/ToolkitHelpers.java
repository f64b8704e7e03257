/* Stand-in for a UI toolkit's resource helper and its stored app-locale lookup. */
package appcompat;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ToolkitHelpers {
    private ToolkitHelpers() {
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static String readStoredLocales(Context context) {
        return context.getSharedPreferences("app_locales", Context.MODE_PRIVATE).getString("locales", "");
    }
}
