/*
 * Runnable that calls deleteAll on the root-file DAO of the shared AppDataBase instance; the
 * static INSTANCE lets callers reuse one object.
 */
package app.cleanup;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

public final class ClearDatabaseTask implements Runnable {
    public static final ClearDatabaseTask INSTANCE = new ClearDatabaseTask();

    @Override
    public final void run() {
        // Unused read of the activity's static tag
        String str = HotspotConnectActivity.logTag;
        AppDataBase.getInstance().rootFileDao().deleteAll();
    }
}
