/*
 * RecyclerView adapter that shows transfer-history files from a list of FileInfo, one row per
 * entry, each with a name, a size and a type picture. Binding chooses the picture from two things.
 * Rows with useIcon set show a static icon; for APKs this is the installed app's icon, found
 * through the archive's package name, or else a fallback drawable. All other rows load the file
 * through Glide, with a dark layer and a play badge for types other than images and audios. Each
 * holder sets an OpenMediaListener on its whole row once, when it is created.
 */
package adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FileInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import java.io.File;
import java.util.ArrayList;

public class FileHistoryAdapter extends RecyclerView.Adapter {
    public static final String TAG = "FileHistoryAdapter";
    public Context context;
    /**
     * Held by reference and read directly by getItemCount and binding, so it must be non-null and
     * must match what the RecyclerView was last told.
     */
    public ArrayList<FileInfo> files;
    public FileHistoryListener listener;



    public FileHistoryAdapter(Context context, ArrayList<FileInfo> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets layout params, but not attached to it;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_history, parent, false);
        return new FileHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileHistoryViewHolder viewHolder = (FileHistoryViewHolder) holder;
        FileInfo fileInfo = files.get(position);

        viewHolder.nameView.setText(fileInfo.name);
        viewHolder.sizeView.setText(fileInfo.size);
        // Holders are recycled, so the overlay and play badge are hidden on every icon row in case
        // a previous video row left them visible.
        if (fileInfo.useIcon) {
            viewHolder.blackLayerView.setVisibility(View.GONE);
            viewHolder.playIconView.setVisibility(View.GONE);
            // APK rows try the icon of an installed app whose package matches the archive. If that
            // package isn't installed, NameNotFoundException falls back to the generic app
            // drawable.
            if(fileInfo.type.equalsIgnoreCase("APK")) {
                Drawable icon = null;
                String pkgName = getAppPkgName(context, fileInfo.path);
                try {
                    // getAppPkgName returns an empty string when the archive can't be read or the
                    // inputs are null, and that also leads to the fallback drawable.
                    if (pkgName != null && !pkgName.isEmpty()) {
                        icon = context.getPackageManager().getApplicationIcon(pkgName);
                    } else {
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_storage_app);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_storage_app);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                        e.printStackTrace();
                }

                // If every lookup failed and icon is still null, the same fallback is set directly
                // as a resource.
                if (icon != null) {
                    viewHolder.typeIconView.setImageDrawable(icon);
                } else {
                    viewHolder.typeIconView.setImageResource(R.drawable.ic_storage_app);
                }
            } else {
                viewHolder.typeIconView.setImageResource(fileInfo.iconRes);
            }
        } else{
                // Non-icon rows build a file Uri from the path for Glide. The type string then
                // decides whether the dark layer and play badge show.
                Uri uri = Uri.fromFile(new File(fileInfo.path));
                if (fileInfo.type.equalsIgnoreCase("Images")) {
                    viewHolder.blackLayerView.setVisibility(View.GONE);
                    viewHolder.playIconView.setVisibility(View.GONE);

                    // DiskCacheStrategy.ALL caches both the decoded source and the resized result,
                    // so scrolling back to this row reloads from disk cache.
                    Glide.with(context)
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerInside()
                            .into(viewHolder.typeIconView);
                } else if (fileInfo.type.equalsIgnoreCase("Audios")) {
                    viewHolder.blackLayerView.setVisibility(View.GONE);
                    viewHolder.playIconView.setVisibility(View.GONE);
                    // Audio rows load the stored thumbnail field rather than the audio file
                    // itself.
                    Glide.with(context)
                            .load(fileInfo.thumbnail)
                            .centerInside()
                            .into(viewHolder.typeIconView);
                } else {
                    // Any other type, for example videos, shows the dark layer and play badge over
                    // the frame Glide decodes from the file.
                    viewHolder.blackLayerView.setVisibility(View.VISIBLE);
                    viewHolder.playIconView.setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerInside()
                            .into(viewHolder.typeIconView);
                }
            }
    }

    /**
     * Reads the package name from an APK file without installing it. getPackageArchiveInfo returns
     * null for a file it can't parse, so the field access throws and the catch logs the error and
     * returns an empty string; null inputs also give an empty string.
     */
    private static String getAppPkgName(Context context, String paths) {
        if (paths != null && context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(paths, 0);
                return info.packageName;
            } catch (Exception ex) {
                Log.e(TAG, "" + ex);
                return "";
            }
        }
        return "";
    }

    /**
     * Looks up the row's views once per created holder. It is an inner class so it can reach the
     * enclosing adapter.
     */
    public class FileHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeIconView;
        public TextView nameView;
        public TextView sizeView;
        public View blackLayerView;
        public ImageView playIconView;
        /**
         * Exposes the enclosing adapter so code given only the holder can reach the adapter.
         */
        public FileHistoryAdapter adapter = FileHistoryAdapter.this;


        public FileHistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_txt_file_name);
            sizeView = itemView.findViewById(R.id.item_txt_file_size);
            typeIconView = itemView.findViewById(R.id.item_txt_file_type_icon);
            blackLayerView = itemView.findViewById(R.id.viewTransBlackLayer);
            playIconView = itemView.findViewById(R.id.img_play);

            // Set once at creation rather than on each bind. The listener receives the holder, not
            // a position, so it can look up whichever row the holder shows when clicked.
            itemView.setOnClickListener(new OpenMediaListener(this));
        }

    }


    public interface FileHistoryListener {

    }
}
