/* Stand-in for a window-insets compat helper: sets the light status bar appearance. */
package window;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowCompatHelper {
    private WindowCompatHelper() {
    }

    public static void setLightStatusBarsApi35(Window window, boolean enabled) {
        setLightStatusBarsApi30(window, enabled);
    }

    public static void setLightStatusBarsApi30(Window window, boolean enabled) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        window.getInsetsController().setSystemBarsAppearance(enabled ? flag : 0, flag);
    }
}
