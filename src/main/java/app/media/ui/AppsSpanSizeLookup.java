/*
 * Tells a GridLayoutManager how many columns each adapter position of an AppsFragment takes, by
 * reading that item's view type from the fragment's adapter during layout.
 */
package app.media.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

public class AppsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AppsFragment fragment;
    public final GridLayoutManager layoutManager;

    public AppsSpanSizeLookup(AppsFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int pos) {
        // View type 0 spans every column and type 1 spans one column. Any other type
        // gets -1.
        switch (fragment.adapter.getItemViewType(pos)) {
            case 0:
                // Reading the span count at call time keeps a type-0 row full width even if the
                // column count changes; in a 4-column grid it returns 4.
                return layoutManager.getSpanCount();
            case 1:
                return 1;
            default:
                break;
        }
        return -1;
    }

}
