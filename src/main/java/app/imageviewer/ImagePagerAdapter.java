/*
 * Feeds a pager one ImagePageFragment per image: the constructor parses each URI string into the
 * uris list, getCount reports its size, and getItem builds a fresh fragment whose arguments carry
 * that URI as a string again.
 */
package app.imageviewer;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public List<Uri> uris = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0 to getCount() - 1; the URI is stored under EXTRA_URI, the key
        // ImagePageFragment reads.
        Uri uri = uris.get(position);
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_URI", uri.toString());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public ImagePagerAdapter(FragmentManager fragmentManager, List<String> uriStrings) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, off-screen pages still reach the resumed state and
        // visibility is signalled through setUserVisibleHint.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);

        Iterator<String> iterator = uriStrings.iterator();

        while (iterator.hasNext()) {
            String uriString = iterator.next();
            uris.add(Uri.parse(uriString));
        }

    }
}
