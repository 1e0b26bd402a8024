package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import app.model.MediaItem;

import java.util.List;

/**
 * Sets every song in the list to one favorite state, then notifies the fragment once for the whole
 * batch.
 */
public final class SongSelectionSaver implements Runnable {
    public final SongsFragment fragment;
    public final List songs;
    public final boolean favorite;

    public SongSelectionSaver(SongsFragment fragment, List songs, boolean favorite) {
        this.fragment = fragment;
        this.songs = songs;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        SongsFragment fragment = this.fragment;
        List songs = this.songs;
        boolean favorite = this.favorite;
        // A null or empty list changes nothing, and the fragment is not notified.
        if (songs != null) {
            try {
                if (songs.size() > 0) {
                    // Bring the stored favorites in line with the requested state
                    for (int i = 0; i < songs.size(); i++) {
                        MediaItem song = (MediaItem) songs.get(i);
                        // Checking first leaves songs already in the requested state untouched, so
                        // no duplicate row is added and no absent row is removed.
                        boolean isFavorite = AppDataBase.getInstance().favoriteDao().isFavorite(song.id);
                        if (favorite && !isFavorite) {
                            AppDataBase.getInstance().favoriteDao().addFavorite(song);
                        } else if (!favorite && isFavorite) {
                            AppDataBase.getInstance().favoriteDao().removeFavorite(song.id);
                        }
                    }
                    songs.size();
                    fragment.onFavoritesChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
