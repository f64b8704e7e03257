/* Stand-in for a collection library's base type; only named in signatures. */
package collections;

public abstract class BaseCollection {
}
