/*
 * Wraps a source flow so that each collection runs through a PreferenceValueCollector built from
 * the downstream collector, the key and an index. g passes the source's COROUTINE_SUSPENDED marker
 * back unchanged, so the caller can wait, and turns any other result into Unit. Indexes 0 to 2 are
 * used as given, and any other index becomes 3.
 */
package app.pigeon.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class IndexedFlow implements E2.d_2 {
    public final int index;
    public final E2.d_2 source;
    public final X.e_2 key;

    public IndexedFlow(E2.d_2 flow, X.e_2 key, int index) {
        this.index = index;
        this.source = flow;
        this.key = key;
    }

    /**
     * The branches differ only in the index given to the collector, and a new collector is built
     * on every call to g.
     */
    @Override
    public final Object g(E2.e_2 collector, Continuation completion) {
        switch (index) {
            case 0: {
                PreferenceValueCollector valueCollector = new PreferenceValueCollector(collector, key, 0);
                Object collect = source.g(valueCollector, completion);
                return collect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect;
            }
            case 1: {
                PreferenceValueCollector valueCollector = new PreferenceValueCollector(collector, key, 1);
                Object collect = source.g(valueCollector, completion);
                return collect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect;
            }
            case 2: {
                PreferenceValueCollector valueCollector = new PreferenceValueCollector(collector, key, 2);
                Object collect = source.g(valueCollector, completion);
                return collect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect;
            }
            // Example: an index of 7 or -1 lands here and behaves exactly like index 3.
            default: {
                PreferenceValueCollector valueCollector = new PreferenceValueCollector(collector, key, 3);
                Object collect = source.g(valueCollector, completion);
                return collect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect;
            }
        }
    }
}
