package app.model;

import android.graphics.drawable.Drawable;

/**
 * Groups an icon, its label and a package name.
 */
public class IconEntry {
    public Drawable icon;
    public String label;
    public String packageName;

    public IconEntry(Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
