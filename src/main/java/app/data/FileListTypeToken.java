package app.data;

import app.model.FileItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for List<FileItem>, used when serializing the stored file lists.
 */
public class FileListTypeToken extends TypeToken<List<FileItem>> {
    /**
     * Java keeps the List<FileItem> argument in this class's generic superclass signature, even
     * though instances erase it.
     */
    public FileListTypeToken(FileListParser fileListParser) {

    }

}
