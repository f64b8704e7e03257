/*
 * Runs one of several fixed actions chosen by the variant given at construction, so one Runnable
 * class serves several posted jobs.
 */
package app.lorretec.widget;

import io.sentry.android.core.internal.util.AndroidThreadChecker;
import io.sentry.android.ndk.SentryNdk;

import org.apache.tika.parser.AbstractExternalProcessParser;
import org.apache.tika.utils.ProcessUtils;

public final class DispatchRunnable implements Runnable {
	public final int variant;

	public DispatchRunnable(int variant) {
		this.variant = variant;
	}

	@Override
	public final void run() {
		switch (this.variant) {
			case 0 -> {
				{
					// Variant 0 sends a queueChanged call with null arguments through the sink in
					// WidgetBridge.widgetChannel, and does nothing when that sink is null.
					var sink = WidgetBridge.widgetChannel;
					if (sink != null) sink.invokeMethod("queueChanged", null, null);
				}
			}
			// Variants 1 to 3, and every other value, each call a static a() on a different class.
			case 1 -> AndroidThreadChecker.a();
			case 2 -> SentryNdk.a();
			case 3 -> AbstractExternalProcessParser.a();
			default -> ProcessUtils.a();
		}
	}
}
