/* Stand-in for a UI toolkit's locale-list parser. */
package k;

import android.os.LocaleList;

public final class l {
    private l() {
    }

    public static LocaleList a(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
