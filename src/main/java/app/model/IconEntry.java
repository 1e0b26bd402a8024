package app.model;

import android.graphics.drawable.Drawable;

/**
 * Groups an icon, its label and a storage location.
 */
public class IconEntry {
    public Drawable icon;
    public String label;
    public String location;

    public IconEntry(Drawable icon, String label, String location) {
        this.icon = icon;
        this.label = label;
        this.location = location;
    }
}
