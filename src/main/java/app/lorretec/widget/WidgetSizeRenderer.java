/*
 * Wraps fixed rendering inputs as a one-argument function that turns an android SizeF into the
 * result of WidgetUtils.buildInboxItemViews for that size. The context, list, integer, Feedback and flag
 * are captured once at construction and reused unchanged on every invoke. One instance can
 * therefore render the same data at several layout sizes.
 */
package app.lorretec.widget;

import android.content.Context;
import android.util.SizeF;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.lorretec.widget2.WidgetUtils;

public final class WidgetSizeRenderer extends FunctionReferenceImpl implements Function1 {
	public final Context context;
	public final ArrayList list;
	public final Integer integer;
	public final Feedback feedbackActions;
	public final boolean flag;
	public final int variant;

	public WidgetSizeRenderer(
		Context context,
		ArrayList list,
		Integer integer,
		Feedback feedbackActions,
		boolean flag,
		int variant
	) {
		// The arity 1, name and signature given here are metadata held by the Kotlin
		// function-reference base class. They do not change what invoke calls.
		super(
			1,
			app.lorretec.widget2.WidgetUtils.class,
			"atSize",
			"render$lambda$1$atSize(Landroid/content/Context;Ljava/util/List;Ljava/lang/Integer;Lapp/lorretec/InboxListActions$Feedback;ZLandroid/util/SizeF;)Landroid/widget/RemoteViews;",
			0
		);
		// Both branches assign the same fields, so variant matters only later, as the switch key
		// in invoke.
		if (variant != 0) {
			this.variant = variant;
			this.context = context;
			this.list = list;
			this.integer = integer;
			this.feedbackActions = feedbackActions;
			this.flag = flag;
		} else {
			this.variant = variant;
			this.context = context;
			this.list = list;
			this.integer = integer;
			this.feedbackActions = feedbackActions;
			this.flag = flag;
		}
	}

	@Override
	public final Object invoke(Object p0) {
		SizeF size;
		// Every variant value follows the same path. The argument is cast to SizeF, which throws
		// ClassCastException for another type, and then null-checked, which throws on null. The
		// captured inputs and that size are then passed to buildInboxItemViews, and its result is
		// returned.
		switch (this.variant) {
			case 0 -> {
				size = (SizeF) p0;
				Intrinsics.checkNotNullParameter(size, "p0");
				Context context = this.context;
				ArrayList list = this.list;
				Integer integer = this.integer;
				Feedback feedbackActions = this.feedbackActions;
				boolean flag = this.flag;
				var result = WidgetUtils.buildInboxItemViews(
					context,
					list,
					integer,
					feedbackActions,
					flag,
					size
				);
				return result;
			}
			default -> {
				size = (SizeF) p0;
				Intrinsics.checkNotNullParameter(size, "p0");
				Context context = this.context;
				ArrayList list = this.list;
				Integer integer = this.integer;
				Feedback feedbackActions = this.feedbackActions;
				boolean flag = this.flag;
				var result = WidgetUtils.buildInboxItemViews(
					context,
					list,
					integer,
					feedbackActions,
					flag,
					size
				);
				return result;
			}
		}
	}
}
