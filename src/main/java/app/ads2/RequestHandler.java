package app.ads2;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Registers the contract with the registry on construction. Results reach callback, and
 * callback can be replaced.
 */
public class RequestHandler<Input, Result> {

    public Callback<Result> callback;
    public final ActivityResultLauncher<Input> launcher;

    public RequestHandler(ActivityResultCaller registry, ActivityResultContract<Input, Result> contract, Callback<Result> callback) {
        this.callback = callback;
        this.launcher = registry.registerForActivityResult(contract, result -> { if (this.callback != null) this.callback.onResult(result); });
    }

    public interface Callback<O> {
        void onResult(O output);
    }


}
