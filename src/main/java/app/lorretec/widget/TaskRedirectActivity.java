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

public abstract class TaskRedirectActivity extends Activity {
    public static final int initialFlag = 0;

    @Override public final void onCreate(Bundle state) {
        // The delegate class depends on the SDK level. o() must run before super.onCreate, and q
        // gets a predicate that always returns true.
        var activityDelegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new M.b_2(this) : new A1.a_2(this);
        activityDelegate.o();
        super.onCreate(state);
        activityDelegate.q(intent -> true);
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
