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
    public boolean isSelected;
    public int count;
    public ArrayList<AppItem> children;
    /** The package name again, as InstalledAppsLoader also stores it. */
    public String appId;
    /** The section the row is listed under ("all apps", "popular apps", "packages"). */
    public String group;
    /** A header row's title. */
    public String dateTitle;
    /** The index of the row's header in the adapter's list (a header's own index). */
    public int position;

    public AppItem() {}

    // An app row is stored under its package name (the APK's file name for a package file): as
    // media_id, and as package_id, which the DAO binds from getMimeType.

    @Override public String getId() { return this.packageName; }
    @Override public String getTitle() { return this.title; }
    @Override public String getMimeType() { return this.packageName; }
    @Override public long getSize() { return this.size; }
}
