/* Stand-in for the engine's reply to a method call. */
package reply;

import P1.MethodResult;

import channel.CallResult;

public interface ChannelReply extends CallResult, MethodResult {
    void notImplemented();
}
