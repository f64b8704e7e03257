/* Stand-in for the engine's reply to a method call. */
package reply;

import channel.CallResult;
import channel.MethodResult;

public interface ChannelReply extends CallResult, MethodResult {
    void notImplemented();
}
