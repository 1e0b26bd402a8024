package app.shareit.ui.listeners;

public final class BooleanResultCallback implements e.a.e.b {
    public final h.k.a.b callback;

    public BooleanResultCallback(h.k.a.b callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        // Any result that is not a Boolean fails here with ClassCastException.
        Boolean result = (Boolean) obj;
        callback.a(result);
    }
}
