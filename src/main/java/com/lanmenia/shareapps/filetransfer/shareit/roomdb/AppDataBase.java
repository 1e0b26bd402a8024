package com.lanmenia.shareapps.filetransfer.shareit.roomdb;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

import app.data.RootFileDao;
import app.model.FileItem;

/**
 * The app's one Room database: the RootFileModel table of selected files, reached through
 * RootFileDao. Built on first use from the application context. Room finds the implementation,
 * AppDataBase_Impl, by name.
 */
@Database(entities = {FileItem.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public static final String DATABASE_NAME = "root_file_database";

    public static volatile AppDataBase instance;

    public static AppDataBase getInstance() {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppController.getInstance(), AppDataBase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract RootFileDao rootFileDao();
}
