/*
 * Turns a JSON array string back into a List<FileItem> with Gson; a null string yields a null
 * list.
 */
package app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.model.FileItem;

import java.lang.reflect.Type;
import java.util.List;

public class FileListParser {

    @SuppressWarnings("unchecked")
    public List<FileItem> parseFileList(String stringFileList) {

        if (stringFileList == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the FileItem element type, so Gson builds
        // FileItem objects rather than maps.
        Type listType = new TypeToken<List<FileItem>>() {
        }.getType();

        Gson converter = new Gson();


        return (List<FileItem>) converter.fromJson(stringFileList, listType);

    }
}
