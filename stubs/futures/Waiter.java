/* Stand-in for the waiter node type of a listenable-future library; only named in signatures. */
package futures;

public class Waiter {
}
