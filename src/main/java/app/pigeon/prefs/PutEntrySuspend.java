/*
 * Coroutine body that passes one fixed key and string value to d on the preferences receiver it is
 * given. create makes a copy bound to that receiver, invoke runs the copy at once, and
 * invokeSuspend returns Unit with no suspension point.
 */
package app.pigeon.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PutEntrySuspend extends SuspendLambda implements Function2 {
    /**
     * Receiver assigned by create; invokeSuspend casts and dereferences it, so an instance that
     * create did not produce has nothing to act on.
     */
    public Object mutablePreferences;
    public final X.e_2 entry;
    public final String value;

    public PutEntrySuspend(X.e_2 key, String str, Continuation completion) {
        super(2, completion);
        this.entry = key;
        this.value = str;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        PutEntrySuspend suspend = new PutEntrySuspend(entry, value, completion);
        suspend.mutablePreferences = receiver;
        return suspend;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PutEntrySuspend suspend = (PutEntrySuspend) create((X.b_2) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The value invokeSuspend returns is dropped; invoke always returns Unit.
        suspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        X.b_2 prefs = (X.b_2) mutablePreferences;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.a_2.h0(result);
        prefs.d(entry, value);
        return Unit.INSTANCE;
    }
}
