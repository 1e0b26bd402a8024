// Stand-in for the background-task library's task (library not identified, not served here): holds the outcome until a callback takes it on the main thread.
package f.e.a.a;

import android.os.Handler;
import android.os.Looper;

public final class e_2 implements b {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean done;
    private Object result;
    private Throwable error;
    private c_2 callback;
    private boolean delivered;

    /** Sets the callback; an outcome that is already there is delivered too. */
    public e_2 l(c_2 callback) {
        synchronized (this) {
            this.callback = callback;
        }
        deliverIfReady();
        return this;
    }

    void complete(Object result, Throwable error) {
        synchronized (this) {
            this.result = result;
            this.error = error;
            this.done = true;
        }
        deliverIfReady();
    }

    private void deliverIfReady() {
        final c_2 target;
        final Object value;
        final Throwable failure;
        synchronized (this) {
            if (!done || callback == null || delivered) {
                return;
            }
            delivered = true;
            target = callback;
            value = result;
            failure = error;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    target.b(failure);
                } else {
                    target.a(value);
                }
            }
        });
    }
}
