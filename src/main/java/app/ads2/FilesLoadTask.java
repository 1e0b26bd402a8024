package app.ads2;

/**
 * Runs the connection helper's selection check off the UI thread.
 */
public final class FilesLoadTask implements Runnable {
    public final ConnectionHelper helper;

    public FilesLoadTask(ConnectionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.loadFiles();
    }
}
