package app.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fields named like FileItem's hide the base ones; the getters return these, not FileItem's
 * copies.
 */
public class RecordItem extends FileItem {
    public String id;
    public String title;
    public String subtitle;
    public int count;
    public String path;
    public int dataType;
    public Date date;
    public long size;
    public boolean selected;
    public int type;
    public ArrayList<RecordItem> children;
    /** 0 for a day header row, 1 for a video row. */
    public int viewType;
    /** The index of the row's header in the list (a header's own index). */
    public int sectionIndex;

    @Override public String getId() { return id; }
    @Override public String getTitle() { return title; }
    @Override public int getType() { return type; }
    @Override public long getSize() { return size; }
    @Override public String getPath() { return path; }

    public RecordItem (){}
}
