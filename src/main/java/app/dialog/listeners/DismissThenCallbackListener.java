/*
 * Click handler that dismisses its dialog and then calls the DoneListener, so the callback always
 * runs after the dialog is closed; both fields must be non-null.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import app.callback.DoneListener;

public final class DismissThenCallbackListener implements View.OnClickListener {
   public final Dialog dialog;
   public final DoneListener callback;

   public DismissThenCallbackListener(Dialog dialog, DoneListener callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View view) {
      Dialog dialog = this.dialog;
      DoneListener callback = this.callback;
      dialog.dismiss();
      callback.onDone();
   }
}
