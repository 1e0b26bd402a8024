/*
 * Base record for listed files: public fields plus getters that subclasses override, so code
 * reading through the getters, such as the DAO's insert, sees each subclass's values.
 */
package app.model;

import java.util.List;

public class FileItem {
    public String uri;
    public int type;
    public String path;
    public String id;
    public String title;
    public String mimeType;
    public long size;

    public int getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public long getSize() {
        return this.size;
    }

    public String getPath() {
        return this.path;
    }

    public String name;
    public List<FileItem> children;
    public FileItem() {
        super();
        // id starts non-null, so a plain FileItem with an unset id is still bound as text rather
        // than as NULL.
        this.id = "";
    }
}
