/*
 * Stand-in for kotlin.Result's exceptionOrNull, which Java cannot call on kotlin-stdlib: a value
 * made by kotlin.ResultKt.createFailure gives its exception, any other value gives null.
 */
package result;

import kotlin.Result;

public final class FailureCheck {
    private FailureCheck() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
