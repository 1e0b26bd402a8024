/*
 * Holds the views of one app row: icon, selection radio button, name and size. Each is looked up
 * by id once, when the holder is created, so binding a row needs no further findViewById calls.
 */
package app.ui.holder;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class AppItemHolder extends RecyclerView.ViewHolder {

    public AppCompatImageView appIcon;
    public RadioButton selectionButton;
    public AppCompatTextView appName;
    public AppCompatTextView appSize;

    public AppItemHolder(View view) {
        super(view);
        appIcon = view.findViewById(R.id.img_app_icon);
        selectionButton = view.findViewById(R.id.selectionRb);
        appName = view.findViewById(R.id.txt_app_name);
        appSize = view.findViewById(R.id.txt_app_size);
    }
}
