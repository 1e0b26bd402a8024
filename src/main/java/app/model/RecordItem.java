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
    public Date createdDate;
    public long size;
    public boolean selected;
    public int type;
    public ArrayList<RecordItem> children;

    @Override public String getId() { return id; }
    @Override public String getTitle() { return title; }
    @Override public int getType() { return type; }
    @Override public long getSize() { return size; }
    @Override public String getPath() { return path; }

    public RecordItem (){}
}
