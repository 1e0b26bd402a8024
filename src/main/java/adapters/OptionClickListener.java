/*
 * Forwards a tap on a song row to the adapter's actionListener, using the position fixed when the
 * listener was made.
 */
package adapters;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {


    public final SongsAdapter adapter;


    public final int position;

    public OptionClickListener(SongsAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SongsAdapter adapter2 = this.adapter;
        adapter2.actionListener.onPosition(this.position);
    }
}
