/*
 * Holds one audio row's views: thumbnail, selection radio button, name and size. Each is found by
 * id once in the constructor, and the adapter reuses them each time the row is rebound.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class AudioItemHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public RadioButton selectionButton;
    public TextView audioName;
    public TextView audioSize;

    public AudioItemHolder(View view) {
        super(view);
        thumbnail = view.findViewById(R.id.iv_audio_thumbnail);
        selectionButton = view.findViewById(R.id.selectionRb);
        audioName = view.findViewById(R.id.tv_audio_name);
        audioSize = view.findViewById(R.id.tv_audio_size);
    }
}
