/*
 * Resumption state for a PreferenceValueCollector call. invokeSuspend saves the resumed result,
 * sets the label's sign bit and then calls collector.a with a null first argument and this
 * continuation.
 */
package app.pigeon.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreferenceValueCollector collector;

    public ChannelContinuation(PreferenceValueCollector collector, Continuation completion) {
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
