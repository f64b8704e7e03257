/* Stand-in for a UI toolkit's locale-list parser. */
package locale;

import android.os.LocaleList;

public final class LocaleParser {
    private LocaleParser() {
    }

    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
