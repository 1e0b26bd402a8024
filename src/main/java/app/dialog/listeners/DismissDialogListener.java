/*
 * Click handler that closes the dialog it was built with and does nothing else with the clicked
 * view.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
