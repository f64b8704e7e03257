/* Answers a plug-in call with its result on the main thread; tag 2 is a read, 3 a write. */
package G;

public final class j_2 implements Runnable {
    public final P1.i_2 callback;
    public final Object result;
    public final int tag;

    public j_2(P1.i_2 callback, Object result, int tag) {
        this.callback = callback;
        this.result = result;
        this.tag = tag;
    }

    @Override
    public void run() {
        callback.a(result);
    }
}
