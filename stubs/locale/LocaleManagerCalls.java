/* Stand-in for a UI toolkit's calls on the platform locale service. */
package locale;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class LocaleManagerCalls {
    private LocaleManagerCalls() {
    }

    public static LocaleList getApplicationLocales(Object manager) {
        return ((LocaleManager) manager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object manager, LocaleList locales) {
        ((LocaleManager) manager).setApplicationLocales(locales);
    }
}
