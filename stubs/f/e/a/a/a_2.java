// Stand-in for the background-task library's entry point (library not identified, not served here): runs a Callable off the main thread.
package f.e.a.a;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class a_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private a_2() {
    }

    /** Submits the task; the returned handle (an e_2) takes the callback. */
    public static b a(final Callable<?> task) {
        final e_2 handle = new e_2();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    value = task.call();
                } catch (Throwable t) {
                    handle.complete(null, t);
                    return;
                }
                handle.complete(value, null);
            }
        });
        return handle;
    }
}
