package app.category;

import android.util.SparseArray;

/**
 * Each constant carries a fixed numeric value, stored as the item type in the database queries.
 */
public enum FileCategory {
    Apps(1), Files(2), Songs(3), Photos(4), Videos(5);
    public int value;
    public SparseArray<FileCategory> lookup;

    private FileCategory(int value) {
        this.value = value;

        if (lookup == null) {
            synchronized(FileCategory.class) {
                if (lookup == null) {
                    lookup = new SparseArray<FileCategory>();
                }
            }
        }

        lookup.put(value, this);
    }

}
