/* Stand-in for a UI toolkit's calls on the platform locale service. */
package k;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class m_2 {
    private m_2() {
    }

    public static LocaleList a(Object manager) {
        return ((LocaleManager) manager).getApplicationLocales();
    }

    public static void b(Object manager, LocaleList locales) {
        ((LocaleManager) manager).setApplicationLocales(locales);
    }
}
