/*
 * Stand-in for a splash-screen compat helper: install runs before the activity is created,
 * setKeepOnScreenCondition takes the condition that keeps it on screen. This host draws no splash
 * screen.
 */
package splash;

import android.app.Activity;
import android.content.Intent;

public class SplashScreen {
    public interface Condition {
        boolean keep(Intent intent);
    }

    public final Activity activity;
    public Condition condition;

    public SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void install() {
    }

    public void setKeepOnScreenCondition(Condition condition) {
        this.condition = condition;
    }
}
