/* Stand-in for the engine's method call as the plug-ins read it: a holds the method name. */
package Q1;

import channel.ChannelCall;

public final class n_2 extends ChannelCall {
    public final String a;

    public n_2(String method, Object arguments) {
        super(method, arguments);
        this.a = method;
    }
}
