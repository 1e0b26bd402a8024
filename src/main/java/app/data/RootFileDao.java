/*
 * Declares reads, inserts, deletes and existence checks on stored FileItem rows, keyed by file
 * type, media id or package id.
 */
package app.data;

import app.model.FileItem;

import java.util.List;

public interface RootFileDao {
    List<FileItem> getFilesByType(int fileType);

    void insertFile(FileItem fileItem);

    void deleteByMediaId(String id);

    void deleteByPackageId(String id);

    void deleteAll();

    List<FileItem> getAllFiles();

    boolean existsByPackageId(String packageId);

    boolean existsByMediaId(String id);
}
