/*
 * Holds the views of one photo grid cell, each found by id once in the constructor: the thumbnail,
 * a selection radio button, name and size texts, a play icon and a layer view. The adapter reuses
 * them on every bind.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class PhotoItemHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public RadioButton selectionButton;
    public TextView photoName;
    public TextView photoSize;
    public ImageView playIcon;
    public View overlay;

    public PhotoItemHolder(View view) {
        super(view);
        thumbnail = view.findViewById(R.id.imageView);
        selectionButton = view.findViewById(R.id.selectionRb);
        photoName = view.findViewById(R.id.tv_photo_name);
        photoSize = view.findViewById(R.id.tv_photo_size);
        playIcon = view.findViewById(R.id.img_play);
        overlay = view.findViewById(R.id.viewTransBlackLayer);
    }
}
