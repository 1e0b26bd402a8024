/*
 * Adapts an ActivityResultCallback to a Kotlin function by passing the Boolean result from the
 * launcher straight to callback, which must not be null.
 */
package app.shareit.ui.listeners;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanResultCallback implements ActivityResultCallback<Boolean> {
    public final Function1<? super Boolean, Unit> callback;

    public BooleanResultCallback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        Boolean result = (Boolean) obj;
        callback.invoke(result);
    }
}
