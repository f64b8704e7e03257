/*
 * Resumption state for a suspending call on an E2.l source. It keeps the label and the resumed
 * result, and invokeSuspend calls source.a again with a null first argument and this continuation.
 */
package app.pigeon.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final E2.l source;

    public SourceContinuation(E2.l source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.source.a(null, this);
    }
}
