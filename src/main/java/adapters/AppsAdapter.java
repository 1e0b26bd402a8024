/*
 * Shows app rows grouped under header rows in a RecyclerView and keeps each row's selection flag
 * in step with a database through disk-executor tasks. An AppItem with type 0 is a header whose
 * children list holds its group's rows. A row's selection button calls toggleSelection, which
 * flips one flag, queues a save or delete task and refreshes the row. A header's buttons call
 * updateSelection, which flips a whole group, rewrites selectedItems and passes the group to
 * AppSelectionSaver. selectionListener must be an AppsCallbackAdapter before a header button is
 * tapped.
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

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

import app.ads2.AppUtils;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.AppSelectionSaver;
import app.media.ui.AppsCallbackAdapter;
import app.model.AppItem;
import app.ui.holder.AppItemHolder;
import app.ui.holder.HeaderItemHolder;

import java.util.ArrayList;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter {

    /**
     * The flat display list, with headers and rows mixed in order; the adapter reads it directly,
     * so whoever changes it must notify the adapter.
     */
    public List<AppItem> items;
    /**
     * Within this class only updateSelection changes this list; toggleSelection flips item flags
     * without touching it.
     */
    public List<AppItem> selectedItems;
    public Context context;
    /**
     * May be null; toggleSelection reports to it, and so do the save and delete runnables after
     * their database work.
     */
    public ValueListener changeListener;
    public PositionListener actionListener;
    /**
     * Nothing in this class sets it, yet updateSelection casts it to AppsCallbackAdapter to reach
     * the fragment.
     */
    public AppsSelectionListener selectionListener;

    public AppsAdapter(Context context, List<AppItem> items, ValueListener changeListener, PositionListener actionListener) {
        this.context = context;
        this.items = items;
        this.changeListener = changeListener;
        this.actionListener = actionListener;
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a header and every other type collapses to 1, so onCreateViewHolder sees
        // only two view types, matching the casts in onBindViewHolder.
        return items.get(position).type == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View holder = LayoutInflater.from(context).inflate(R.layout.item_view_date_header_view, parent, false);
            return new HeaderItemHolder(holder);
        }
        View holder = LayoutInflater.from(context).inflate(R.layout.list_application, parent, false);
        return new AppItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final AppItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Handle Separate Date View here
        if (item.type == 0) {
            final HeaderItemHolder listHolder = (HeaderItemHolder) holder;
            // The children are read through the holder's current adapter position, and the loop
            // counts the selected ones; for example, 3 of 7 selected gives selectedCount 3.
            int index = listHolder.getAdapterPosition();
            ArrayList<AppItem> dateItems = items.get(index).children;
            int selectedCount = 0;
            for (AppItem dateApp : dateItems) {
                if (dateApp.isSelected) {
                    selectedCount++;
                }
            }

            if (selectedCount > 0) {
                int selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
                listHolder.selectionGroup.setVisibility(View.VISIBLE);
                // With title "Games" and 3 of 7 selected, the text is "Games (3/7 selected) " and
                // the span colours from index 5 up to the trailing space, which stays uncoloured.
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

            // Only the deselect-all button shows when every child is selected, and only select-all
            // shows otherwise; an empty group counts as full, since 0 equals 0.
            if (selectedCount == dateItems.size()) {
                listHolder.selectedRadio.setVisibility(View.GONE);
                listHolder.unselectedRadio.setVisibility(View.VISIBLE);
            } else {
                listHolder.selectedRadio.setVisibility(View.VISIBLE);
                listHolder.unselectedRadio.setVisibility(View.GONE);
            }

            // Set Selection for all the items under Header
            listHolder.selectedRadio.setOnClickListener(new SelectAllClickListener(this, item,listHolder));
            // Both listeners are rebuilt on each bind so they hold this bind's item and holder,
            // not those of a recycled view.
            listHolder.unselectedRadio.setOnClickListener(new DeselectAllClickListener(this, item, listHolder));

        } else {
            final AppItemHolder listHolder = (AppItemHolder) holder;

            // Rows of zero or unknown (0) size are bound too.
            if (item.size >= 0) {
                // Glide loads the icon asynchronously, so it can appear after the name and size
                // text.
                Glide.with(context).load(item.icon).centerInside().into(listHolder.appIcon);
                listHolder.appName.setText(item.name);
                listHolder.appSize.setText(AppUtils.formatFileSize(item.size));
                // The check button is visible only on selected rows and is GONE on the rest.
                if (item.isSelected) {
                    listHolder.selectionButton.setVisibility(View.VISIBLE);
                } else {
                    listHolder.selectionButton.setVisibility(View.GONE);
                }
                listHolder.selectionButton.setChecked(item.isSelected);
                // The position captured here is the bind-time position, which toggleSelection
                // later uses for its refresh.
                listHolder.selectionButton.setOnClickListener(new ItemToggleClickListener(this, item,position));
                listHolder.itemView.setOnClickListener(new AppRowClickListener(this,listHolder,item,position));
            }
        }
    }


    public List<AppItem> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    /**
     * Null items are ignored. The database task runs after this method returns and reports the
     * same item to changeListener again from the disk executor.
     */
    public final void toggleSelection(AppItem item, int position) {

        if (item == null) {
            return;
        }
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            // add the file to db
            ExecutorHolder.getInstance().diskExecutor.execute(new SaveSelectionRunnable(this,item));
        } else {
            // delete the file to db
            ExecutorHolder.getInstance().diskExecutor.execute(new DeleteSelectionRunnable(this,item));
        }
        // Both the bound position and item.position are refreshed; they are the same row only when
        // item.position matches the item's place in items.
        notifyItemRangeChanged(position, 1);
        notifyItemChanged(item.position);
        if (changeListener != null) {
            changeListener.onValue(item);
        }
    }


    /**
     * Sets every child of one group to isSelected, rewrites that group in selectedItems, refreshes
     * the rows and persists the group. With the header at index 4 and 6 children, the refresh
     * covers positions 4 through 10, a count of 7. Null or empty groups return before anything
     * changes.
     */
    public void updateSelection(ArrayList<AppItem> dateItems, int index, boolean isSelected) {
        if (dateItems == null || dateItems.isEmpty()) {
            return;
        }
        for (AppItem dateItem : dateItems) {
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

        AppsFragment fragment = ((AppsCallbackAdapter)selectionListener).fragment;
        // The dialog is shown only for groups of more than 50 items and only when it is not
        // already showing; nothing here hides it.
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing() && dateItems.size() > 50) {
            fragment.progressDialog.setMessage(fragment.activity.getResources().getString(R.string.adding_files));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
        // The saver gets the same list and flag, so its database work covers exactly the group
        // changed above.
        ExecutorHolder.getInstance().diskExecutor.execute(new AppSelectionSaver(fragment, dateItems, isSelected));
    }

    /**
     * It has no methods; updateSelection relies on the concrete AppsCallbackAdapter instead.
     */
    public interface AppsSelectionListener {
    }
}
