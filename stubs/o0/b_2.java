/* Stand-in for a profile installer's executor. */
package o0;

import java.util.concurrent.Executor;

public final class b_2 implements Executor {
    public b_2(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
