/*
 * RecyclerView adapter for the files inside one transfer, each a ParcelableTransfer with a path,
 * byte counts, a status and a direction. Binding picks a type icon from the MIME type that
 * FileSizeFormatter derives from the path, shows the bytes transferred with a circular percentage,
 * and switches among the progress, error and forward icons by status. The holder handles its own
 * clicks: for received files it opens ReceivedFilesActivity with a tab index chosen by the same
 * MIME checks. Clicks do nothing until listener is set, and listener must then be a
 * TransferStatusAdapter, whose context starts the activity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.FileSizeFormatter;
import app.model.ParcelableTransfer;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import java.util.List;

public class TransferItemAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ParcelableTransfer> items;
    /**
     * Set by TransferStatusAdapter after construction; the click handler casts it back to that
     * class.
     */
    public ItemClickListener listener;


    public TransferItemAdapter(Context context, List<ParcelableTransfer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so the row takes the theme of the RecyclerView it
        // sits in.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_transfer, parent, false);

        return new TransferItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransferItemViewHolder itemViewHolder = (TransferItemViewHolder) holder;
        ParcelableTransfer item = items.get(position);

        // With a null path, the name is cleared and the thumbnail is the folder icon.
        if (item.path != null) {
            // The trimmed path is shown as the name, and a copy with every space removed is parsed
            // as the Uri. For example, " /sdcard/My File.mp4 " shows "/sdcard/My File.mp4" and
            // parses "/sdcard/MyFile.mp4".
            String name = item.path.trim();
            String path = name.replace(" ", "");
            itemViewHolder.nameView.setText(name);

            Uri file = Uri.parse(path);
            // getMimeType is called again for each check. A null or empty result, or one matching
            // none of the four families, falls back to the folder icon.
            if (FileSizeFormatter.getMimeType(context, file, name) != null && !FileSizeFormatter.getMimeType(context, file,  name).isEmpty()) {

                if (FileSizeFormatter.getMimeType(context, file, name).contains("video")) {
                    itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file_video));
                } else if (FileSizeFormatter.getMimeType(context, file, name).contains("image")) {
                    itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file_photos));
                } else if (FileSizeFormatter.getMimeType(context, file, name).contains("audio")) {
                    itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file_music));
                } else if (FileSizeFormatter.getMimeType(context, file, name).contains("application")) {
                    itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file_app));
                } else {
                    itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder_blue));
                }
            } else {
                itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder_blue));
            }
        } else {
            itemViewHolder.nameView.setText("");
            itemViewHolder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder_blue));
        }
        // Both counts are formatted separately, giving text such as "1 MB / 4 MB Transferred".
        itemViewHolder.sizeView.setText(FileSizeFormatter.formatSize(item.bytesTransferred) + " / " + FileSizeFormatter.formatSize(item.bytesTotal) + " Transferred");

        // Float arithmetic keeps the fraction: 512 of 2048 bytes gives 25.0. A bytesTotal of 0
        // gives NaN, or infinity once some bytes have moved, instead of throwing.
        float percentage = item.bytesTransferred * 100f / item.bytesTotal;
        itemViewHolder.progressView.setProgress(percentage);

        // states 0 and 1 show the progress, 2 the error icon, 3 the forward icon for received files
        int state = item.status.ordinal();
        if (state != 0 && state != 1) {
            if (state == 2) {
                itemViewHolder.progressView.setVisibility(View.GONE);
                itemViewHolder.forwardView.setVisibility(View.GONE);
                itemViewHolder.errorView.setVisibility(View.VISIBLE);
                // Returns early so the errorView reset at the end of the method doesn't hide the
                // error icon just shown.
                return;
            }
            // Ordinals other than 0 to 3 return without touching the indicators, so they keep
            // whatever state this holder last had.
            if (state != 3) {
                return;
            }
            itemViewHolder.progressView.setVisibility(View.GONE);
            if (item.direction == TransferStatus.Direction.Receive) {
                itemViewHolder.forwardView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.forwardView.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.progressView.setVisibility(View.VISIBLE);
            itemViewHolder.forwardView.setVisibility(View.GONE);
        }

        // Reached only for states 0, 1 and 3. Each must hide the error icon, which a recycled
        // holder may still show.
        itemViewHolder.errorView.setVisibility(View.GONE);
    }

    public class TransferItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public TextView nameView;
        public ImageView forwardView;
        public ImageView errorView;
        public CircularProgressBar progressView;
        public TextView sizeView;

        public TransferItemViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.file_thumbnail);
            forwardView = itemView.findViewById(R.id.img_forward);
            errorView = itemView.findViewById(R.id.img_error_in_transfer);
            nameView = itemView.findViewById(R.id.file_name);
            progressView = itemView.findViewById(R.id.circularProgressBar);
            sizeView = itemView.findViewById(R.id.file_size);
            // The holder itself is the row's click listener, set once at creation.
            itemView.setOnClickListener(this);
            itemView.setTag(itemView);
        }

        @Override
        public void onClick(View v) {
            // Read at click time from the holder, so it refers to the row the holder currently
            // shows.
            int position = getAdapterPosition();
            if (listener != null) {
                TransferStatus.Direction direction = items.get(position).direction;
                ParcelableTransfer transferData = items.get(position);
                TransferStatusAdapter statusAdapter = (TransferStatusAdapter) listener;
                // Compares by name, ignoring case, so only the Receive direction opens the
                // activity; a click on a sent file does nothing.
                if (direction != null && direction.name().equalsIgnoreCase("Receive")) {
                    Intent intentF = new Intent(statusAdapter.context, ReceivedFilesActivity.class);

                    if (transferData.path != null) {
                        // Same space-stripped Uri as in binding, so the MIME type matches the icon
                        // the row shows.
                        Uri file = Uri.parse(transferData.path.replace(" ", ""));
                        // The position extra maps video to 3, image to 2, audio to 1 and
                        // application to 0. With no path, no MIME type or another family, the
                        // extra is left out.
                        if (FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()) != null && !FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()).isEmpty()) {
                            if (FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()).contains("video")) {
                                intentF.putExtra("position", 3);
                            } else if (FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()).contains("image")) {
                                intentF.putExtra("position", 2);
                            } else if (FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()).contains("audio")) {
                                intentF.putExtra("position", 1);
                            } else if (FileSizeFormatter.getMimeType(statusAdapter.context, file, transferData.path.trim()).contains("application")) {
                                intentF.putExtra("position", 0);
                            }
                        }
                    }
                    // Started from the status adapter's context, which is the context passed to
                    // that adapter when it was constructed.
                    statusAdapter.context.startActivity(intentF);
                }
            }
        }
    }

    /**
     * Declares no methods; it serves only as the type of listener.
     */
    public interface ItemClickListener {
    }
}
