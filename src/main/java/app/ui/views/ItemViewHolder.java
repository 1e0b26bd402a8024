/*
 * Holds four views of one item layout (root, container, title and icon) in final public fields set
 * once by the constructor, so callers reach them without repeating lookups.
 */
package app.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ItemViewHolder {
	    public final View rootView;
    public final LinearLayout container;
    public final AppCompatTextView titleView;
    public final AppCompatImageView iconView;

    public ItemViewHolder(View root, LinearLayout container,
                          AppCompatTextView title, AppCompatImageView icon) {
        this.rootView = root;
        this.container = container;
        this.titleView = title;
        this.iconView = icon;
    }
}
