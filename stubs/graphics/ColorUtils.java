/* Stand-in for a colour helper: lays the first colour over the second by its alpha. */
package graphics;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int compositeColors(int foreground, int background) {
        float alpha = Color.alpha(foreground) / 255f;
        return Color.argb(Math.max(Color.alpha(background), Color.alpha(foreground)),
                Math.round(Color.red(foreground) * alpha + Color.red(background) * (1 - alpha)),
                Math.round(Color.green(foreground) * alpha + Color.green(background) * (1 - alpha)),
                Math.round(Color.blue(foreground) * alpha + Color.blue(background) * (1 - alpha)));
    }
}
