/* Stand-in for the listener node type of a listenable-future library; only named in signatures. */
package futures;

public class Listener {
}
