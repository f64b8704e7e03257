/*
 * Click handler for the capture screen. It trims the field's text, saves the
 * result with WidgetStateStore.addInboxCapture, refreshes the widgets, shows a success toast and
 * finishes the activity. If the save throws, it logs the exception and sets an error on the field,
 * and the screen stays open.
 */
package app.lorretec.widget;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.lorretec.R;
import app.lorretec.WidgetCaptureActivity;
import app.lorretec.widget2.WidgetUtils;

public final class SaveCaptureClickListener implements View.OnClickListener {
    public final EditText input;
    public final WidgetCaptureActivity activity;

    public SaveCaptureClickListener(EditText input, WidgetCaptureActivity activity) {
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String itemValue = kotlin.text.StringsKt.trim((CharSequence) input.getText().toString()).toString();
        // Empty text, or an activity already finishing, ends the click with nothing saved.
        if (itemValue.isEmpty() || activity.isFinishing()) {
            return;
        }
        try {
            WidgetStateStore.INSTANCE.addInboxCapture(
                    activity.getApplicationContext(),
                    itemValue
            );
        } catch (Exception exception) {
            // Returning right after this error skips the refresh, the toast and finish.
            Log.e("TrayzeroWidget", "Could not save the capture", exception);
            input.setError(activity.getString(R.string.widget_capture_error));
            return;
        }
        WidgetUtils.refreshWidgets(activity.getApplicationContext());
        // Posts DispatchRunnable(0) to the main looper, so it runs after this handler returns.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(0));
        Toast.makeText(
                activity.getApplicationContext(),
                R.string.widget_capture_success,
                Toast.LENGTH_SHORT
        ).show();
        activity.finish();
    }
}
