/* Stand-in for a UI toolkit's resource helper and its stored app-locale lookup. */
package D;

import android.content.Context;
import android.content.res.ColorStateList;

public final class e_2 {
    private e_2() {
    }

    public static ColorStateList b(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static String g(Context context) {
        return context.getSharedPreferences("app_locales", 0).getString("locales", "");
    }
}
