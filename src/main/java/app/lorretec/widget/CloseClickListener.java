/*
 * Click handler that finishes the capture activity it holds whenever the bound view is tapped.
 */
package app.lorretec.widget;

import android.view.View;

import app.lorretec.WidgetCaptureActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final WidgetCaptureActivity activity;

    public CloseClickListener(WidgetCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
