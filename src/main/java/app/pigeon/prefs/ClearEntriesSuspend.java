/*
 * Coroutine body that edits the preferences receiver it is given. create binds a fresh instance
 * with the same name list to that receiver, and invoke runs it straight through. invokeSuspend
 * calls remove once per name, or calls clear when the list is null, calling b() first each time.
 * It has no suspension point, so it always ends with Unit.
 */
package app.pigeon.prefs;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearEntriesSuspend extends SuspendLambda implements Function2 {
    /**
     * Set only by create to the receiver the body edits; invokeSuspend dereferences it, so it must
     * be set before the body runs.
     */
    public Object mutablePreferences;
    public final List names;

    public ClearEntriesSuspend(List list, Continuation completion) {
        super(2, completion);
        this.names = list;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ClearEntriesSuspend suspend = new ClearEntriesSuspend(names, completion);
        suspend.mutablePreferences = value;
        return suspend;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ClearEntriesSuspend suspend = (ClearEntriesSuspend) create((X.b_2) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        suspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        X.b_2 prefs = (X.b_2) mutablePreferences;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.a_2.h0(result);
        List<String> nameList = names;
        // An empty list removes nothing; only a null list clears every entry.
        if (nameList != null) {
            for (String name : nameList) {
                X.e_2 key = new X.e_2(name);
                prefs.b();
                prefs.a.remove(key);
            }
        } else {
            // No names given: remove every entry.
            prefs.b();
            prefs.a.clear();
        }
        return Unit.INSTANCE;
    }
}
