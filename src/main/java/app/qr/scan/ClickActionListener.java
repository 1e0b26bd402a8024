package app.qr.scan;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import h.k.a.b;
import h.k.b.d_2;

/**
 * Passes the opposite of the clicked view's selected state to the action.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final b action;

    public ClickActionListener(b action) {
        this.action = action;
    }


    @Override
    public final void onClick(View view) {
        b secondaryAction = this.action;
        int i = QROverlayView.E;
        d_2.e(secondaryAction, "$action");
        // The view's state is only read here, never changed. For example, an unselected view
        // passes true.
        secondaryAction.a(!view.isSelected());
    }
}
