/*
 * Holds one file's display data: identifiers, path, type and size as text, thumbnail or icon
 * resource, and selection state.
 */
package app.model;

import android.graphics.Bitmap;

public class FileInfo {
    public String id;
    public String name;
    public String path;
    public String type;
    public String size;
    public boolean useIcon;
    public int iconRes;
    public Bitmap thumbnail;
    public boolean selected;
    public String mimeType;
}
