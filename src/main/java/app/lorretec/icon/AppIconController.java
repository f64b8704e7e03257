/*
 * Switches the launcher icon: the launcher entry of the chosen colour is enabled and the others
 * disabled, and the choice is saved as the "icon" setting that picks the launch theme. The current
 * icon is the first in AmberFirstComparator's order over the launchers' enabled settings.
 */
package app.lorretec.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.lorretec.widget.AmberFirstComparator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppIconController {
    public static final List<String> ICONS = List.of("amber", "blue", "cyan", "teal", "green", "violet", "rose");
    public final Context context;

    public AppIconController(Context context) {
        this.context = context;
    }

    public Map<String, ?> state() {
        LinkedHashMap<String, Integer> settings = new LinkedHashMap<>();
        for (String name : ICONS) {
            settings.put(name, context.getPackageManager().getComponentEnabledSetting(launcher(name)));
        }
        List<String> sorted = new ArrayList<>(ICONS);
        sorted.sort(new AmberFirstComparator(settings));
        return Map.of("icon", sorted.get(0));
    }

    ComponentName launcher(String name) {
        return new ComponentName(context, "app.lorretec.Launcher" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    public Map<String, ?> applyIcon(String icon) {
        if (!ICONS.contains(icon)) {
            throw new IllegalArgumentException("Unknown app icon: " + icon);
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : ICONS) {
            packageManager.setComponentEnabledSetting(launcher(name),
                    name.equals(icon) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("icon", icon).apply();
        return state();
    }
}
