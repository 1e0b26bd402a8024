/*
 * Backs AppDataBase with a concrete Room database over the single RootFileModel table. Room calls
 * createOpenHelper and createInvalidationTracker while it sets the database up. The open-helper
 * callback creates, drops, validates and opens that table, and its onOpen stores the connection
 * and starts invalidation tracking. After that, rootFileDao hands out one shared RootFileDaoImpl,
 * and clearAllTables empties the table.
 */
package com.lanmenia.shareapps.filetransfer.shareit.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.RootFileDao;
import app.data.RootFileDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What Room's annotation processor would generate for AppDataBase (no processor runs in this
 * build). The table holds the columns that RootFileDaoImpl's SQL names; media_id is the key, so
 * the DAO's INSERT OR IGNORE leaves a row already stored under the same id as it is.
 */
public final class AppDataBase_Impl extends AppDataBase {

    /**
     * Inserted into Room's master table when the tables are created, and passed below as both the
     * identity hash and the legacy hash. RoomOpenHelper compares it with the copy stored in an
     * existing database whenever that database is opened.
     */
    public static final String IDENTITY_HASH = "5a1c4ad43a0de6b1b1f3c2a1e2d9f0b7";

    /**
     * Column names, types and NOT NULL flags here must agree with the expectations built in
     * onValidateSchema, or an opened database fails validation. media_id is the sole primary-key
     * column.
     */
    public static final String CREATE_ROOT_FILE_MODEL = "CREATE TABLE IF NOT EXISTS `RootFileModel` (`media_id` TEXT NOT NULL, `name` TEXT, `uri` TEXT, `package_id` TEXT, `file_type` INTEGER NOT NULL, `file_path` TEXT, `file_size` INTEGER NOT NULL, `mime_type` TEXT, `selected_files` TEXT, PRIMARY KEY(`media_id`))";

    /**
     * Set lazily by rootFileDao; volatile so that the unlocked first check sees a fully built
     * instance.
     */
    private volatile RootFileDao rootFileDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate matches the version 1 declared on AppDataBase.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The data table is created first, then Room's master table and its hash row, so a
                // fresh file already carries the identity that later opens check.
                db.execSQL(CREATE_ROOT_FILE_MODEL);
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on a destructive migration: the table goes first, then each registered
                // callback hears about it.
                db.execSQL("DROP TABLE IF EXISTS `RootFileModel`");
                // The callback list can be null when none were registered, so every loop over it
                // checks first.
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and invalidation tracking is started on it before user
                // callbacks run, so those callbacks see a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected shape is listed column by column: name, SQL type, not-null flag,
                // and primary-key position (1 for media_id, 0 for every other column). No column
                // has a default value.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
                columns.put("media_id", new TableInfo.Column("media_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("package_id", new TableInfo.Column("package_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("selected_files", new TableInfo.Column("selected_files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("RootFileModel", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read takes the table's real shape from SQLite. Any difference in a
                // column, foreign key or index makes the equality fail.
                TableInfo existing = TableInfo.read(db, "RootFileModel");
                if (!expected.equals(existing)) {
                    // A failed validation carries both shapes in its message, so the mismatch
                    // shows in the error Room raises.
                    return new RoomOpenHelper.ValidationResult(false, "RootFileModel(app.model.FileItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper opens the file named in the builder's configuration and routes create, open
        // and migrate events through openCallback.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only RootFileModel is tracked, with no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "RootFileModel");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `RootFileModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even when the delete failed; the cursor is closed at once because
            // only the checkpoint's side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RootFileDao rootFileDao() {
        // Fast path without locking once the DAO exists; the locked re-check below stops two
        // threads from creating two instances.
        if (rootFileDao != null) {
            return rootFileDao;
        }
        synchronized (this) {
            if (rootFileDao == null) {
                rootFileDao = new RootFileDaoImpl(this);
            }
            return rootFileDao;
        }
    }
}
