package app.qr.scan;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The overlay's default torch action: does nothing. Used when the torch button is hidden.
 */
public final class ScanOverlayDefaults extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final ScanOverlayDefaults NONE = new ScanOverlayDefaults();

    public ScanOverlayDefaults() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean value) {
        return Unit.INSTANCE;
    }
}
