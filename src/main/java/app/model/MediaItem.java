package app.model;

import java.util.ArrayList;

/**
 * Fields named like FileItem's hide the base ones; the getters return these, but getMimeType still
 * returns FileItem's mimeType.
 */
public class MediaItem extends FileItem {
    public String albumName;
    public String id;
    public String title;
    public int type;
    public String path;
    public long size;
    public String thumbnailPath;
    public int duration;
    public boolean isSelected;
    public int mediaType;
    public ArrayList<MediaItem> sectionItems;
    /** 0 for an album header row, 1 for a song row. */
    public int viewType;
    /** A header row's title. */
    public String dateTitle;
    /** The index of the row's header in the list (a header's own index). */
    public int sectionIndex;

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    public MediaItem() {
        super();
    }
}
