package app.data;

import app.model.FileItem;

import java.util.List;

/**
 * Access to the RootFileModel table; RootFileDaoImpl holds each method's SQL.
 */
public interface RootFileDao {
    List<FileItem> getFilesByType(int fileType);

    void insertFile(FileItem fileItem);

    void deleteByMediaId(String id);

    void deleteByPackageId(String id);

    void deleteAll();

    List<FileItem> getAllFiles();

    boolean existsByPackageId(String packageId);

    boolean existsByMediaId(String id);

    // The names the callers use for the queries above. A media row (song, photo, video) is found
    // by its media id, an app row by its package id; the caller's own list reads them back
    // through getAll.

    default List<FileItem> getAll() {
        return getAllFiles();
    }

    default List<FileItem> getByType(int fileType) {
        return getFilesByType(fileType);
    }

    default List<FileItem> getByCategory(int fileType) {
        return getFilesByType(fileType);
    }

    default boolean exists(String id) {
        return existsByMediaId(id);
    }

    default boolean containsRecord(String id) {
        return existsByMediaId(id);
    }

    default boolean isFavorite(String id) {
        return existsByMediaId(id);
    }

    default boolean containsApp(String packageId) {
        return existsByPackageId(packageId);
    }

    default void insert(FileItem fileItem) {
        insertFile(fileItem);
    }

    default void insertRecord(FileItem fileItem) {
        insertFile(fileItem);
    }

    default void addFavorite(FileItem fileItem) {
        insertFile(fileItem);
    }

    default void insertApp(FileItem fileItem) {
        insertFile(fileItem);
    }

    default void delete(String id) {
        deleteByMediaId(id);
    }

    default void deleteById(String id) {
        deleteByMediaId(id);
    }

    default void removeFavorite(String id) {
        deleteByMediaId(id);
    }

    default void deleteApp(String packageId) {
        deleteByPackageId(packageId);
    }
}
