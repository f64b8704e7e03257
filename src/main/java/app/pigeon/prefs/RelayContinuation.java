/*
 * Resumption state for a PreferenceValueCollector call. It holds the label and the result
 * delivered on resume, and invokeSuspend calls collector.a again with a null first argument and
 * this continuation.
 */
package app.pigeon.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RelayContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreferenceValueCollector collector;

    public RelayContinuation(PreferenceValueCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
