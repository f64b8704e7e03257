/*
 * Coroutine body that passes a fixed key and a boxed boolean to d on the preferences receiver it
 * is given. create makes a copy bound to that receiver, invoke runs the copy straight through, and
 * invokeSuspend returns Unit with no suspension point.
 */
package app.pigeon.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetEnabledSuspend extends SuspendLambda implements Function2 {
    /**
     * Set only by create; invokeSuspend dereferences it, so it must be set before the body runs.
     */
    public Object mutablePreferences;
    public final X.e_2 entry;
    public final boolean enabled;

    public SetEnabledSuspend(X.e_2 key, boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.entry = key;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SetEnabledSuspend suspend = new SetEnabledSuspend(entry, enabled, completion);
        suspend.mutablePreferences = value;
        return suspend;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SetEnabledSuspend suspend = (SetEnabledSuspend) create((X.b_2) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        suspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        X.b_2 prefs = (X.b_2) mutablePreferences;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.a_2.h0(result);
        // The flag is boxed with Boolean.valueOf before it is handed to d with the key.
        prefs.d(entry, Boolean.valueOf(enabled));
        return Unit.INSTANCE;
    }
}
