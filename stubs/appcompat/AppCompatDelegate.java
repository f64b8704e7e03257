/* Stand-in for a UI toolkit's activity delegate registry and its app-locale state. */
package appcompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import locale.LocaleListCompat;

public class AppCompatDelegate {
    public static final List<WeakReference<AppCompatDelegate>> activeDelegates = new ArrayList<>();
    public static LocaleListCompat requestedAppLocales;
    public static boolean frameworkSyncChecked;
}
