/*
 * Writes one selection state for a batch of songs to the database, as a Runnable so the caller
 * chooses the thread. For each song it looks up the stored row by media id and only inserts or
 * deletes when that row disagrees with the requested state, so running it again with the same
 * input changes nothing.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import app.model.MediaItem;

import java.util.List;

/**
 * Sets every song in the list to one selection state, then notifies the fragment once for the whole
 * batch.
 */
public final class SongSelectionSaver implements Runnable {
    public final SongsFragment fragment;
    public final List songs;
    public final boolean selected;

    public SongSelectionSaver(SongsFragment fragment, List songs, boolean selected) {
        this.fragment = fragment;
        this.songs = songs;
        this.selected = selected;
    }

    @Override
    public final void run() {
        if (songs != null) {
            try {
                if (songs.size() > 0) {
                    // Bring the stored selection in line with the requested state
                    for (int i = 0; i < songs.size(); i++) {
                        MediaItem song = (MediaItem) songs.get(i);
                        boolean exists = AppDataBase.getInstance().rootFileDao().existsByMediaId(song.id);
                        // With selected true, a song already stored is left alone, so a song
                        // listed twice still gets only one row.
                        if (selected && !exists) {
                            AppDataBase.getInstance().rootFileDao().insertFile(song);
                        } else if (!selected && exists) {
                            AppDataBase.getInstance().rootFileDao().deleteByMediaId(song.id);
                        }
                    }
                    // Reached only for a non-empty list with no exception; a failure mid-loop
                    // leaves the earlier songs written and skips this call.
                    fragment.onSelectionSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
