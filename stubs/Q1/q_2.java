/* Stand-in for the engine's method channel: a name on a messenger, with one call handler. */
package Q1;

import V0.d_2;

import channel.CallHandler;

public final class q_2 {
    public final d_2 messenger;
    public final String name;

    public q_2(d_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(CallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Object reply) {
        messenger.send(name, method, arguments);
    }
}
