package app.data;

import android.database.Cursor;

import e.b0.e_2;
import e.b0.j_2;
import e.b0.l;
import e.b0.n;
import e.d0.a.f_2;

import f.f.f.i_2;
import app.model.FileItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RootFileDaoImpl implements RootFileDao {

	public final j_2 database;
	public final e_2<FileItem> insertRootFile;
	public final FileListParser converter = new FileListParser();
	public final n deleteByMediaIdStatement;
	public final n deleteAllStatement;
	public final n deleteByPackageIdStatement;

	public RootFileDaoImpl(j_2 db) {
		database = db;
		insertRootFile = new e_2<FileItem>(db) {
			@Override
			public String c() {
				// OR IGNORE drops a row that breaks a table constraint without error, so
				// insertFile never overwrites an existing row.
				return "INSERT OR IGNORE INTO `RootFileModel` (`media_id`,`name`,`uri`,`package_id`,`file_type`,`file_path`,`file_size`,`mime_type`,`selected_files`) VALUES (?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void e(f_2 statement, FileItem item) {
				FileItem fileItem = item;
				if (item.getId() == null) {
					statement.z(1);
				} else {
					statement.q(1, item.getId());
				}

				if (item.getTitle() == null) {
					statement.z(2);
				} else {
					statement.q(2, item.getTitle());
				}

				if (item.getPath() == null) {
					statement.z(3);
				} else {
					statement.q(3, item.getPath());
				}

				if (item.getMimeType() == null) {
					statement.z(4);
				} else {
					statement.q(4, item.getMimeType());
				}

				statement.Y(5, item.getType());
				// name, uri and children are field reads on the FileItem type, so same-named
				// subclass fields are not the ones stored.
				if (item.name == null) {
					statement.z(6);
				} else {
					statement.q(6, item.name);
				}

				statement.Y(7, item.getSize());
				if (fileItem.uri == null) {
					statement.z(8);
				} else {
					statement.q(8, fileItem.uri);
				}

				FileListParser parser = converter;
				// Replaces null children on the caller's own object, so an empty list is
				// serialized rather than binding NULL.
				if (item.children == null) {
					item.children = new ArrayList<>();
				}
				List<FileItem> children = item.children;

				Objects.requireNonNull(parser);
				String serializedChildren;
				if (children == null) {
					serializedChildren = null;
				} else {
					i_2 serializer = new i_2();
					FileListTypeToken fileListTypeToken = new FileListTypeToken(parser);
					// Must be the same List<FileItem> type FileListParser reads with, so the
					// stored text reads back as that type.
					Type listType = fileListTypeToken.getType();

					serializedChildren = serializer.h(children, listType);
				}

				if (serializedChildren == null) {
					statement.z(9);
				} else {
					statement.q(9, serializedChildren);
				}
			}
		};
		new AtomicBoolean(false);
		deleteByMediaIdStatement = new n(db) {
			@Override
			public String c() {
				return "DELETE FROM RootFileModel WHERE media_id= ?";
			}
		};
		deleteAllStatement = new n(db) {
			@Override
			public String c() {
				return "DELETE FROM RootFileModel";
			}
		};
		deleteByPackageIdStatement = new n(db) {
			@Override
			public String c() {
				return "DELETE FROM RootFileModel WHERE package_id= ?";
			}
		};
		new AtomicBoolean(false);
		new AtomicBoolean(false);
	}

	@Override
	public List<FileItem> getFilesByType(int fileType) {
		String sql = "Select * from RootFileModel WHERE file_type= ?";
		l query = l.n(sql, 1);
		// fileType is bound as a parameter, not concatenated into the SQL.
		query.Y(1, (long) fileType);
		database.b();
		Cursor cursor = e.b0.p.b.b(database, query, false, null);

		ArrayList<FileItem> result;
		try {
			// Columns are looked up by name, so the column order of SELECT * does not matter here.
			int mediaIdIndex = e.s.a_2.f(cursor, "media_id");
			int nameIndex = e.s.a_2.f(cursor, "name");
			int uriIndex = e.s.a_2.f(cursor, "uri");
			int packageIdIndex = e.s.a_2.f(cursor, "package_id");
			int fileTypeIndex = e.s.a_2.f(cursor, "file_type");
			int filePathIndex = e.s.a_2.f(cursor, "file_path");
			int fileSizeIndex = e.s.a_2.f(cursor, "file_size");
			int mimeTypeIndex = e.s.a_2.f(cursor, "mime_type");
			int selectedFilesIndex = e.s.a_2.f(cursor, "selected_files");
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

				// A NULL selected_files column yields null children, not an empty list.
				item.children = converter.parseFileList(selectedFiles);
				result.add(item);
			}
		} finally {
			// Runs even if parsing a row throws, so the cursor and the query are always released.
			cursor.close();
			query.t();
		}

		return result;
	}


	@Override
	public void deleteByMediaId(String mediaId) {
		database.b();
		f_2 statement = deleteByMediaIdStatement.a();
		// A null id binds NULL; in SQL, media_id = NULL matches no row, so nothing is deleted.
		if (mediaId == null) {
			statement.z(1);
		} else {
			statement.q(1, mediaId);
		}

		j_2 db = database;
		db.a();
		db.i();

		// n() runs only if the delete did not throw; j() runs either way.
		try {
			statement.u();
			database.n();
		} finally {
			database.j();
			n sharedStatement = deleteByMediaIdStatement;
			if (statement == sharedStatement.c) {
				sharedStatement.a.set(false);
			}

		}

	}

	@Override
	public List<FileItem> getAllFiles() {
		String sql = "Select `RootFileModel`.`media_id` AS `media_id`, `RootFileModel`.`name` AS `name`, `RootFileModel`.`uri` AS `uri`, `RootFileModel`.`package_id` AS `package_id`, `RootFileModel`.`file_type` AS `file_type`, `RootFileModel`.`file_path` AS `file_path`, `RootFileModel`.`file_size` AS `file_size`, `RootFileModel`.`mime_type` AS `mime_type`, `RootFileModel`.`selected_files` AS `selected_files` from RootFileModel";
		l query = l.n(sql, 0);
		database.b();
		Cursor cursor = e.b0.p.b.b(database, query, false, null);

		ArrayList<FileItem> result;
		try {
			result = new ArrayList<>(cursor.getCount());

			// Indexes 0 to 8 follow the explicit column list in the SQL above; reordering it means
			// renumbering these.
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
			query.t();
		}

		return result;
	}


	@Override
	public void insertFile(FileItem fileItem) {
		database.b();
		j_2 db = database;
		db.a();
		db.i();

		try {
			// The insert and n() share one try; j() always runs afterwards.
			insertRootFile.f(fileItem);
			database.n();
		} finally {
			database.j();
		}

	}


	@Override
	public void deleteByPackageId(String packageId) {
		database.b();
		f_2 statement = deleteByPackageIdStatement.a();
		// As in deleteByMediaId, a null id matches no row and deletes nothing.
		if (packageId == null) {
			statement.z(1);
		} else {
			statement.q(1, packageId);
		}

		j_2 db = database;
		db.a();
		db.i();

		try {
			statement.u();
			database.n();
		} finally {
			database.j();
			n sharedStatement = deleteByPackageIdStatement;
			if (statement == sharedStatement.c) {
				sharedStatement.a.set(false);
			}

		}

	}

	@Override
	public void deleteAll() {
		database.b();
		// Removes every row; there is no argument to bind.
		f_2 statement = deleteAllStatement.a();
		j_2 db = database;
		db.a();
		db.i();

		try {
			statement.u();
			database.n();
		} finally {
			database.j();
			n sharedStatement = deleteAllStatement;
			if (statement == sharedStatement.c) {
				sharedStatement.a.set(false);
			}

		}

	}

	@Override
	public boolean existsByPackageId(String packageId) {
		String sql = "SELECT EXISTS(SELECT 1 FROM RootFileModel WHERE package_id= ?)";
		l query = l.n(sql, 1);
		// With a null id the comparison is NULL, so the method returns false.
		if (packageId == null) {
			query.z(1);
		} else {
			query.q(1, packageId);
		}

		database.b();
		Cursor cursor = e.b0.p.b.b(database, query, false, null);

		boolean exists;
		try {
			// EXISTS yields one row holding 0 or 1; a missing row also counts as false.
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
			query.t();
		}

		return exists;
	}

	@Override
	public boolean existsByMediaId(String mediaId) {
		String sql = "SELECT EXISTS(SELECT 1 FROM RootFileModel WHERE media_id= ?)";
		l query = l.n(sql, 1);
		// With a null id the comparison is NULL, so the result is false.
		if (mediaId == null) {
			query.z(1);
		} else {
			query.q(1, mediaId);
		}

		database.b();
		Cursor cursor = e.b0.p.b.b(database, query, false, null);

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
			query.t();
		}

		return exists;
	}
}
