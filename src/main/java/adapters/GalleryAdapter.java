/*
 * RecyclerView adapter for a photo gallery grouped under date headers. Entries with viewType 0 are
 * headers whose children hold that group's photos, and every other entry is a photo row. Header
 * rows count their selected children to color an "(n/m selected)" suffix and to choose between the
 * select-all and deselect-all radios. Photo rows show a Glide thumbnail, the name, the formatted
 * size and a checkbox. Clicks go to small listener classes that call back into the adapter; bulk
 * changes go through selectItems, which updates the flags and the shared selectedItems list,
 * refreshes rows and hands saving to a PhotoSelectionSaver on the disk executor.
 */
package adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AppUtils;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.PhotoSelectionSaver;
import app.media.ui.PhotosListenerAdapter;
import app.model.DocumentItem;
import app.ui.holder.HeaderItemHolder;
import app.ui.holder.PhotoItemHolder;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class GalleryAdapter extends RecyclerView.Adapter {
    public GalleryAdapterListener selectionListener;
    public ValueListener clickListener;
    public PositionListener selectListener;
    public List<DocumentItem> items;
    /**
     * Running selection across all groups. It is created in the constructor and recreated by
     * getSelectedItems if it is ever set to null.
     */
    public List<DocumentItem> selectedItems;
    public Context context;

    public GalleryAdapter(Context context, List<DocumentItem> items, ValueListener clickListener, PositionListener selectListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Folds every non-zero view type into 1, so only two holder kinds are ever created.
        return items.get(position).viewType == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_date_header_view, parent, false);
            return new HeaderItemHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_photos_adapter, parent, false);
            return new PhotoItemHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DocumentItem item = items.get(position);
        if (item != null) {
            if (item.viewType == 0) {
                HeaderItemHolder itemHolder = (HeaderItemHolder) holder;
                // Children come from the entry at the holder's position, not from item, so the
                // two must refer to the same header.
                ArrayList<DocumentItem> cdItem = items.get(itemHolder.getAdapterPosition()).children;
                // Counts the group's selected children; for example, 3 selected of 10 gives the
                // header text "Title (3/10 selected) ".
                int cdl = 0;
                for (DocumentItem elem : cdItem) {
                    if (elem.selected) {
                        cdl++;
                    }
                }
                int textSelectionColor;
                String headerName;
                if (cdl > 0) {
                    textSelectionColor = ContextCompat.getColor(context, R.color.colorPrimary);
                    itemHolder.selectionGroup.setVisibility(View.VISIBLE);
                    headerName = item.title + " (" + cdl + "/" + cdItem.size() + " selected) ";
                    SpannableString spannableString = new SpannableString(headerName);
                    // Colors from just after the title up to, but not including, the trailing
                    // space. With title "Today" and text "Today (3/10 selected) " (22 characters),
                    // the span covers indices 5 to 21, which is " (3/10 selected)".
                    spannableString.setSpan(new ForegroundColorSpan(textSelectionColor), item.title.length(), spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemHolder.header.setText(spannableString);
                } else {
                    textSelectionColor = ContextCompat.getColor(context, R.color.list_item_selected_count_color);
                    // INVISIBLE rather than GONE keeps the header's layout the same whether or not
                    // anything is selected.
                    itemHolder.selectionGroup.setVisibility(View.INVISIBLE);
                    SpannableString spannableString = new SpannableString(item.title);
                    // Start and end are both the title length, so this span is empty and the title
                    // keeps the view's default color.
                    spannableString.setSpan(new ForegroundColorSpan(textSelectionColor), item.title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemHolder.header.setText(spannableString);
                }

                // When every child is selected, the radio wired to deselect-all shows; otherwise
                // the one wired to select-all shows. An empty group gives 0 == 0 and counts as
                // fully selected.
                if (cdl == cdItem.size()) {
                    itemHolder.selectedRadio.setVisibility(View.GONE);
                    itemHolder.unselectedRadio.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectedRadio.setVisibility(View.VISIBLE);
                    itemHolder.unselectedRadio.setVisibility(View.GONE);
                }

                // New listeners are made on every bind so they carry the item and holder now
                // bound, not those of a recycled row.
                itemHolder.selectedRadio.setOnClickListener(new SelectAllListener(this, item, itemHolder));
                itemHolder.unselectedRadio.setOnClickListener(new DeselectAllListener(this, item, itemHolder));
            } else {
                PhotoItemHolder itemHolder = (PhotoItemHolder) holder;
                // Photos of zero or unknown (0) size bind too, so the holder keeps nothing of its
                // previous content.
                if (item.size >= 0) {
                    Glide
                            .with(context)
                            .load(Uri.parse(item.uri))
                            .centerInside()
                            .into(itemHolder.thumbnail);

                    itemHolder.photoName.setText(item.displayName);
                    itemHolder.photoSize.setText(AppUtils.formatFileSize(item.size));
                    itemHolder.selectionButton.setChecked(item.selected);

                    // Both listeners capture the bind-time position, which stays correct as long
                    // as the row is rebound whenever entries shift.
                    itemHolder.selectionButton.setOnClickListener(new ToggleSelectListener(this, item, position));

                    itemHolder.itemView.setOnClickListener(new ItemOptionListener(this, position));

                    // Photo rows never show the video play icon or overlay; they are reset because
                    // holders are recycled.
                    itemHolder.playIcon.setVisibility(View.GONE);
                    itemHolder.overlay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the flag on every given item, then adds these items to selectedItems (when selecting) or
     * removes them from it (when deselecting), keeping other groups' selections. A null or empty
     * list does nothing.
     */
    public void selectItems(ArrayList<DocumentItem> items, int i, boolean selected) {
        if (items != null && !items.isEmpty()) {
            for (DocumentItem item : items) {
                item.selected = selected;
            }

            // removeAll first drops any entries equal to these items, so selecting a group again
            // does not add it twice.
            if (!getSelectedItems().isEmpty()) {
                getSelectedItems().removeAll(items);
            }
            if (selected) {
                getSelectedItems().addAll(items);
            }

            // Refreshes the header position plus one row per child. This matches the rows on
            // screen only when a header's children directly follow it in the list.
            notifyItemRangeChanged(i, items.size() + 1);

            // Casts the listener to reach the fragment's progress dialog. A listener of any other
            // type throws ClassCastException, and a null one throws NullPointerException on the
            // field access.
            PhotosFragment fragment = ((PhotosListenerAdapter) selectionListener).fragment;
            ProgressDialog progressDialog = fragment.progressDialog;
            // The dialog appears only for more than 50 items and only when it isn't already
            // showing: 51 photos show it, 50 do not. It is not dismissed here.
            if (progressDialog != null && !progressDialog.isShowing() && items.size() > 50) {
                fragment.progressDialog.setMessage(fragment.activity.getResources().getString(R.string.adding_files));
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.show();
            }

            // Saving runs on the shared disk executor, off the calling thread. The in-memory flags
            // and list are already updated before the task starts.
            Executor executor = ExecutorHolder.getInstance().diskExecutor;
            PhotoSelectionSaver updateTask = new PhotoSelectionSaver(fragment, items, selected);
            executor.execute(updateTask);
        }
    }

    /**
     * Recreates the list if it was set to null, so callers get a usable list to add to or remove
     * from.
     */
    public List<DocumentItem> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }


    public interface GalleryAdapterListener {
    }
}
