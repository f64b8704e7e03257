/*
 * Runnable posted to the main handler that reports a caught exception. It calls the callback's
 * error with the code "folder", the exception's message and null. Both modes do the same thing,
 * so failures from listing or reading look the same to the callback as failures from writing. A
 * null message is passed on as it is.
 */
package app.lorretec.widget;

import reply.ChannelReply;

public final class FailureReporter implements Runnable {
    public final Exception exception;
    public final ChannelReply callback;
    public final int mode;

    public FailureReporter(ChannelReply callback, Exception exception, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String message = exception.getMessage();
                callback.error("folder", message, null);
                return;
            }
            default: {
                String message = exception.getMessage();
                callback.error("folder", message, null);
                return;
            }
        }
    }
}
