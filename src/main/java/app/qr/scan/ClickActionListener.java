/*
 * Turns a click into a call to the stored action with the opposite of the view's current selected
 * state, that is, the state the click asks to switch to.
 */
package app.qr.scan;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ClickActionListener implements View.OnClickListener {
    public final Function1<? super Boolean, Unit> action;

    public ClickActionListener(Function1<? super Boolean, Unit> action) {
        this.action = action;
    }


    @Override
    public final void onClick(View view) {
        int i = QROverlayView.E;
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke(!view.isSelected());
    }
}
