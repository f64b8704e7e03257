/* Stand-in for a compat lookup of Throwable.addSuppressed by reflection. */
package compat;

import java.lang.reflect.Method;

public final class AddSuppressedMethod {
    public static final Method method;

    static {
        Method found = null;
        try {
            found = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException ignored) {
        }
        method = found;
    }

    private AddSuppressedMethod() {
    }
}
