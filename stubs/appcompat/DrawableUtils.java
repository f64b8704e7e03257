/* Stand-in for a UI toolkit's drawable helper holding the default tint mode. */
package appcompat;

import android.graphics.PorterDuff;

public final class DrawableUtils {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private DrawableUtils() {
    }
}
