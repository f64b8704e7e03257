/*
 * Keeps a button's enabled state in step with a text field. After each edit the button is disabled
 * when the text is null or blank, and enabled otherwise; the other two callbacks
 * do nothing.
 */
package app.lorretec.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class ButtonEnableWatcher implements TextWatcher {

    public final Button button;

    public ButtonEnableWatcher(Button button) {
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        var isEnabled = !(s == null || kotlin.text.StringsKt.isBlank(s));
        button.setEnabled(isEnabled);
    }
}
