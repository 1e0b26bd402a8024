/*
 * Shows one image in a pager page: reads the image URI string from the fragment arguments,
 * inflates the page layout and has Glide load the image into it.
 */
package app.imageviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.TouchImageView;

import androidx.fragment.app.Fragment;

public class ImagePageFragment extends Fragment {
    public Uri imageUri;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            imageUri = Uri.parse(getArguments().getString("EXTRA_URI"));
        }
        View view = layoutInflater.inflate(R.layout.full_image_item, viewGroup, false);
        // The image loads only when the layout's root view is a TouchImageView; otherwise the page
        // stays empty.
        if (view instanceof TouchImageView) {
            Glide.with(this).load(imageUri).into((TouchImageView) view);
        }

        return view;
    }
}
