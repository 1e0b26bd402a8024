package app.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fields named like FileItem's hide the base ones; getters return these, but getMimeType returns
 * FileItem's mimeType.
 */
public class DocumentItem extends FileItem {
    public String id;
    public String title;
    public String path;
    public int type;
    public String extension;
    public long size;
    public int pageCount;
    public boolean selected;
    public Date date;
    public int mediaType;
    public ArrayList<DocumentItem> children;
    public String displayName;
    /** 0 for a day header row, 1 for a photo row. */
    public int viewType;
    /** The index of the row's header in the list (a header's own index). */
    public int headerPosition;

    public DocumentItem() {}

    @Override public String getId() { return this.id; }
    @Override public String getTitle() { return this.title; }
    @Override public int getType() { return this.type; }
    @Override public long getSize() { return this.size; }
    @Override public String getPath() { return this.path; }
}
