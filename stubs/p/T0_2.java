/* Stand-in for a UI toolkit's theme helper: state sets and theme colour lookups. */
package p;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class T0_2 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f = new int[0];

    private T0_2() {
    }

    public static ColorStateList d(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }

    public static int c(Context context, int attr) {
        ColorStateList list = d(context, attr);
        return list == null ? 0 : list.getDefaultColor();
    }

    public static int b(Context context, int attr) {
        ColorStateList list = d(context, attr);
        return list == null ? 0 : list.getColorForState(b, list.getDefaultColor());
    }
}
