/*
 * Numbers the five categories 1 to 5 and indexes every constant by its number in a SparseArray
 * that is filled once, when the enum class loads.
 */
package app.category;

import android.util.SparseArray;

public enum FileCategory {
    Apps(1), Files(2), Songs(3), Photos(4), Videos(5);
    public int value;
    /** Every constant by its value. */
    public static final SparseArray<FileCategory> lookup = new SparseArray<FileCategory>();

    private FileCategory(int value) {
        this.value = value;
    }

    static {
        for (FileCategory category : values()) {
            lookup.put(category.value, category);
        }
    }

}
