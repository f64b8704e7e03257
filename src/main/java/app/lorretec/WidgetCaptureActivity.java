/*
 * Activity for capturing text, with an input field, a save button whose enabled state follows the
 * text, and a close button.
 */
package app.lorretec;

import app.lorretec.widget.ButtonEnableWatcher;
import app.lorretec.widget.CloseClickListener;
import app.lorretec.widget.EnterKeyListener;
import app.lorretec.widget.SaveCaptureClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;


public final class WidgetCaptureActivity extends Activity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131428572);
        // Touches outside the window do not close it, so a stray tap does not discard typed text.
        setFinishOnTouchOutside(false);
        EditText input = (EditText) findViewById(2131231098);
        Button save = (Button) findViewById(2131231095);
        input.addTextChangedListener(new ButtonEnableWatcher(save));
        // The watcher reacts only to later edits, so the initial enabled state is set here from
        // the current text.
        save.setEnabled(!kotlin.text.StringsKt.isBlank(input.getText()));
        // Action id 6 is EditorInfo.IME_ACTION_DONE. The keyboard's action key shows the save
        // button's label.
        input.setImeActionLabel(save.getText(), 6);
        input.setOnEditorActionListener(new EnterKeyListener(save));
        input.requestFocus();
        ((Button) findViewById(2131231097)).setOnClickListener(new CloseClickListener(this));
        save.setOnClickListener(new SaveCaptureClickListener(input, this));
    }
}
