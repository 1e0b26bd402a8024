/*
 * Shows IconEntry rows, each with its icon, label and storage location, bound straight from the
 * list kept by the constructor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.IconEntry;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import java.util.ArrayList;

/**
 * Lists IconEntry rows: each one's icon, label and storage location. The list is held as passed,
 * so outside changes to it only appear after a notify call on this adapter.
 */
public class StorageAdapter extends RecyclerView.Adapter {

    public ArrayList<IconEntry> storageItems;

    /**
     * The context argument is not stored; layouts inflate from the parent's context.
     */
    public StorageAdapter(Context context, ArrayList<IconEntry> list) {
        this.storageItems = list;
    }

    @Override
    public int getItemCount() {
        return this.storageItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StorageViewHolder holder = (StorageViewHolder) viewHolder;
        // No null check, so each entry must be non-null with its fields set.
        IconEntry fileType = this.storageItems.get(i);
        holder.thumbnail.setImageDrawable(fileType.icon);
        holder.fileTypeText.setText(fileType.label);
        holder.locationText.setText(fileType.location);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, as RecyclerView requires, so the parent attaches the
        // row itself.
        return new StorageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_storage, viewGroup, false));
    }

    /**
     * Looks up its three views once, so later binds only set their contents.
     */
    public static class StorageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public TextView fileTypeText;

        public TextView locationText;

        public StorageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.file_thumbnail);
            this.fileTypeText = view.findViewById(R.id.file_type);
            this.locationText = view.findViewById(R.id.file_storage_location);
        }
    }
}
