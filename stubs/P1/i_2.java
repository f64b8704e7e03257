/* Stand-in for the engine's result wrapper that plug-ins answer through: a is success, b is error. */
package P1;

import reply.ChannelReply;

public final class i_2 implements MethodResult {
    public final ChannelReply reply;

    public i_2(ChannelReply reply) {
        this.reply = reply;
    }

    public void a(Object result) {
        success(result);
    }

    public void b(String code, String message, Object details) {
        error(code, message, details);
    }

    @Override
    public void success(Object result) {
        reply.success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.error(code, message, details);
    }
}
