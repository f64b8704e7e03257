/*
 * Stand-in for the hosted engine's binary messenger. Handlers that the app registers are kept by
 * channel name and receive the calls that the engine makes; calls that the app sends to the
 * engine are recorded as "channel/method" in sent, in order.
 */
package channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, CallHandler> handlers = new HashMap<>();
    public final List<String> sent = new ArrayList<>();

    public void send(String channel, String method, Object arguments) {
        sent.add(channel + "/" + method);
    }

    public void call(String channel, ChannelCall call, CallResult result) {
        CallHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on " + channel);
        }
        handler.onMethodCall(call, result);
    }
}
