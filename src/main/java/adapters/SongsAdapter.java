/*
 * Shows audio rows grouped under header rows in a RecyclerView and tracks which ones are selected.
 * A MediaItem with viewType 0 is a header whose sectionItems hold its group. Row clicks go to
 * ItemSelectListener and OptionClickListener, while header buttons go to the songs select and
 * deselect listeners. updateSelection flips a whole group, rewrites selectedItems and hands the
 * group to SongSelectionSaver on the disk executor. selectionListener must be a
 * SongsAdapterListener before a header button is tapped.
 */
package adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

import app.ads2.AppUtils;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.SongSelectionSaver;
import app.media.ui.SongsAdapterListener;
import app.model.MediaItem;
import app.ui.holder.AudioItemHolder;
import app.ui.holder.HeaderItemHolder;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter {

    /**
     * The flat display list, with headers and rows mixed in order; whoever changes it must notify
     * the adapter.
     */
    public List<MediaItem> items;
    /**
     * Within this class only updateSelection changes this list.
     */
    public List<MediaItem> selectedItems;
    public Context context;
    public ValueListener changeListener;
    public PositionListener actionListener;
    /**
     * Nothing here sets it, yet updateSelection casts it to SongsAdapterListener to reach the
     * fragment.
     */
    public SongsSelectionListener selectionListener;

    public SongsAdapter(Context context, List<MediaItem> items, ValueListener changeListener, PositionListener actionListener) {
        this.context = context;
        this.items = items;
        selectedItems = new ArrayList<>();
        this.changeListener = changeListener;
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ViewType 0 means header and any other value collapses to 1, matching the two holder
        // types created below.
        return items.get(position).viewType == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View holder = LayoutInflater.from(context).inflate(R.layout.item_view_date_header_view, parent, false);
            return new HeaderItemHolder(holder);
        }
        View holder = LayoutInflater.from(context).inflate(R.layout.item_view_audio_adapter, parent, false);
        return new AudioItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MediaItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Handle Separate Date View here
        if (item.viewType == 0) {
            final HeaderItemHolder listHolder = (HeaderItemHolder) holder;
            // The loop counts the selected items in this header's section; for example, 2 of 5
            // selected gives selectedCount 2.
            int index = listHolder.getAdapterPosition();
            ArrayList<MediaItem> dateItems = items.get(index).sectionItems;
            int selectedCount = 0;
            for (MediaItem dateApp : dateItems) {
                if (dateApp.isSelected) {
                    selectedCount++;
                }
            }

            if (selectedCount > 0) {
                int selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
                listHolder.selectionGroup.setVisibility(View.VISIBLE);
                // With title "Music" and 2 of 5 selected, the text is "Music (2/5 selected) " and
                // the span covers index 5 up to the trailing space.
                SpannableString header = new SpannableString(item.dateTitle + " (" + selectedCount + "/" + dateItems.size() + " selected) ");
                header.setSpan(new ForegroundColorSpan(selectedColor), item.dateTitle.length(), header.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                listHolder.header.setText(header);
            } else {
                int selectedColor = ContextCompat.getColor(context, R.color.list_item_selected_count_color);
                listHolder.selectionGroup.setVisibility(View.INVISIBLE);
                SpannableString header = new SpannableString(item.dateTitle);
                header.setSpan(new ForegroundColorSpan(selectedColor), item.dateTitle.length(), header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                listHolder.header.setText(header);
            }

            // Only deselect-all shows when the whole section is selected, and only select-all
            // otherwise; an empty section counts as full.
            if (selectedCount == dateItems.size()) {
                listHolder.selectedRadio.setVisibility(View.GONE);
                listHolder.unselectedRadio.setVisibility(View.VISIBLE);
            } else {
                listHolder.selectedRadio.setVisibility(View.VISIBLE);
                listHolder.unselectedRadio.setVisibility(View.GONE);
            }

            // Set Selection for all the items under Header
            listHolder.selectedRadio.setOnClickListener(new SongsSelectAllListener(this, item, listHolder));
            // Listeners are rebuilt on each bind so they hold this bind's item and holder rather
            // than those of a recycled view.
            listHolder.unselectedRadio.setOnClickListener(new SongsDeselectAllListener(this, item, listHolder));

        } else {
            final AudioItemHolder listHolder = (AudioItemHolder) holder;

            // Rows of zero or unknown (0) size are bound too.
            if (item.size >= 0) {
                // Every row shows the same fixed music icon instead of a per-file thumbnail.
                listHolder.thumbnail.setImageResource(R.drawable.ic_music_files);
                listHolder.audioName.setText(item.name);
                listHolder.audioSize.setText(AppUtils.formatFileSize(item.size));
                // Unlike app rows, the check button stays visible and only its checked state
                // follows isSelected.
                listHolder.selectionButton.setChecked(item.isSelected);
                listHolder.selectionButton.setOnClickListener(new ItemSelectListener(this, item,position));
                // Both listeners keep the bind-time position.
                listHolder.itemView.setOnClickListener(new OptionClickListener(this,position));
            }
        }
    }


    public List<MediaItem> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    /**
     * Null or empty sections return before anything changes. With the header at index 2 and 4
     * items, positions 2 through 6 are refreshed, a count of 5.
     */
    public void updateSelection(ArrayList<MediaItem> dateItems, int index, boolean isSelected) {
        if (dateItems == null || dateItems.isEmpty()) {
            return;
        }
        for (MediaItem dateItem : dateItems) {
            dateItem.isSelected = isSelected;
        }

        // This group is taken out of selectedItems, then added back when selecting. Other groups'
        // selections stay either way.
        if (!getSelectedItems().isEmpty()) {
            getSelectedItems().removeAll(dateItems);
        }
        if (isSelected) {
            getSelectedItems().addAll(dateItems);
        }
        notifyItemRangeChanged(index, (dateItems.size() + 1));

        SongsFragment fragment = ((SongsAdapterListener)selectionListener).fragment;
        // The dialog is shown only for sections of more than 50 items and only when it is not
        // already showing; nothing here hides it.
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing() && dateItems.size() > 50) {
            fragment.progressDialog.setMessage(fragment.activity.getResources().getString(R.string.adding_files));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
        // The saver gets the same list and flag, so the database work covers exactly the section
        // changed above.
        ExecutorHolder.getInstance().diskExecutor.execute(new SongSelectionSaver(fragment, dateItems, isSelected));
    }


    /**
     * It has no methods; updateSelection needs the concrete SongsAdapterListener.
     */
    public interface SongsSelectionListener {
    }
}
