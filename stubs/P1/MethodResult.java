/* Stand-in for the engine's answer to a method call: a value or an error. */
package P1;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
