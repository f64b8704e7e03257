/*
 * Stand-in for the hosted engine's activity. It runs no engine; it only owns the messenger that
 * the app's channels register on.
 */
package engine;

import android.app.Activity;

import channel.BinaryMessenger;

public class HostActivity extends Activity {
    public final BinaryMessenger messenger = new BinaryMessenger();
}
