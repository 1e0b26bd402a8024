package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that dismisses the given dialog, whichever view was clicked.
 */
public final class ConstantDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public ConstantDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      Dialog dialog = this.dialog;
      // Touches the host's static state before dismissing; the value itself is not used.
      int state = PermissionFragment.defaultCode;
      dialog.dismiss();
   }
}
