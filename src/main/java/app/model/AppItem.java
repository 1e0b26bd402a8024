package app.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * These fields hide FileItem's same-named ones; the getters return these, while getType and
 * getPath still return the base fields.
 */
public class AppItem extends FileItem {
    public String id;
    public String title;
    public String mimeType = "";
    public long size;
    public String packageName;
    public int versionCode;
    public Drawable icon;
    public String name = "";
    public boolean selected;
    public int count;
    public ArrayList<AppItem> children;

    public AppItem() {}

    @Override public String getId() { return this.id; }
    @Override public String getTitle() { return this.title; }
    @Override public String getMimeType() { return this.mimeType; }
    @Override public long getSize() { return this.size; }
}
