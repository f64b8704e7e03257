/*
 * Resumption state for SharedPreferencesStore.readValues. Fields for a key, an iterator, a key
 * set, an index and a map sit beside the state counter and the result. invokeSuspend calls
 * readValues again with the owner, a null argument and this object.
 */
package app.pigeon.prefs;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation extends ContinuationImpl {
    public X.e_2 key;
    public Iterator iterator;
    public Set keys;
    public int index;
    public Object result;
    /**
     * Serves as the resumption counter here, in place of the label field the other continuations
     * use.
     */
    public int state;
    public Map map;
    public final SharedPreferencesStore owner;

    public MapContinuation(SharedPreferencesStore continued, ContinuationImpl completion) {
        super(completion);
        this.owner = continued;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption.
        this.state |= Integer.MIN_VALUE;
        return SharedPreferencesStore.readValues(this.owner, null, this);
    }
}
