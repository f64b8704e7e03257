/* Stand-in for a code generator's enum mapper: the value is its own code. */
package mapping;

public final class IntMapper {
    private IntMapper() {
    }

    public static int map(int value) {
        return value;
    }
}
