package app.ads2;

/**
 * Registers the contract with the registry on construction. Results reach mCallback through
 * ForwardingCallback, and mCallback can be replaced.
 */
public class RequestHandler<Input, Result> {

    public ResultCallback<Result> mCallback;
    public final e.a.e.d_2<Input> mLauncher;

    public RequestHandler(e.a.e.c_2 registry, e.a.e.g.a_2<Input, Result> contract, ResultCallback<Result> callback) {
        this.mCallback = callback;
        this.mLauncher = registry.v(contract, new ForwardingCallback(this));
    }

    public interface ResultCallback<O> {
        void onResult(O output);
    }


}
