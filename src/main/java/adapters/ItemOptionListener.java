/*
 * Forwards a click on a gallery row to the adapter's selectListener, passing the position fixed
 * when this listener was built at bind time.
 */
package adapters;

import android.view.View;

public final class ItemOptionListener implements View.OnClickListener {


    public final GalleryAdapter adapter;


    public final int position;

    public ItemOptionListener(GalleryAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        GalleryAdapter adapter2 = this.adapter;
        adapter2.selectListener.onPosition(this.position);
    }
}
