/*
 * Switches the launcher icon: the launcher entry of the chosen colour is enabled and the others
 * disabled, and the choice is saved as the "icon" setting that picks the launch theme.
 */
package icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;

public final class AppIconController {
    public static final List<String> ICONS = List.of("amber", "blue", "cyan", "teal", "green", "violet", "rose");
    public final Context context;

    public AppIconController(Context context) {
        this.context = context;
    }

    public Map<String, ?> state() {
        return Map.of("icon", context.getSharedPreferences("settings", 0).getString("icon", "default"));
    }

    public Map<String, ?> applyIcon(String icon) {
        if (!icon.equals("default") && !ICONS.contains(icon)) {
            throw new IllegalArgumentException("Unknown app icon: " + icon);
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : ICONS) {
            String launcher = "app.lorretec.Launcher" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            packageManager.setComponentEnabledSetting(new ComponentName(context, launcher),
                    name.equals(icon) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        context.getSharedPreferences("settings", 0).edit().putString("icon", icon).apply();
        return state();
    }
}
