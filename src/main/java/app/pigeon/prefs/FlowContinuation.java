/*
 * Holds the label and the resumed result for a PreferenceValueCollector call. On resume,
 * invokeSuspend records the result and then calls collector.a with a null first argument, passing
 * this continuation, which carries both fields.
 */
package app.pigeon.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreferenceValueCollector collector;

    public FlowContinuation(PreferenceValueCollector collector, Continuation completion) {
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
