/*
 * Supplies the media-tab fragments to a ViewPager: position 1 gives songs, 2 photos and 3 videos,
 * and 0 or any other position gives apps. The page count follows the size of tabs, or 0 when tabs
 * is null, so the order of tabs must match this mapping.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import app.model.NameCount;

import java.util.ArrayList;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public ArrayList<NameCount> tabs;

    public MediaPagerAdapter(Context context, FragmentManager fm, ArrayList<NameCount> tabs) {
        // With this behaviour only the current page's fragment is resumed, while the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new SongsFragment();
            case 2:
                return new PhotosFragment();
            case 3:
                return new VideosFragment();
            default:
                return new AppsFragment();

        }
    }
}
