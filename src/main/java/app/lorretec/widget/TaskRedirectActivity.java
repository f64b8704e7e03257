/*
 * A trampoline activity that never stays open. It either brings an existing MainActivity task to
 * the front and removes its own task, or forwards a copy of its intent to MainActivity and
 * finishes.
 */
package app.lorretec.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.lorretec.MainActivity;

import splash.SplashScreen;
import splash.SplashScreenApi31;

public abstract class TaskRedirectActivity extends Activity {
    public static final int initialFlag = 0;

    @Override public final void onCreate(Bundle state) {
        // The splash screen class depends on the SDK level. install() must run before
        // super.onCreate, and setKeepOnScreenCondition gets a predicate that always returns true.
        var activityDelegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new SplashScreenApi31(this) : new SplashScreen(this);
        activityDelegate.install();
        super.onCreate(state);
        activityDelegate.setKeepOnScreenCondition(intent -> true);
        var main = MainActivity.instance.get();
        // Redirects only when MainActivity is alive and running in a different task from this one.
        if (main != null && !main.isFinishing() && !main.isDestroyed() && main.getTaskId() != getTaskId()) {
            for (var task : getSystemService(ActivityManager.class).getAppTasks())
                if (task.getTaskInfo().taskId == main.getTaskId()) {
                    task.moveToFront();
                    finishAndRemoveTask();
                    return;
                }
        }
        // Strips task-launching flags and brings the existing main activity to the top.
        startActivity(new Intent(getIntent()).setClass(this, MainActivity.class)
            .setFlags(getIntent().getFlags() & 0xe7f77fff | 0x24000000));
        finish();
    }
}
