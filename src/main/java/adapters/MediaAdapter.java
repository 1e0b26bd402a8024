/*
 * Shows a flat list of RecordItem entries as date headers and video rows, where each header owns
 * its videos in children. Selection lives in each record's selected flag: a row's checkbox flips
 * one record through ItemToggleListener, while a header offers select all or deselect all for its
 * children. updateSelection applies a bulk change, keeps selectedItems in step, redraws the header
 * and its rows, and hands persistence to a VideoSelectionUpdater on the disk executor.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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
import app.media.ui.VideoSelectionUpdater;
import app.media.ui.VideosListenerAdapter;
import app.model.RecordItem;
import app.ui.holder.HeaderItemHolder;
import app.ui.holder.PhotoItemHolder;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mixed list of header rows (viewType 0) and video rows. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on this split, or the holder casts fail.
 */
public class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed; adapter positions index straight into it.
     */
    public List<RecordItem> mediaItems;
    public Context context;
    public ValueListener clickListener;
    public PositionListener optionListener;
    /**
     * Within this class only updateSelection changes this list; single-row toggles leave it alone.
     */
    public List<RecordItem> selectedItems;
    /**
     * Never assigned here, yet updateSelection casts it to VideosListenerAdapter, so it must hold
     * one before any bulk selection runs.
     */
    public MediaActionHost callback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecordItem videoModel = this.mediaItems.get(i);
        if (videoModel != null) {
            if (videoModel.viewType == 0) {
                HeaderItemHolder headerItemHolder = (HeaderItemHolder) viewHolder;
                ArrayList<RecordItem> arrayList = this.mediaItems.get(headerItemHolder.getAdapterPosition()).children;
                // Counts only children whose selected flag is true.
                int selectedCount = 0;
                for (RecordItem item : arrayList) {
                    if (item.selected) {
                        selectedCount++;
                    }
                }
                SpannableString title;
                ForegroundColorSpan span;
                int spanStart;
                int spanEnd;
                // Example: titled "Trip" with 3 of 8 selected, the title is "Trip (3/8 selected)
                // ". The colour runs from index 4 up to, but not including, the trailing space.
                if (selectedCount > 0) {
                    int color = ContextCompat.getColor(this.context, R.color.colorPrimary);
                    headerItemHolder.selectedIndicator.setVisibility(View.VISIBLE);
                    title = new SpannableString(videoModel.title + " (" + selectedCount + "/" + arrayList.size() + " selected) ");
                    span = new ForegroundColorSpan(color);
                    spanStart = videoModel.title.length();
                    spanEnd = title.length() - 1;
                } else {
                    int color = ContextCompat.getColor(this.context, R.color.list_item_selected_count_color);
                    headerItemHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                    title = new SpannableString(videoModel.title);
                    span = new ForegroundColorSpan(color);
                    spanStart = videoModel.title.length();
                    // Here start and end both equal the title's length, so the span covers no
                    // characters.
                    spanEnd = title.length();
                }
                title.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerItemHolder.titleText.setText(title);
                // Show "select all" while some items are unselected, otherwise "deselect all"
                if (selectedCount == arrayList.size()) {
                    headerItemHolder.selectAllButton.setVisibility(View.GONE);
                    headerItemHolder.deselectAllButton.setVisibility(View.VISIBLE);
                } else {
                    headerItemHolder.selectAllButton.setVisibility(View.VISIBLE);
                    headerItemHolder.deselectAllButton.setVisibility(View.GONE);
                }
                // Rebuilt on each bind so the buttons act on the header currently in this holder.
                headerItemHolder.selectAllButton.setOnClickListener(new MediaSelectAllListener(this, videoModel, headerItemHolder));
                headerItemHolder.deselectAllButton.setOnClickListener(new MediaDeselectAllListener(this, videoModel, headerItemHolder));
            } else {
                PhotoItemHolder photoItemHolder = (PhotoItemHolder) viewHolder;
                // Rows of zero or unknown (0) size are bound too, so no row keeps what the holder
                // showed before.
                if (videoModel.size >= 0) {
                    Glide.with(this.context).load(Uri.parse(videoModel.uri)).placeholder(R.drawable.ic_play_circle).centerInside().into(photoItemHolder.thumbnail);
                    photoItemHolder.photoName.setText(videoModel.name);
                    photoItemHolder.photoSize.setText(AppUtils.formatFileSize(videoModel.size));
                    photoItemHolder.selectionButton.setChecked(videoModel.selected);
                    // The toggle listener keeps i, the position at bind time, and redraws that
                    // index later.
                    photoItemHolder.selectionButton.setOnClickListener(new ItemToggleListener(this, videoModel, i));
                    // A tap elsewhere on the row goes to optionListener rather than toggling
                    // selection.
                    photoItemHolder.itemView.setOnClickListener(new MediaOptionListener(this, i));
                    photoItemHolder.playIcon.setVisibility(View.VISIBLE);
                    photoItemHolder.overlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Sets every item in list to selected and updates the selected set. Afterwards the set holds this
     * list when selected is true and none of it when it is false. A null or empty list does nothing.
     */
    public void updateSelection(ArrayList<RecordItem> list, int i, boolean selected) {
        if (list != null && !list.isEmpty()) {
            Iterator<RecordItem> it = list.iterator();
            while (it.hasNext()) {
                it.next().selected = selected;
            }
            // Removing first keeps an item from being listed twice when select all is pressed
            // again on an already selected header.
            if (!this.getSelectedItems().isEmpty()) {
                this.getSelectedItems().removeAll(list);
            }
            if (selected) {
                this.getSelectedItems().addAll(list);
            }
            // Redraws the header plus its children, so they are assumed to follow it directly: a
            // header at 4 with 3 children refreshes 4 through 7.
            notifyItemRangeChanged(i, list.size() + 1);
            VideosListenerAdapter videosListenerAdapter = (VideosListenerAdapter) this.callback;
            VideosFragment videosFragment = videosListenerAdapter.fragment;
            // The "adding files" dialog appears only for more than 50 items and only if it is not
            // already on screen.
            if (videosFragment.progressDialog != null && !videosFragment.progressDialog.isShowing() && list.size() > 50) {
                videosFragment.progressDialog.setMessage(videosFragment.activity.getResources().getString(R.string.adding_files));
                videosFragment.progressDialog.setCancelable(false);
                videosFragment.progressDialog.show();
            }
            // Persistence runs after the flags and the list have changed, off the main thread.
            ExecutorHolder.getInstance().diskExecutor.execute(new VideoSelectionUpdater(videosFragment, list, selected));
        }
    }

    public interface MediaActionHost {

    }

    public MediaAdapter(Context context, List<RecordItem> list, ValueListener onValue, PositionListener positionListener) {
        this.context = context;
        this.mediaItems = list;
        this.selectedItems = new ArrayList<>();
        this.clickListener = onValue;
        this.optionListener = positionListener;
    }

    @Override
    public int getItemCount() {
        return this.mediaItems.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Any viewType other than 0 maps to 1, the video row layout.
        if (this.mediaItems.get(i).viewType == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HeaderItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_date_header_view, viewGroup, false));
        }
        return new PhotoItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_photos_adapter, viewGroup, false));
    }

    public List<RecordItem> getSelectedItems() {
        // Recreated on demand so callers never get null.
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
        return this.selectedItems;
    }
}
