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
    public final boolean       selected;

    public PhotoSelectionSaver(PhotosFragment photosFragment, List items, boolean selected) {
        this.photosFragment = photosFragment;
        this.items          = items;
        this.selected       = selected;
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
                        // Checking first means selecting never inserts a duplicate id, and
                        // deselecting skips ids that are not stored.
                        boolean exists = AppDataBase.getInstance().rootFileDao().existsByMediaId(item.id);
                        if (selected && !exists) {
                            AppDataBase.getInstance().rootFileDao().insertFile(item);
                        } else if (!selected && exists) {
                            AppDataBase.getInstance().rootFileDao().deleteByMediaId(item.id);
                        }
                    }
                    // Called on whatever thread runs this task.
                    photosFragment.onSelectionSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
