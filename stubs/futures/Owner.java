/* Stand-in for the owner type of a listenable-future library's atomic helper; only named in signatures. */
package futures;

public class Owner {
}
