/* Stand-in for a UI toolkit's activity delegate with its context. */
package appcompat;

import android.content.Context;

public class AppCompatDelegateImpl extends AppCompatDelegate {
    public Context context;
}
