/* Stand-in for the API 31 form of the splash-screen compat helper. */
package splash;

import android.app.Activity;

public class SplashScreenApi31 extends SplashScreen {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
