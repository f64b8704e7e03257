/* Stand-in for a reflection guard's check, answering a Boolean. */
package functions;

public interface BooleanSupplier {
    Object invoke();
}
