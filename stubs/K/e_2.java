/* Stand-in for a locale-list compat wrapper around the platform list. */
package K;

import android.os.LocaleList;

public final class e_2 {
    public final LocaleList a;

    public e_2(LocaleList a) {
        this.a = a;
    }
}
