/* Stand-in for a UI toolkit's activity delegate registry and its app-locale state. */
package k;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class p_2 {
    public static final List<WeakReference<p_2>> n = new ArrayList<>();
    public static K.d_2 j_3;
    public static boolean m;
}
