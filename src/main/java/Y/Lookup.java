/* Reads the app's saved settings. */
package Y;

import android.content.Context;

import java.util.Map;

public final class Lookup {
    public final Context context;

    public Lookup(Context context) {
        this.context = context;
    }

    public Map<String, ?> readSettings() {
        return context.getSharedPreferences("settings", 0).getAll();
    }
}
