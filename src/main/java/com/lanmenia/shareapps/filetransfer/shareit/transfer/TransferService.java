/*
 * Runs two threads that share one socket. onCreate starts the TransferLink thread, which loops in
 * runLink: it opens the link, then receives incoming transfers through readTransfers and
 * receiveTransfer. Each ACTION_START_TRANSFER request queues sendSelection on a single-thread
 * executor. That method gathers the files and blocks in awaitOutput until runLink publishes an
 * output stream, then writes the transfer. The fields socket and output are guarded by the
 * service's own monitor, while the Transfer records and their counters are guarded by the
 * transfers map. Every state change becomes a snapshot broadcast from the main thread. onDestroy
 * stops both threads by setting stopped, waking any waiter and closing the sockets.
 */
package com.lanmenia.shareapps.filetransfer.shareit.transfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads2.AdState;
import app.ads2.FileSizeFormatter;
import app.cleanup.ClearDatabaseTask;
import app.cleanup.HotspotConnectActivity;
import app.model.FileItem;
import app.model.ParcelableTransfer;
import app.prefs.PreferenceStore;
import app.transfer2.LocalFileItem;
import app.transfer2.MapTransferItem;
import app.transfer2.ReceivedItem;
import app.transfer2.TransferCallback;
import app.transfer2.TransferItemList;

/**
 * Moves files between the two phones and reports each transfer as a TransferStatus broadcast.
 *
 * <p>The data link is one TCP socket, separate from the control link on 6678, used both ways: the
 * hotspot host (the sender, {@code isSender()}) listens on the transfer port and the other phone
 * connects to it at the address it reached the host by (the DHCP gateway of the control link).
 * Only the host listens, so two phones on one machine do not collide; the port is a setting
 * ({@link #transferPort}).
 *
 * <p>A transfer is the file count, then one JSON header (name, size, type) per file, then each
 * file's bytes in header order. Transfers follow each other on the link. A link that breaks or
 * stays silent for the read timeout in the middle of a transfer ends that transfer as Failed; the
 * link is then set up again.
 */
public class TransferService extends Service {
    public static final String TAG = TransferService.class.getSimpleName();

    /**
     * Actions that onStartCommand answers; ACTION_TRANSFER_UPDATED is the only one the service
     * sends out itself.
     */
    public static final String ACTION_START_TRANSFER = "net.xhareit.android.START_TRANSFER";
    public static final String ACTION_BROADCAST = "net.xhareit.android.BROADCAST";
    public static final String ACTION_REMOVE_TRANSFER = "net.xhareit.android.REMOVE_TRANSFER";
    public static final String ACTION_TRANSFER_UPDATED = "net.xhareit.android.TRANSFER_UPDATED";
    /**
     * EXTRA_DEVICE names the peer for error messages, EXTRA_TRANSFER is the id of a transfer to
     * drop, and EXTRA_STATUS carries a TransferStatus snapshot.
     */
    public static final String EXTRA_DEVICE = "net.xhareit.android.DEVICE";
    public static final String EXTRA_TRANSFER = "net.xhareit.android.TRANSFER";
    public static final String EXTRA_STATUS = "net.xhareit.android.STATUS";

    /** Settings: the system property, else the default. */
    public static final String PORT_PROPERTY = "xhareit.transfer.port";
    public static final int DEFAULT_PORT = 6679;
    public static final String TIMEOUT_PROPERTY = "xhareit.transfer.timeout";
    /**
     * In milliseconds, and used in three places: as the connect timeout, as the socket read
     * timeout, and doubled (60000 by default) as the longest awaitOutput waits.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    /**
     * 64 KiB, the buffer size both for reading a file while sending and for reading the socket
     * while receiving.
     */
    public static final int CHUNK_SIZE = 64 * 1024;
    /**
     * The wait between failed link attempts, so a missing host or gateway does not spin the link
     * thread.
     */
    public static final long RETRY_DELAY = 500L;
    /**
     * Progress-only broadcasts for one transfer are limited to about four a second; state changes
     * are always sent.
     */
    public static final long BROADCAST_INTERVAL = 250L;
    /**
     * Handed to LocalFileItem.onCallback before a file's bytes move; isReceiving() is false for
     * SEND and true for RECEIVE.
     */
    public static final TransferCallback SEND = new OpenMode(false);
    public static final TransferCallback RECEIVE = new OpenMode(true);

    public final Gson gson = new Gson();
    /**
     * TypeToken keeps the generic map type that erasure would otherwise drop, so Gson reads each
     * header into a HashMap<String, Object>.
     */
    public final Type headerType = new TypeToken<HashMap<String, Object>>() {}.getType();
    /** Current transfers by id; ids are dense from 2, as the transfer screen indexes them. */
    public final Map<Integer, Transfer> transfers = new LinkedHashMap<>();
    /**
     * Changed only inside newTransfer, under the transfers lock.
     */
    public int nextId = 2;
    public PreferenceStore sessionStore;
    public Handler mainHandler;
    public ExecutorService sendExecutor;
    public Thread linkThread;
    /**
     * Read by the link thread, the send thread and awaitOutput without locking, hence volatile.
     */
    public volatile boolean stopped;
    public ServerSocket serverSocket;
    /**
     * socket and output are set together in runLink and cleared together in closeLink, both under
     * this object's monitor; output is non-null only while a link is up.
     */
    public Socket socket;
    public DataOutputStream output;
    /**
     * Overwritten by each start request and used only in awaitOutput's error message.
     */
    public String peerName = "";

    public static void startStopService(Context context, boolean start) {
        Intent intent = new Intent(context, TransferService.class);
        if (start) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    public static int transferPort() {
        return setting(PORT_PROPERTY, DEFAULT_PORT);
    }

    public static int readTimeout() {
        return setting(TIMEOUT_PROPERTY, DEFAULT_TIMEOUT);
    }

    /**
     * A blank value falls back to the default, and surrounding spaces are trimmed, so " 7000 "
     * gives 7000. A value that is not a number throws NumberFormatException.
     */
    public static int setting(String property, int defaultValue) {
        String value = System.getProperty(property);
        if (value != null && !value.trim().isEmpty()) {
            return Integer.parseInt(value.trim());
        }
        return defaultValue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessionStore = new PreferenceStore(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // A single thread, so start requests run one after another and their bytes never
        // interleave on the shared output stream.
        sendExecutor = Executors.newSingleThreadExecutor();
        linkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink();
            }
        }, "TransferLink");
        linkThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no action, so nothing is done.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START_TRANSFER.equals(action)) {
            String device = intent.getStringExtra(EXTRA_DEVICE);
            peerName = device == null ? "" : device;
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendSelection();
                }
            });
        } else if (ACTION_BROADCAST.equals(action)) {
            // Re-sends the status of every current transfer, so a listener can rebuild its list.
            for (TransferStatus status : currentStatuses()) {
                broadcast(status);
            }
        } else if (ACTION_REMOVE_TRANSFER.equals(action)) {
            synchronized (transfers) {
                // An intent without the extra gives -1, which matches no transfer because ids
                // start at 2.
                transfers.remove(intent.getIntExtra(EXTRA_TRANSFER, -1));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The order matters. stopped is set first, so that loops exit and awaitOutput throws once
        // woken. notifyAll wakes a sender waiting for the link. Closing the server socket and the
        // link makes a blocked accept or read on the link thread throw, and runLink skips logging
        // that because stopped is already true.
        stopped = true;
        synchronized (this) {
            notifyAll();
        }
        closeQuietly(serverSocket);
        closeLink();
        // shutdownNow also interrupts a sendSelection that is running.
        sendExecutor.shutdownNow();
        linkThread.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets the link up (host: accept; other phone: connect, retrying), reads incoming transfers
     * until it breaks, and starts over until the service stops.
     */
    public void runLink() {
        while (!stopped) {
            Socket linked = null;
            try {
                // The port is read again on each round, so a changed setting applies from the next
                // link.
                int port = transferPort();
                if (sessionStore.isSender()) {
                    // The listening socket is kept across links and rebuilt only after it has been
                    // closed.
                    if (serverSocket == null || serverSocket.isClosed()) {
                        ServerSocket listening = new ServerSocket();
                        // Lets the port be bound again while an earlier connection on it is still
                        // winding down.
                        listening.setReuseAddress(true);
                        listening.bind(new InetSocketAddress(port));
                        serverSocket = listening;
                    }
                    // Blocks until the peer connects, or until onDestroy closes the server socket.
                    linked = serverSocket.accept();
                } else {
                    InetAddress host = hostAddress();
                    // When no host address is known yet, linked stays null and the loop pauses and
                    // tries again.
                    if (host != null) {
                        linked = new Socket();
                        linked.connect(new InetSocketAddress(host, port), readTimeout());
                    }
                }
            } catch (IOException e) {
                // A socket that was opened but failed to connect is closed before the retry.
                closeQuietly(linked);
                linked = null;
                if (!stopped) {
                    Log.e(TAG, "link: " + e);
                }
            }
            if (linked == null) {
                pause();
                continue;
            }
            try {
                // With this timeout, a readInt that waits between transfers times out harmlessly,
                // while a stall inside a transfer fails it.
                linked.setSoTimeout(readTimeout());
                DataInputStream input = new DataInputStream(new BufferedInputStream(linked.getInputStream()));
                // The stream and socket are published under the monitor, and notifyAll wakes a
                // sender blocked in awaitOutput.
                synchronized (this) {
                    socket = linked;
                    output = new DataOutputStream(new BufferedOutputStream(linked.getOutputStream()));
                    notifyAll();
                }
                Log.e(TAG, "link up with " + linked.getInetAddress());
                // Returns only once stopped is set; a broken link ends it with an IOException.
                readTransfers(input);
            } catch (IOException e) {
                if (!stopped) {
                    Log.e(TAG, "link closed: " + e);
                }
            } finally {
                // Clears the shared fields if they still belong to this link, then closes it,
                // before the next round.
                closeLink(linked);
            }
        }
    }

    /**
     * The host as this phone reached it over the control link, else the DHCP gateway address
     * the receiver connected to (AdState.hostAddress).
     */
    public InetAddress hostAddress() throws IOException {
        Socket control = HotspotConnectActivity.serverLinkSocket;
        if (control != null && control.getInetAddress() != null) {
            return control.getInetAddress();
        }
        String gateway = AdState.hostAddress;
        if (gateway == null || gateway.isEmpty()) {
            return null;
        }
        // For a numeric address, getByName only parses it; a host name would be looked up.
        return InetAddress.getByName(gateway);
    }

    /**
     * Waits for the link and returns its output; fails after the read timeout twice over.
     */
    public synchronized DataOutputStream awaitOutput() throws IOException {
        // With the default 30000 ms timeout, the deadline is 60000 ms from now.
        long deadline = System.currentTimeMillis() + 2L * readTimeout();
        // The loop re-checks after every wake-up, so a spurious wake-up, or a link that closed
        // again before this thread got the monitor back, leads to another wait.
        while (output == null) {
            long left = deadline - System.currentTimeMillis();
            if (stopped || left <= 0) {
                throw new IOException("no link to " + peerName);
            }
            try {
                // wait releases the monitor, which lets runLink enter its synchronized block and
                // publish the output.
                wait(left);
            } catch (InterruptedException e) {
                throw new IOException("interrupted");
            }
        }
        return output;
    }

    public void closeLink() {
        Socket current;
        synchronized (this) {
            current = socket;
        }
        closeLink(current);
    }

    public void closeLink(Socket linked) {
        synchronized (this) {
            // Clears the fields only when linked is still the current socket, so closing an old
            // link cannot wipe out a newer one.
            if (linked != null && socket == linked) {
                socket = null;
                output = null;
            }
        }
        // The close happens outside the monitor, so a slow close does not block awaitOutput or
        // runLink.
        closeQuietly(linked);
    }

    public void pause() {
        try {
            Thread.sleep(RETRY_DELAY);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller; runLink's loop then goes on checking
            // stopped.
            Thread.currentThread().interrupt();
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sends the stored selection (and any files picked in AppController) as one transfer, then
     * clears it so that it goes once.
     */
    public void sendSelection() {
        // The DAO rows are copied out before ClearDatabaseTask.INSTANCE runs.
        List<FileItem> selection = new ArrayList<>(AppDataBase.getInstance().rootFileDao().getAllFiles());
        ClearDatabaseTask.INSTANCE.run();
        List<FileItem> picked = AppController.getInstance().selectedFiles;
        // Merging and clearing the picked list under its own lock makes them one step for any code
        // that locks the same list.
        synchronized (picked) {
            selection.addAll(picked);
            picked.clear();
        }
        // Duplicates between the stored rows and the picked files collapse into one entry in
        // selectedFiles.
        sendFiles(selectedFiles(selection));
    }

    /**
     * Sends the files as one transfer over the link (waiting for it if need be).
     */
    public void sendFiles(Collection<File> files) {
        TransferItemList items = new TransferItemList();
        try {
            for (File file : files) {
                Map<String, Object> values = new HashMap<>();
                values.put("name", file.getName());
                values.put("size", file.length());
                values.put("type", mimeType(file));
                // A failing addItem ends the send before any transfer is created or any byte is
                // written.
                items.addItem(new LocalFileItem(file, values));
            }
        } catch (IOException e) {
            Log.e(TAG, "selection: " + e);
            return;
        }
        // An empty selection creates no transfer and sends nothing.
        if (items.isEmpty()) {
            return;
        }
        Transfer transfer;
        try {
            // The transfer is listed in the Connecting state while the link is still awaited.
            transfer = newTransfer(TransferStatus.Direction.Send, items);
        } catch (IOException e) {
            Log.e(TAG, "selection: " + e);
            return;
        }
        // Declared outside the try so that the catch knows which file failed; it is 0 if the
        // failure comes before the first file.
        int index = 0;
        try {
            DataOutputStream out = awaitOutput();
            transfer.setState(TransferStatus.State.Transferring);
            // The file count is a 4-byte int. Each header goes out through writeUTF, which puts a
            // 2-byte length before modified UTF-8 text and throws when the encoded text is over
            // 65535 bytes.
            out.writeInt(items.size());
            for (ReceivedItem item : items) {
                out.writeUTF(gson.toJson(item.getValues()));
            }
            byte[] buffer = new byte[CHUNK_SIZE];
            for (; index < items.size(); index++) {
                LocalFileItem item = (LocalFileItem) items.get(index);
                // The size was taken when the list was built, and exactly that many bytes are
                // sent, because the receiver counts them.
                long remaining = item.getLong("size", true);
                transfer.startFile(index);
                item.onCallback(SEND);
                try {
                    while (remaining > 0) {
                        // The shared buffer is used for full chunks, and only the last chunk gets
                        // an array of its exact size. A 150000-byte file goes as 65536, 65536,
                        // then 18928 bytes.
                        byte[] chunk = remaining >= buffer.length ? buffer : new byte[(int) remaining];
                        // A short read means the file no longer has the length promised in the
                        // header, so the transfer is failed.
                        if (item.readChunk(chunk) != chunk.length) {
                            throw new IOException(item.file + " changed while it was sent");
                        }
                        out.write(chunk);
                        remaining -= chunk.length;
                        transfer.progress(index, chunk.length);
                    }
                } finally {
                    // Runs in finally, so the item is reset whether the file finished or failed.
                    item.reset();
                }
                // Flushed after each file, so its bytes have left the buffer before it counts as
                // sent.
                out.flush();
                record(AppController.getInstance().sentFiles, item);
                transfer.finishFile(index);
            }
            transfer.setState(TransferStatus.State.Succeeded);
        } catch (IOException e) {
            Log.e(TAG, "send failed: " + e);
            transfer.fail(index);
            // Closing the link makes the peer's read fail instead of waiting for bytes that will
            // not come. The link thread's reader then fails too, and runLink sets up a new link.
            closeLink();
        }
    }

    /**
     * The readable files of the selection, once each. A group row stands for its children.
     */
    public Collection<File> selectedFiles(List<? extends FileItem> selection) {
        // LinkedHashSet keeps the selection order and drops a file named twice; the absolute form
        // makes the same path given two ways count once.
        Set<File> files = new LinkedHashSet<>();
        if (selection != null) {
            for (FileItem item : selection) {
                // The path is tried first, and the uri is used only when the path gives no file.
                File file = toFile(item.getPath());
                if (file == null) {
                    file = toFile(item.uri);
                }
                if (file != null && file.isFile() && file.canRead()) {
                    files.add(file.getAbsoluteFile());
                }
                // Children are included whether or not the parent row is itself a file; a null
                // list of children adds nothing.
                files.addAll(selectedFiles(item.children));
            }
        }
        return files;
    }

    public static File toFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("file:")) {
            return new File(Uri.parse(path).getPath());
        }
        return path.startsWith("/") ? new File(path) : null;
    }

    public String mimeType(File file) {
        String type = FileSizeFormatter.getMimeType(this, Uri.fromFile(file), file.getName());
        // Stored as an empty string when unknown, so each header's type is always a string.
        return type == null ? "" : type;
    }

    /**
     * Reads transfers until the link breaks. Silence between transfers is fine; silence inside one
     * fails it.
     */
    public void readTransfers(DataInputStream input) throws IOException {
        while (!stopped) {
            int count;
            try {
                count = input.readInt();
            } catch (SocketTimeoutException idle) {
                // A timeout before the count is only idle time between transfers, so the loop
                // reads again.
                continue;
            }
            if (count <= 0) {
                // A count of zero or less means the stream is out of step, so the link is torn
                // down.
                throw new IOException("bad file count " + count);
            }
            receiveTransfer(input, count);
        }
    }

    public void receiveTransfer(DataInputStream input, int count) throws IOException {
        TransferItemList headers = new TransferItemList();
        for (int i = 0; i < count; i++) {
            Map<String, Object> values = gson.fromJson(input.readUTF(), headerType);
            headers.addItem(new MapTransferItem(values == null ? new HashMap<String, Object>() : values));
        }
        // The transfer is registered only once every header has been read, so a break while
        // headers are being read leaves no transfer record.
        Transfer transfer = newTransfer(TransferStatus.Direction.Receive, headers);
        transfer.setState(TransferStatus.State.Transferring);
        File folder = receiveFolder();
        byte[] buffer = new byte[CHUNK_SIZE];
        int index = 0;
        LocalFileItem item = null;
        try {
            for (; index < headers.size(); index++) {
                ReceivedItem header = headers.get(index);
                long remaining = header.getLong("size", true);
                // freeFile keeps only the header name's last part, so each file lands directly in
                // the folder under a free name.
                item = new LocalFileItem(freeFile(folder, header.getString("name", false)), header.getValues());
                transfer.startFile(index);
                item.onCallback(RECEIVE);
                try {
                    while (remaining > 0) {
                        // Never asks for more than the bytes left in this file, so the next file's
                        // bytes stay in the stream. A timeout here throws and fails the transfer.
                        int read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                        if (read < 0) {
                            throw new EOFException("peer closed the link");
                        }
                        // A copy is made only for a partial read, so writeChunk always gets
                        // exactly the bytes read.
                        item.writeChunk(read == buffer.length ? buffer : Arrays.copyOf(buffer, read));
                        remaining -= read;
                        transfer.progress(index, read);
                    }
                } finally {
                    item.reset();
                }
                record(AppController.getInstance().receivedFiles, item);
                // Cleared after the file is recorded, so a later failure deletes only the file
                // that was still partial.
                item = null;
                transfer.finishFile(index);
            }
            transfer.setState(TransferStatus.State.Succeeded);
        } catch (IOException e) {
            Log.e(TAG, "receive failed: " + e);
            if (item != null) {
                item.file.delete();
            }
            transfer.fail(index);
            // Rethrown because the position in the stream is now unknown; runLink then closes the
            // link.
            throw e;
        }
    }

    /**
     * Download/XHAREit on external storage, or the app-name folder in internal storage when
     * external storage cannot be written; the received-files screen reads both.
     */
    public File receiveFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Download/XHAREit");
        // Accepts a folder that already exists or was just created, as long as it can be written
        // to.
        if ((folder.isDirectory() || folder.mkdirs()) && folder.canWrite()) {
            return folder;
        }
        folder = new File(getFilesDir() + File.separator + getResources().getString(R.string.app_name));
        // Whether mkdirs succeeded is not checked; the folder is returned either way.
        folder.mkdirs();
        return folder;
    }

    /**
     * The name without any folder part, numbered "name (n).ext" when that file already exists.
     */
    public static File freeFile(File folder, String name) {
        // Only the last part of the name is kept, so "../../x.txt" becomes "x.txt".
        String plain = new File(name).getName();
        if (plain.isEmpty() || plain.equals(".") || plain.equals("..")) {
            plain = "file";
        }
        File file = new File(folder, plain);
        int dot = plain.lastIndexOf('.');
        // dot > 0 leaves a name that starts with a dot whole, so ".nomedia" becomes ".nomedia
        // (1)", while "a.tar.gz" becomes "a.tar (1).gz".
        String base = dot > 0 ? plain.substring(0, dot) : plain;
        String extension = dot > 0 ? plain.substring(dot) : "";
        // The first free name wins: if photo.jpg exists, photo (1).jpg is tried next, then photo
        // (2).jpg.
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, base + " (" + n + ")" + extension);
        }
        return file;
    }

    /**
     * Adds the file that went or came to AppController's session list.
     */
    public static void record(List<FileItem> files, LocalFileItem item) throws IOException {
        FileItem record = new FileItem();
        record.path = item.file.getAbsolutePath();
        record.name = item.file.getName();
        record.title = item.file.getName();
        record.size = item.file.length();
        record.mimeType = item.getString("type", false);
        // The send thread and the link thread can both record at once, so the add happens under
        // the list's own lock.
        synchronized (files) {
            files.add(record);
        }
    }

    public Transfer newTransfer(TransferStatus.Direction direction, TransferItemList items) throws IOException {
        Transfer transfer;
        synchronized (transfers) {
            // The id is taken and the map entry added under one lock, so no two transfers share an
            // id.
            transfer = new Transfer(nextId++, direction, items);
            transfers.put(transfer.status.id, transfer);
        }
        transfer.publish(true);
        return transfer;
    }

    public List<TransferStatus> currentStatuses() {
        List<TransferStatus> list = new ArrayList<>();
        synchronized (transfers) {
            for (Transfer transfer : transfers.values()) {
                list.add(transfer.snapshot());
            }
        }
        return list;
    }

    public void broadcast(TransferStatus status) {
        final Intent intent = new Intent(ACTION_TRANSFER_UPDATED)
                .setPackage(getPackageName())
                .putExtra(EXTRA_STATUS, status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(intent);
            }
        });
    }

    /**
     * One transfer's status and its per-file rows.
     */
    public class Transfer {
        public final TransferStatus status;
        /**
         * One row per item, in header order, so the index used by startFile, progress, finishFile
         * and fail is also the item's index.
         */
        public final ArrayList<ParcelableTransfer> rows = new ArrayList<>();
        public long lastPublished;

        public Transfer(int id, TransferStatus.Direction direction, TransferItemList items) throws IOException {
            status = new TransferStatus(id, direction, TransferStatus.State.Connecting);
            status.totalFileCount = items.size();
            status.bytesTotal = items.totalSize;
            for (ReceivedItem item : items) {
                ParcelableTransfer row = new ParcelableTransfer();
                row.path = new File(item.getString("name", false)).getName();
                row.direction = direction;
                row.bytesTotal = item.getLong("size", true);
                row.status = TransferStatus.State.Connecting;
                rows.add(row);
            }
        }

        public void setState(TransferStatus.State state) {
            synchronized (transfers) {
                status.state = state;
            }
            publish(true);
        }

        public void startFile(int index) {
            synchronized (transfers) {
                rows.get(index).status = TransferStatus.State.Transferring;
            }
            publish(true);
        }

        public void progress(int index, long bytes) {
            synchronized (transfers) {
                rows.get(index).bytesTransferred += bytes;
                status.bytesTransferred += bytes;
            }
            // Progress passes false, so it is broadcast at most once per BROADCAST_INTERVAL.
            publish(false);
        }

        public void finishFile(int index) {
            synchronized (transfers) {
                rows.get(index).status = TransferStatus.State.Succeeded;
                status.currentFileCount++;
            }
            publish(true);
        }

        /**
         * The file at index and every later one failed, and so did the transfer.
         */
        public void fail(int index) {
            synchronized (transfers) {
                // Rows before the index keep their Succeeded state. A failure at index 2 of 5
                // files leaves rows 0 and 1 Succeeded and rows 2 to 4 Failed.
                for (int i = index; i < rows.size(); i++) {
                    rows.get(i).status = TransferStatus.State.Failed;
                }
                status.state = TransferStatus.State.Failed;
            }
            publish(true);
        }

        public TransferStatus snapshot() {
            synchronized (transfers) {
                // Under the same lock as the counters, so the rows in transferBundle and the
                // totals in the copy agree with each other.
                status.transferBundle = gson.toJson(rows);
                return new TransferStatus(status);
            }
        }

        /**
         * Broadcasts the status; progress alone at most every BROADCAST_INTERVAL.
         */
        public void publish(boolean always) {
            long now = System.currentTimeMillis();
            // After a broadcast at 0 ms, a progress call at 100 ms is skipped and one at 260 ms is
            // sent.
            if (!always && now - lastPublished < BROADCAST_INTERVAL) {
                return;
            }
            lastPublished = now;
            broadcast(snapshot());
        }
    }

    public static final class OpenMode implements TransferCallback {
        public final boolean receiving;

        public OpenMode(boolean receiving) {
            this.receiving = receiving;
        }

        @Override
        public boolean isReceiving() {
            return receiving;
        }
    }
}
