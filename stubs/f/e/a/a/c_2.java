// Stand-in for the background-task library's result callback (library not identified, not served here): called on the main thread.
package f.e.a.a;

public interface c_2 {
    /** The task returned this result. */
    void a(Object result);

    /** The task threw. */
    void b(Throwable throwable);
}
