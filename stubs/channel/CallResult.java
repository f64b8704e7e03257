/* Stand-in for the engine's result type handed to a method-call handler. */
package channel;

public interface CallResult {
}
