/*
 * Saves FileItem rows into the RootFileModel table and loads them back through Room's low-level
 * helpers. An insert binds values from the item's getters, so a subclass's overrides decide what
 * is stored, while each read builds a plain FileItem and fills its fields straight from the
 * cursor. The children list travels as a JSON string in selected_files: Gson writes it here and
 * FileListParser parses it on every read. Each write runs in its own transaction, and each pooled
 * query or shared statement is released in a finally block.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import app.model.FileItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RootFileDaoImpl implements RootFileDao {

	public final RoomDatabase database;
	public final EntityInsertionAdapter<FileItem> insertRootFile;
	// The parser holds no fields, so one instance serves every row read and the insert adapter.
	public final FileListParser converter = new FileListParser();
	// The delete statements are compiled once and reused; each acquire is paired with a release in
	// a finally block after endTransaction, so the statement goes back to the pool even when the
	// delete throws.
	public final SharedSQLiteStatement deleteByMediaIdStatement;
	public final SharedSQLiteStatement deleteAllStatement;
	public final SharedSQLiteStatement deleteByPackageIdStatement;

	public RootFileDaoImpl(RoomDatabase db) {
		database = db;
		insertRootFile = new EntityInsertionAdapter<FileItem>(db) {
			@Override
			public String createQuery() {
				// OR IGNORE makes an insert that would break a unique or primary-key constraint of
				// the table skip silently, leaving the existing row as it was instead of replacing
				// it or throwing.
				return "INSERT OR IGNORE INTO `RootFileModel` (`media_id`,`name`,`uri`,`package_id`,`file_type`,`file_path`,`file_size`,`mime_type`,`selected_files`) VALUES (?,?,?,?,?,?,?,?,?)";
			}

			// Placeholders follow the column list, and column names do not match the fields they
			// hold: media_id gets getId, name getTitle, uri getPath, package_id getMimeType,
			// file_type getType, file_path name, file_size getSize, mime_type uri, selected_files
			// the children JSON. Both read methods undo exactly this mapping, so any change must
			// be made in all three places.
			@Override
			public void bind(SupportSQLiteStatement statement, FileItem item) {
				FileItem fileItem = item;
				if (item.getId() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, item.getId());
				}

				if (item.getTitle() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, item.getTitle());
				}

				if (item.getPath() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, item.getPath());
				}

				if (item.getMimeType() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, item.getMimeType());
				}

				statement.bindLong(5, item.getType());
				// name, uri and children are read as fields through the FileItem type, so a
				// subclass field with the same name, such as AppItem's own name or children, is
				// not what gets stored.
				if (item.name == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, item.name);
				}

				statement.bindLong(7, item.getSize());
				if (fileItem.uri == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, fileItem.uri);
				}

				FileListParser parser = converter;
				// A null children list is replaced on the caller's own item, so inserting changes
				// that object and the column stores an empty JSON array rather than NULL; a later
				// read then gives an empty list, not null.
				if (item.children == null) {
					item.children = new ArrayList<>();
				}
				List<FileItem> children = item.children;

				Objects.requireNonNull(parser);
				String serializedChildren;
				if (children == null) {
					serializedChildren = null;
				} else {
					Gson serializer = new Gson();
					FileListTypeToken fileListTypeToken = new FileListTypeToken(parser);
					Type listType = fileListTypeToken.getType();

					serializedChildren = serializer.toJson(children, listType);
				}

				if (serializedChildren == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, serializedChildren);
				}
			}
		};
		deleteByMediaIdStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				return "DELETE FROM RootFileModel WHERE media_id= ?";
			}
		};
		deleteAllStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				return "DELETE FROM RootFileModel";
			}
		};
		deleteByPackageIdStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				return "DELETE FROM RootFileModel WHERE package_id= ?";
			}
		};
	}

	// Returns every row with the given file_type as new FileItem objects; no match yields an empty
	// list, never null.
	@Override
	public List<FileItem> getFilesByType(int fileType) {
		String sql = "Select * from RootFileModel WHERE file_type= ?";
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
		query.bindLong(1, (long) fileType);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);

		ArrayList<FileItem> result;
		try {
			// SELECT * leaves the column order to the table, so each index is looked up by name; a
			// missing column throws before any row is read.
			int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
			int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
			int uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
			int packageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_id");
			int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
			int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
			int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
			int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
			int selectedFilesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selected_files");
			result = new ArrayList<>(cursor.getCount());

			while (cursor.moveToNext()) {
				FileItem item = new FileItem();
				String value;
				if (cursor.isNull(mediaIdIndex)) {
					value = null;
				} else {
					value = cursor.getString(mediaIdIndex);
				}

				item.id = value;
				if (cursor.isNull(nameIndex)) {
					value = null;
				} else {
					value = cursor.getString(nameIndex);
				}

				item.title = value;
				if (cursor.isNull(uriIndex)) {
					value = null;
				} else {
					value = cursor.getString(uriIndex);
				}

				item.path = value;
				if (cursor.isNull(packageIdIndex)) {
					value = null;
				} else {
					value = cursor.getString(packageIdIndex);
				}

				item.mimeType = value;
				item.type = cursor.getInt(fileTypeIndex);
				if (cursor.isNull(filePathIndex)) {
					value = null;
				} else {
					value = cursor.getString(filePathIndex);
				}

				item.name = value;
				item.size = cursor.getLong(fileSizeIndex);
				if (cursor.isNull(mimeTypeIndex)) {
					value = null;
				} else {
					value = cursor.getString(mimeTypeIndex);
				}

				item.uri = value;
				String selectedFiles;
				if (cursor.isNull(selectedFilesIndex)) {
					selectedFiles = null;
				} else {
					selectedFiles = cursor.getString(selectedFilesIndex);
				}

				// A NULL selected_files gives null children, while a stored JSON array gives a
				// list of plain FileItem objects.
				item.children = converter.parseFileList(selectedFiles);
				result.add(item);
			}
		} finally {
			cursor.close();
			query.release();
		}

		return result;
	}


	@Override
	public void deleteByMediaId(String mediaId) {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = deleteByMediaIdStatement.acquire();
		if (mediaId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, mediaId);
		}

		database.beginTransaction();

		// setTransactionSuccessful runs only if the delete did not throw; endTransaction runs either way.
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteByMediaIdStatement.release(statement);

		}

	}

	@Override
	public List<FileItem> getAllFiles() {
		String sql = "Select `RootFileModel`.`media_id` AS `media_id`, `RootFileModel`.`name` AS `name`, `RootFileModel`.`uri` AS `uri`, `RootFileModel`.`package_id` AS `package_id`, `RootFileModel`.`file_type` AS `file_type`, `RootFileModel`.`file_path` AS `file_path`, `RootFileModel`.`file_size` AS `file_size`, `RootFileModel`.`mime_type` AS `mime_type`, `RootFileModel`.`selected_files` AS `selected_files` from RootFileModel";
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);

		ArrayList<FileItem> result;
		try {
			result = new ArrayList<>(cursor.getCount());

			while (cursor.moveToNext()) {
				FileItem item = new FileItem();
				String value;
				if (cursor.isNull(0)) {
					value = null;
				} else {
					value = cursor.getString(0);
				}

				item.id = value;
				if (cursor.isNull(1)) {
					value = null;
				} else {
					value = cursor.getString(1);
				}

				item.title = value;
				if (cursor.isNull(2)) {
					value = null;
				} else {
					value = cursor.getString(2);
				}

				item.path = value;
				if (cursor.isNull(3)) {
					value = null;
				} else {
					value = cursor.getString(3);
				}

				item.mimeType = value;
				item.type = cursor.getInt(4);
				if (cursor.isNull(5)) {
					value = null;
				} else {
					value = cursor.getString(5);
				}

				item.name = value;
				item.size = cursor.getLong(6);
				if (cursor.isNull(7)) {
					value = null;
				} else {
					value = cursor.getString(7);
				}

				item.uri = value;
				String selectedFiles;
				if (cursor.isNull(8)) {
					selectedFiles = null;
				} else {
					selectedFiles = cursor.getString(8);
				}

				item.children = converter.parseFileList(selectedFiles);
				result.add(item);
			}
		} finally {
			cursor.close();
			query.release();
		}

		return result;
	}


	@Override
	public void insertFile(FileItem fileItem) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();

		try {
			// The insert and setTransactionSuccessful share one try; endTransaction always runs afterwards.
			insertRootFile.insert(fileItem);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

	}


	@Override
	public void deleteByPackageId(String packageId) {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = deleteByPackageIdStatement.acquire();
		if (packageId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, packageId);
		}

		database.beginTransaction();

		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteByPackageIdStatement.release(statement);

		}

	}

	@Override
	public void deleteAll() {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = deleteAllStatement.acquire();
		database.beginTransaction();

		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteAllStatement.release(statement);

		}

	}

	@Override
	public boolean existsByPackageId(String packageId) {
		String sql = "SELECT EXISTS(SELECT 1 FROM RootFileModel WHERE package_id= ?)";
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
		if (packageId == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, packageId);
		}

		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);

		boolean exists;
		try {
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				boolean found = false;
				if (count != 0) {
					found = true;
				}

				exists = found;
			} else {
				exists = false;
			}
		} finally {
			cursor.close();
			query.release();
		}

		return exists;
	}

	@Override
	public boolean existsByMediaId(String mediaId) {
		String sql = "SELECT EXISTS(SELECT 1 FROM RootFileModel WHERE media_id= ?)";
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
		if (mediaId == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, mediaId);
		}

		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);

		boolean exists;
		try {
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				boolean found = false;
				if (count != 0) {
					found = true;
				}

				exists = found;
			} else {
				exists = false;
			}
		} finally {
			cursor.close();
			query.release();
		}

		return exists;
	}
}
