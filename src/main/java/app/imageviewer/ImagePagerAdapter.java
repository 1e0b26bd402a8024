package app.imageviewer;

import android.net.Uri;
import android.os.Bundle;

import e.s.c.d0;
import e.s.c.l0;
import e.s.c.q;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each page position maps to the URI at the same index.
 */
public class ImagePagerAdapter extends l0 {
    public List<Uri> uris = new ArrayList<>();

    @Override
    public q l(int position) {
        Uri uri = uris.get(position);
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_URI", uri.toString());
        fragment.B0(arguments);
        return fragment;
    }

    @Override
    public int c() {
        return uris.size();
    }

    @Override
    public CharSequence e(int position) {
        // Pages have no titles; every position reports an empty one.
        return "";
    }

    public ImagePagerAdapter(d0 fragmentManager, List<String> uriStrings) {
        super(fragmentManager, 0);

        // Parsed once here, in input order, so page positions follow the caller's list.
        Iterator<String> iterator = uriStrings.iterator();

        while (iterator.hasNext()) {
            String uriString = iterator.next();
            uris.add(Uri.parse(uriString));
        }

    }
}
