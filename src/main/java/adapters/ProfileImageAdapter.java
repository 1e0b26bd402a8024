/*
 * Shows a grid of avatar choices whose items are integer resource ids loaded with Glide. Each
 * row's click listener receives the id and the row's position, and the picker acts on them inside
 * SetDeviceProfileActivity.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.shareit.ui.listeners.SetDeviceProfileRef;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import java.util.List;

public class ProfileImageAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed; each entry is handed to Glide as a resource id.
     */
    public List<Integer> items;
    public Context context;
    public SetDeviceProfileRef listener;

    public ProfileImageAdapter(Context context, List<Integer> list, SetDeviceProfileRef setDeviceProfileRef) {
        this.context = context;
        this.items = list;
        this.listener = setDeviceProfileRef;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
        int intValue = this.items.get(i);
        Glide.with(this.context).load(intValue).into(profileViewHolder.profileImage);
        // The third argument is the row position, which the pick listener reads as its option
        // code, so rows 10 and 11 act differently from the rest.
        profileViewHolder.itemView.setOnClickListener(new ProfileImagePickListener(this, intValue, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_profile_list_adapter, viewGroup, false);
        return new ProfileViewHolder(inflate);
    }

    /**
     * Holds only the image view, found once when the holder is created.
     */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView profileImage;

        public ProfileViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_device_image);
        }
    }
}
