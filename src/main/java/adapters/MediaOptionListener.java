/*
 * Forwards a tap on a video row to the adapter's optionListener with the position captured at bind
 * time.
 */
package adapters;

import android.view.View;

public final class MediaOptionListener implements View.OnClickListener {


    public final MediaAdapter adapter;


    public final int position;

    public MediaOptionListener(MediaAdapter mediaAdapter, int i) {
        this.adapter = mediaAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        MediaAdapter adapter2 = this.adapter;
        adapter2.optionListener.onPosition(this.position);
    }
}
