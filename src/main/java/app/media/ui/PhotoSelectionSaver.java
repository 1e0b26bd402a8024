package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.DocumentItem;

import java.util.List;

/**
 * Adds the given items to the database or removes them from it, then notifies the fragment.
 */
public final class PhotoSelectionSaver implements Runnable {

    public final PhotosFragment photosFragment;
    public final List          items;
    public final boolean       favorite;

    public PhotoSelectionSaver(PhotosFragment photosFragment, List items, boolean favorite) {
        this.photosFragment = photosFragment;
        this.items          = items;
        this.favorite       = favorite;
    }

    @Override
    public final void run() {
        // A null or empty list does nothing and does not notify the fragment.
        if (items != null) {
            try {
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // Every element must be a DocumentItem. Any other type throws; the catch
                        // below then stops the loop and skips the notification.
                        DocumentItem item = (DocumentItem) items.get(i);
                        // Checking first means favoriting never inserts a duplicate id, and
                        // unfavoriting skips ids that are not stored.
                        boolean exists = AppDataBase.getInstance().itemDao().exists(item.id);
                        if (favorite && !exists) {
                            AppDataBase.getInstance().itemDao().insert(item);
                        } else if (!favorite && exists) {
                            AppDataBase.getInstance().itemDao().delete(item.id);
                        }
                    }
                    items.size();
                    // Called on whatever thread runs this task.
                    photosFragment.onFavoritesUpdated();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
