/* Stand-in for the API 31 form of the splash-screen compat helper. */
package M;

import android.app.Activity;

public class b_2 extends A1.a_2 {
    public b_2(Activity activity) {
        super(activity);
    }
}
