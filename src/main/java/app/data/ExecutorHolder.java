/*
 * Supplies shared executors: one background thread for disk work, a five-thread pool for network
 * work, and one that posts tasks to the main thread. getInstance builds them once, lazily, and
 * every later call returns the same holder.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    public Executor diskExecutor;
    public Executor networkExecutor;
    public Executor mainExecutor;
    /** The callers' name for the disk executor: the tasks queued on it read the database. */
    public Executor executor;
    /**
     * volatile lets threads that pass the unlocked first check see a fully built holder.
     */
    public static volatile ExecutorHolder instance;
    public static final Object lock = new Object();
    public static ExecutorHolder getInstance(){
        if(instance == null){
            synchronized (lock){
                if (instance == null) {
                    instance = new ExecutorHolder(
                            Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(5),
                            new MainThreadExecutor()
                    );
                }
            }
        }
        return instance;
    }

    public ExecutorHolder(Executor diskExecutor, Executor networkExecutor, Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
        this.mainExecutor = mainExecutor;
        // executor and diskExecutor are the same object, so in the singleton their tasks share one
        // thread and run one at a time.
        this.executor = diskExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        public Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable command) {
            // post queues the task on the main looper, so it runs later even when execute is
            // called from the main thread.
            handler.post(command);
        }
    }
}
