/*
 * Launcher activity that adds nothing to TaskRedirectActivity.
 */
package app.lorretec;

import Z0.TaskRedirectActivity;

public final class LauncherCyan extends TaskRedirectActivity {}
