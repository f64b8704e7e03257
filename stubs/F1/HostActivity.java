/*
 * Stand-in for the hosted engine's activity. It runs no engine; it only owns the messenger that
 * the app's channels register on.
 */
package F1;

import android.app.Activity;

import V0.d_2;

public class HostActivity extends Activity {
    public final d_2 messenger = new d_2();
}
