/* Reads the app's saved settings. */
package app.lorretec.widget;

import android.content.Context;

import java.util.Map;

/**
 * Wraps a Context to read the private "settings" preferences, where AppIconController saves the
 * "icon" choice.
 */
public final class SettingsLookup {
    public final Context context;

    public SettingsLookup(Context context) {
        this.context = context;
    }

    /**
     * Returns every saved key with its value.
     */
    public Map<String, ?> readSettings() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getAll();
    }
}
