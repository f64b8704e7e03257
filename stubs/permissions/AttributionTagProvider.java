/* Stand-in for a permission library's attribution-tag lookup on API 30 and newer. */
package permissions;

import android.content.Context;

public final class AttributionTagProvider {
    private AttributionTagProvider() {
    }

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }
}
