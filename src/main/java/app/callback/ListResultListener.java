/*
 * A callback that receives a list of FileItem objects through onListLoaded.
 */
package app.callback;

import app.model.FileItem;

import java.util.List;

public interface ListResultListener {
    void onListLoaded(List<FileItem> list);
}
