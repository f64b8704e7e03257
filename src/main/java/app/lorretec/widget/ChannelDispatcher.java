/*
 * Implements three callback interfaces on one object. obj and action hold whatever pair the active
 * role needs and are cast only when a callback fires. As a method-channel handler it serves
 * getState and setIcon through an AppIconController in obj and a MainActivity in action. As a
 * Sentry scope or transaction callback it forwards obj and action to SentryGestureListener. A
 * mismatched role throws ClassCastException, so each instance works only for the role its
 * constructor arguments fit.
 */
package app.lorretec.widget;

import app.lorretec.MainActivity;
import app.lorretec.icon.AppIconController;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.flutter.SentryFlutterPlugin;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import reply.ChannelReply;

public final class ChannelDispatcher implements CallHandler, Scope.IWithTransaction, ScopeCallback {
	public ChannelDispatcher(
		Object obj,
		Object action,
		int variant
	) {
		this.variant = variant;
		this.obj = obj;
		this.action = action;
	}

	@Override
	public void accept(ITransaction transaction) {
		// accept ignores variant: obj must be a SentryGestureListener and action an IScope.
		var listener = (SentryGestureListener) this.obj;
		SentryGestureListener.d(
			(IScope) action,
			transaction,
			listener
		);
	}

	@Override
	public void onMethodCall(ChannelCall call, CallResult result) {
		// Both casts run before the method name is checked, so even an unknown method fails if obj
		// or action has the wrong type.
		var handler = (AppIconController) this.obj;
		var activity = (MainActivity) action;
		WeakReference weakReference = MainActivity.instance;
		Intrinsics.checkNotNullParameter(call, "call");
		String string = call.method;
		if (Intrinsics.areEqual(string, "getState")) {
			Map<String, ?> map = handler.state();
			((ChannelReply) result).success(map);
		} else if (Intrinsics.areEqual(string, "setIcon")) {
			// A missing icon argument is raised as IllegalArgumentException so it is reported as
			// invalid_icon rather than icon_change_failed.
			var iconKey = (String) call.argument("icon");
			try {
				if (iconKey == null) {
					throw new IllegalArgumentException(
						"Missing app icon"
					);
				}
				Map<String, ?> map = handler.applyIcon(iconKey);
				// The activity is passed to WidgetBridge.registerWidgetChannel only after applyIcon
				// succeeds and before success is sent. If either call throws, only an error reply goes
				// out.
				WidgetBridge.registerWidgetChannel(activity);
				((ChannelReply) result).success(map);
			} catch (IllegalArgumentException e) {
				var message = e.getMessage();
				((ChannelReply) result).error("invalid_icon", message, null);
			} catch (Exception e) {
				var message = e.getMessage();
				((ChannelReply) result).error(
					"icon_change_failed",
					message,
					null
				);
			}
		} else {
			((ChannelReply) result).notImplemented();
		}
	}

	@Override
	public void run(IScope iScope) {
		switch (this.variant) {
			default -> {
				{
					var companion = (SentryFlutterPlugin.Companion) null;
					companion.c((String) this.obj, action, iScope);
				}
			}
			case 2 -> {
				{
					// In variant 2, obj must be a SentryGestureListener and action an
					// ITransaction.
					var listener = (SentryGestureListener) this.obj;
					SentryGestureListener.a(iScope, (ITransaction) action, listener);
				}
			}
		}
	}

	public final int variant;
	public final Object obj;
	public final Object action;
}
