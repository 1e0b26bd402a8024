/*
 * Kotlin function object that switches the torch of the given camera on or off.
 */
package app.shareit.ui.listeners;

import androidx.camera.core.Camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetEnabledFunction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    /**
     * The bound camera; its CameraControl receives each torch request.
     */
    public final Camera controller;

    public SetEnabledFunction(Camera controller) {
        super(1);
        this.controller = controller;
    }


    @Override
    public Unit invoke(Boolean value) {
        boolean booleanValue = value;
        // Passes the value to enableTorch. A null Boolean throws when unboxed.
        this.controller.getCameraControl().enableTorch(booleanValue);
        return Unit.INSTANCE;
    }
}
