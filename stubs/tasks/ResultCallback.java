// Stand-in for the background-task library's result callback under its readable name (VideosLoadCallback implements it): same as f.e.a.a.c_2.
package tasks;

public interface ResultCallback extends f.e.a.a.c_2 {
    void onResult(Object result);

    void onError(Throwable throwable);

    @Override
    default void a(Object result) {
        onResult(result);
    }

    @Override
    default void b(Throwable throwable) {
        onError(throwable);
    }
}
