package app.data;

import f.f.f.b0.a_2;
import f.f.f.i_2;
import app.model.FileItem;

import java.lang.reflect.Type;
import java.util.List;

public class FileListParser {

    @SuppressWarnings("unchecked")
    public List<FileItem> parseFileList(String stringFileList) {

        // Null text, as from a NULL column, gives a null list, not an empty one.
        if (stringFileList == null) {
            return null;
        }

        // Same List<FileItem> type the insert serializes with.
        Type listType = new a_2<List<FileItem>>() {
        }.getType();

        i_2 converter = new i_2();


        return (List<FileItem>) converter.c(stringFileList, listType);

    }
}
