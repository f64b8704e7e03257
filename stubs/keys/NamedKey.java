/* Stand-in for a key-value store's typed key, known by its name. */
package keys;

public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
