/* Stand-in for a profile installer: no ahead-of-time profile is written on this host. */
package profile;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ProfileInstaller {
    public static final Object EMPTY_DIAGNOSTICS = new Object();

    private ProfileInstaller() {
    }

    public static void writeProfile(Context context, Executor executor, Object callback, boolean force) {
    }
}
