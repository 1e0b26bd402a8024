/*
 * Sizes each cell of the songs grid from the view type that the fragment's adapter reports for
 * that position, so album headers span a whole row and songs share one. The adapter is read from
 * the fragment on every call, so it must be assigned before any layout pass.
 */
package app.media.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import adapters.SongsAdapter;

public class SongSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SongsFragment fragment;
    public final GridLayoutManager layoutManager;

    public SongSpanSizeLookup(SongsFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        SongsFragment songsFragment = this.fragment;
        GridLayoutManager gridLayoutManager = this.layoutManager;
        SongsAdapter adapter = songsFragment.adapter;
        // Type 0 takes the full span count, type 1 takes one span, and any other type yields -1.
        int type = adapter.getItemViewType(position);
        switch (type) {
            case 0:
                return gridLayoutManager.getSpanCount();
            case 1:
                return 1;
        }
        return -1;
    }

}
