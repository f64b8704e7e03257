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
import android.view.inputmethod.EditorInfo;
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
        setContentView(R.layout.widget_capture);
        // Touches outside the window do not close it, so a stray tap does not discard typed text.
        setFinishOnTouchOutside(false);
        EditText input = findViewById(R.id.capture_input);
        Button save = findViewById(R.id.capture_save);
        input.addTextChangedListener(new ButtonEnableWatcher(save));
        // The watcher reacts only to later edits, so the initial enabled state is set here from
        // the current text.
        save.setEnabled(!kotlin.text.StringsKt.isBlank(input.getText()));
        // The keyboard's Done key shows the save button's label.
        input.setImeActionLabel(save.getText(), EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new EnterKeyListener(save));
        input.requestFocus();
        ((Button) findViewById(R.id.capture_close)).setOnClickListener(new CloseClickListener(this));
        save.setOnClickListener(new SaveCaptureClickListener(input, this));
    }
}
