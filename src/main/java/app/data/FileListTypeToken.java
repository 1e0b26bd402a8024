package app.data;

import app.model.FileItem;

import f.f.f.b0.a_2;

import java.util.List;

/**
 * Type token for List<FileItem>, used when serializing the stored file lists.
 */
public class FileListTypeToken extends a_2<List<FileItem>> {
    /**
     * Java keeps the List<FileItem> argument in this class's generic superclass signature, even
     * though instances erase it.
     */
    public FileListTypeToken(FileListParser fileListParser) {

    }

}
