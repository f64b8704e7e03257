/*
 * Launcher activity that adds nothing to TaskRedirectActivity.
 */
package app.lorretec;

import app.lorretec.widget.TaskRedirectActivity;

public final class LauncherTeal extends TaskRedirectActivity {}
