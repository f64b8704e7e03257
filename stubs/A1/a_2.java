/*
 * Stand-in for a splash-screen compat helper: o installs it before the activity is created, q
 * takes the condition that keeps it on screen. This host draws no splash screen.
 */
package A1;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
    public interface Condition {
        boolean keep(Intent intent);
    }

    public final Activity activity;
    public Condition condition;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void o() {
    }

    public void q(Condition condition) {
        this.condition = condition;
    }
}
