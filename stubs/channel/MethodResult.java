/* Stand-in for the engine's answer to a method call: a value or an error. */
package channel;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
