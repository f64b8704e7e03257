/* Stand-in for a UI toolkit's activity delegate with its context. */
package k;

import android.content.Context;

public class B_2 extends p_2 {
    public Context r;
}
