/*
 * Resumption state for a suspending call on a U.s_2 scope. It keeps the label and the result, and
 * invokeSuspend calls scope.a again with a null first argument and this continuation.
 */
package app.pigeon.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopeContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final U.s_2 scope;

    public ScopeContinuation(U.s_2 scope, Continuation completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.scope.a(null, this);
    }
}
