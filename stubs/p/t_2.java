/* Stand-in for a UI toolkit's drawable helper holding the default tint mode. */
package p;

import android.graphics.PorterDuff;

public final class t_2 {
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;

    private t_2() {
    }
}
