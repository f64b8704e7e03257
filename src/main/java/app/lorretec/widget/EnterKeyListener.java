/*
 * Lets the keyboard's Done action press the given button, but only while that button is enabled.
 */
package app.lorretec.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EnterKeyListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a Done action with no key event is handled; returning false for anything else
        // leaves the view's default handling in place.
        if (actionId != EditorInfo.IME_ACTION_DONE || event != null) {
            return false;
        }
        if (button.isEnabled()) {
            button.performClick();
        }
        // Returns true even when the button is disabled, so Done is consumed either way.
        return true;
    }
}
