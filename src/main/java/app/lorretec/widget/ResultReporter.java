/* Answers a plug-in call with its result on the main thread; tag 2 is a read, 3 a write. */
package app.lorretec.widget;

import reply.ChannelReply;

public final class ResultReporter implements Runnable {
    public final ChannelReply callback;
    public final Object result;
    public final int tag;

    public ResultReporter(ChannelReply callback, Object result, int tag) {
        this.callback = callback;
        this.result = result;
        this.tag = tag;
    }

    @Override
    public void run() {
        callback.success(result);
    }
}
