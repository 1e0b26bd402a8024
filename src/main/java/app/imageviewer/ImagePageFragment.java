package app.imageviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.TouchImageView;

import e.s.c.d0;
import e.s.c.q;

import f.c.a.j_2;
import f.c.a.p.p;

import java.util.Objects;

/**
 * One pager page showing the image whose URI arrives under "EXTRA_URI"; that key must match
 * ImagePagerAdapter.
 */
public class ImagePageFragment extends q {
    public Uri imageUri;

    @Override
    public View Y(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without arguments imageUri keeps its previous value, which is null for a fresh page.
        if (u_2 != null) {
            imageUri = Uri.parse(u_2.getString("EXTRA_URI"));
        }
        View view = layoutInflater.inflate(R.layout.full_image_item, viewGroup, false);
        // The image is loaded only when the inflated root is a TouchImageView; otherwise the view
        // comes back empty.
        if (view instanceof TouchImageView) {
            p retriever = f.c.a.c_2.c(y());
            Objects.requireNonNull(retriever);
            // Must run while the page is attached, as the message states.
            Objects.requireNonNull(y(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
            j_2 requestManager;
            if (f.c.a.u.j_2.h()) {
                requestManager = retriever.c(y().getApplicationContext());
            } else {
                if (u() != null) {
                    retriever.t.a(u());
                }

                d0 fragmentManager = w();
                requestManager = retriever.h(y(), fragmentManager, this, O());
            }

            requestManager.q(imageUri).G((TouchImageView) view);
        }

        return view;
    }
}
