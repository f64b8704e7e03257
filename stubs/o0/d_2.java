/* Stand-in for a profile installer: no ahead-of-time profile is written on this host. */
package o0;

import android.content.Context;

import java.util.concurrent.Executor;

public final class d_2 {
    public static final Object a = new Object();

    private d_2() {
    }

    public static void t(Context context, Executor executor, Object callback, boolean force) {
    }
}
