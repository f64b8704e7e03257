/* Stand-in for a compat lookup of the running API level. */
package version;

import android.os.Build;

public final class AndroidVersion {
    public static final Integer apiLevel = Build.VERSION.SDK_INT;

    private AndroidVersion() {
    }
}
