/*
 * Runs the connection phase of a two-device transfer. The sending side starts a hotspot through
 * HotSpotService and can accept a text link on port 6678. The receiving side joins that Wi-Fi,
 * binds the process to it and opens a socket to the DHCP gateway. On the receiver the chain is
 * connectWpa, onDeviceConnected, connectCheckTask, bindWifiNetwork, runnable, connectToHost and
 * then ServerConnection. The host greets with "Connected", the receiver answers with its device
 * name, and each side then calls startTransfer. Sockets, counters, SSID, password and the network
 * callback are static, so later screens and threads share them until resetEverything clears them;
 * either side ends the session by sending USER_DISCONNECTED, which the peer echoes back unless
 * FileTransferActivity.disconnectSent is set.
 */
package app.cleanup;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.vkpapps.apmanager.APManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads2.DeviceChecks;
import app.ads2.RequestHandler;
import app.ads2.AdState;
import app.ads2.ConnectionHelper;
import app.ads2.DelayedAction;
import app.ads2.WifiInfoHelper;
import app.ads2.WifiConfigHelper;
import app.callback.ModelWrapper;
import app.transfer.BaseCallback;
import app.transfer.BitmapCallback;
import app.transfer.MarkerCallback;
import app.prefs.PreferenceStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for the connection screens: onCreate sets activity to this, and the instanceof checks on it
 * choose what CreateHotspotActivity, HomeActivity and SetDeviceProfileActivity do differently.
 */
public class HotspotConnectActivity extends AppCompatActivity implements BaseCallback, BitmapCallback,
        app.callback.LoadListener {

    public static final String logTag = HotspotConnectActivity.class.getName();
    /**
     * Bound by ServerAcceptor and closed and cleared by releaseResources; being static, it
     * outlives the screen that opened it.
     */
    public static ServerSocket serverSocket = null;
    public static ServerConnection serverConnection;
    /**
     * clientSocket is the host's newest accepted peer, set in ClientHandler's constructor and
     * written by sendToClient; serverLinkSocket is the receiver's socket to the host, the fallback
     * for sendToServer.
     */
    public static Socket clientSocket, serverLinkSocket;
    /**
     * Per-session counters, all set back by startTransfer, which starts elapsedSeconds at 1 and
     * the others at 0.
     */
    public static long totalBytes = 0L, sentCount = 0L, elapsedSeconds = 0L;
    public static int totalFileCount = 0, transferredFileCount = 0;
    /**
     * Replaced with a new list by startTransfer and emptied by resetEverything.
     */
    public static List<Integer> pendingIds = new ArrayList<>();
    /**
     * hotspotSsid and hotspotPassword are what disconnectHotspot rejoins and what the receiver's
     * reset removes; the receiver's reset then empties hotspotSsid.
     */
    public static String peerDeviceName = "", hotspotSsid = "", hotspotPassword = "";
    public Activity activity;
    public PreferenceStore sessionStore;
    public PowerManager powerManager;
    public WifiManager wifiManager;
    /**
     * A partial wake lock tagged with logTag, created in onCreate and released by resetEverything
     * only when held.
     */
    public PowerManager.WakeLock wakeLock;
    public ConnectionHelper connectionHelper;
    public HotSpotService hotSpotService;
    public String status = "";
    public Context appContext;
    public WifiConfigHelper wifiHelper;
    /**
     * Rebuilt on the main looper by onDeviceConnected, connectCheckTask and the network callback
     * before each post.
     */
    public Handler handler;
    public Thread connectThread;
    /**
     * A ModelWrapper built from this in onCreate; onCreate and hotspotConnection read the activity
     * back from its transferItem.
     */
    public MarkerCallback hotspotController;
    /**
     * Stopped by resetEverything, which clears isRunning, zeroes the static sequence and removes
     * its timeoutRunnable.
     */
    public DelayedAction pollManager;
    public app.callback.LoadListener callbacks;
    public List<app.model.FileItem> items;
    public String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Wires a bound HotSpotService to this screen and, on a CreateHotspotActivity, shuts off Wi-Fi
     * and any running access point before starting the hotspot.
     */
    public ServiceConnection hotspotConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HotSpotService.HotspotBinder binder = (HotSpotService.HotspotBinder) iBinder;
            // The host activity comes from hotspotController's transferItem, not from the
            // enclosing instance.
            HotspotConnectActivity host = (HotspotConnectActivity) ((ModelWrapper) hotspotController).transferItem;
            HotSpotService service = binder.getService();
            host.hotSpotService = service;
            if (service != null) {
                Activity hostActivity = host.activity;
                // The service gets this host, its activity, an APManager and a PreferenceStore
                // before any hotspot call below uses them.
                service.qrImageStore = host;
                service.activity = hostActivity;
                service.helper = APManager.getApManager(hostActivity);
                service.deviceInfo = new PreferenceStore(service.activity);
                // Only the hotspot-creating screen starts a hotspot; other screens just keep the
                // service reference.
                if (host.activity instanceof CreateHotspotActivity) {
                    HotSpotService hotspot = host.hotSpotService;
                    if (hotspot.isWifiApEnabled()) {
                        // Turn the access point off through the hidden WifiManager API
                        for (Method method : hotspot.wifiManager.getClass().getDeclaredMethods()) {
                            // The loop stops at the first method of that name; a failure in invoke
                            // is logged and disableWifi still runs.
                            if (method.getName().equals("setWifiApEnabled")) {
                                try {
                                    method.invoke(hotspot.wifiManager, null, Boolean.FALSE);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                break;
                            }
                        }
                        hotspot.disableWifi();
                    } else {
                        WifiManager manager = hotspot.wifiManager;
                        if (manager != null && manager.isWifiEnabled()) {
                            hotspot.disableWifi();
                        }
                    }
                    try {
                        // API 26 splits the two start methods; an exception from either is logged
                        // and the service stays bound.
                        if (Build.VERSION.SDK_INT < 26) {
                            hotspot.startHotspot(hotspot.activity);
                        } else {
                            hotspot.startLocalHotspot(hotspot.activity);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Posted 1000 ms after the hotspot network becomes available; works out the gateway address,
     * which is the host ServerConnection connects to, and hands it to connectToHost.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e(HotspotConnectActivity.logTag, "Running");
            new WifiInfoHelper(activity);
            WifiManager manager = WifiInfoHelper.wifiManager;
            String gatewayAddress;
            if (manager != null) {
                int gateway = manager.getDhcpInfo().gateway;
                // The DHCP gateway is stored little-endian; write it as a dotted quad
                StringBuilder builder = new StringBuilder();
                // Each pass shifts by 0, 8, 16 and then 24 bits and keeps the low byte: gateway
                // 0x0101A8C0 gives 192, 168, 1 and 1, the builder holds 192.168.1.1. and the
                // substring drops the last dot.
                for (int i = 0; i < 4; i++) {
                    builder.append(gateway >> i * 8 & 0xff);
                    builder.append(".");
                }
                gatewayAddress = builder.substring(0, builder.length() - 1);
            } else {
                // With no WifiManager the host is null, and InetAddress.getByName(null) in
                // ServerConnection resolves to the loopback address.
                gatewayAddress = null;
            }
            connectToHost(gatewayAddress);
        }
    };
    /**
     * Repeats every 3000 ms on the main looper until the helper's d check on hotspotSsid returns
     * true, then hands over to bindWifiNetwork, which removes a queued repeat from the current
     * handler.
     */
    public Runnable connectCheckTask = new Runnable() {
        @Override
        public void run() {
            boolean shouldConnect = new f.i.a.h_2(activity).d(hotspotSsid);
            Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  SSID: " + hotspotSsid + " " + shouldConnect);
            if (shouldConnect) {
                Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  bindNetworkProcess");
                bindWifiNetwork();
                return;
            }
            Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  No");
            handler = new Handler(Looper.getMainLooper());
            if (connectCheckTask != null) {
                handler.removeCallbacks(connectCheckTask);
            }
            if (connectCheckTask != null) {
                handler.postDelayed(connectCheckTask, 3000);
            }
        }
    };
    public final RequestHandler<Intent, ActivityResult> resultLauncher = new RequestHandler<>(this, new ActivityResultContracts.StartActivityForResult(), null);
    /**
     * Interrupted and cleared by stopThreads.
     */
    public static Thread listenerThread = null;
    /** The request for the hotspot's network, kept while the process is bound to it. */
    public static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Runs at the end of resetEverything: queues a ClearDatabaseTask on the disk executor and
     * starts a new empty items list.
     */
    public void initialize() {
        app.data.ExecutorHolder.getInstance().diskExecutor.execute(new ClearDatabaseTask());
        items = new ArrayList<>();
    }

    public void connectWpa(String str, String str2) {
        f.i.a.h_2 hotspotHelper = new f.i.a.h_2(appContext);
        // The SSID goes into j, the password into k, 10000L into d and the listener into n before
        // e() is called; only success is overridden, so this method reacts to nothing else.
        hotspotHelper.j = str;
        hotspotHelper.k = str2;
        hotspotHelper.d = 10000L;
        hotspotHelper.n = new f.i.a.j.b() {
            @Override
            public void success() {
                // Joined the sender's Wi-Fi: go on to request the network and connect to the host.
                onDeviceConnected();
            }
        };
        hotspotHelper.e();
    }

    /**
     * Leaves the current Wi-Fi network and, when reconnect is true, rejoins hotspotSsid with
     * hotspotPassword through connectWpa.
     */
    public void disconnectHotspot(boolean reconnect) {
        f.i.a.h_2 hotspotHelper = new f.i.a.h_2(activity);
        // A plain local class called directly below; onSuccess reads the reconnect argument
        // captured from the method.
        class DisconnectionListener {
            void onError(f.i.a.k.a_2 disconnectionErrorReason) {
                Log.e(HotspotConnectActivity.logTag, "DisconnectionErrorCode:  " + disconnectionErrorReason);
            }

            void onSuccess() {
                Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  " + reconnect + " Disconnection Successful");
                Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  " + hotspotSsid);
                Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  " + (TextUtils.isEmpty(hotspotPassword) ? "" : "********"));
                // Rejoining needs both SSID and password to be non-empty; with reconnect false, as
                // resetEverything passes, success only logs.
                if (!(TextUtils.isEmpty(hotspotSsid) || TextUtils.isEmpty(hotspotPassword))) {
                    if (reconnect) {
                        Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  connectWithWPA");
                        connectWpa(hotspotSsid, hotspotPassword);
                    }
                }
            }
        }
        DisconnectionListener listener = new DisconnectionListener();
        WifiManager wifiManager2 = hotspotHelper.a;
        // The checks run in this order, and each failure goes to onError with its own reason.
        if (hotspotHelper.b_3 == null) {
            listener.onError(f.i.a.k.a_2.COULD_NOT_GET_CONNECTIVITY_MANAGER);
        } else if (wifiManager2 == null) {
            listener.onError(f.i.a.k.a_2.COULD_NOT_GET_WIFI_MANAGER);
        } else if (DeviceChecks.isAndroidQOrLater()) {
            f.i.a.j.c_2.b().c();
            f.i.a.j.c_2.b().a();
            listener.onSuccess();
        } else if (wifiManager2.disconnect()) {
            listener.onSuccess();
        } else {
            listener.onError(f.i.a.k.a_2.COULD_NOT_DISCONNECT);
        }
    }

    /**
     * Forgets the saved network named str; every failure is only logged, so callers go on either
     * way.
     */
    public void removeNetwork(String str) {
        f.i.a.h_2 hotspotHelper = new f.i.a.h_2(this.activity);
        String TAG = "RemoveErrorCode:  ";
        if (hotspotHelper.b_3 == null) {
            Log.e(HotspotConnectActivity.logTag, TAG + f.i.a.l.a_2.COULD_NOT_GET_CONNECTIVITY_MANAGER);
            return;
        }
        WifiManager wifiManager2 = hotspotHelper.a;
        if (wifiManager2 == null) {
            Log.e(logTag, TAG + f.i.a.l.a_2.COULD_NOT_GET_WIFI_MANAGER);
            return;
        }
        // From Android 10 only c_2's a() is called, and the removal is logged as done.
        if (DeviceChecks.isAndroidQOrLater()) {
            f.i.a.j.c_2.b().a();
        } else {
            List<WifiConfiguration> configuredNetworks = wifiManager2.getConfiguredNetworks();
            // Saved configurations hold the SSID inside double quotes, so an SSID of Share is
            // compared with the string "Share" including its quotes; the first match wins, and
            // with none the null configuration goes to e_2.c.
            String str2 = "\"" + str + "\"";
            Iterator<WifiConfiguration> it = configuredNetworks.iterator();
            WifiConfiguration wifiConfiguration = null;
            while (it.hasNext()) {
                WifiConfiguration candidate = it.next();
                if (candidate.SSID.equals(str2)) {
                    wifiConfiguration = candidate;
                    break;
                }
            }
            // A false result from e_2.c ends the method without the Removed log.
            if (!f.i.a.e_2.c(wifiManager2, wifiConfiguration)) {
                Log.e(logTag, TAG + f.i.a.l.a_2.COULD_NOT_REMOVE);
                return;
            }
        }
        Log.e(HotspotConnectActivity.logTag, "Removed: " + str);
    }

    /**
     * Ends a session on either side and puts the static and stored state back to a disconnected
     * receiver, ready for a new connection.
     */
    public void resetEverything() {
        Log.e(HotspotConnectActivity.logTag, "ResetEverything Called");
        try {
            // The sender tears down the hotspot service and the port 6678 sockets; the receiver
            // forgets the hotspot network instead.
            if (sessionStore.isSender()) {
                unbindHotspotService();
                releaseResources();
            } else {
                // Up to API 28 WifiConfigHelper removes the saved network and those matching
                // hotspotSsid; from 29 the helper path disconnects without rejoining and then
                // removes the network.
                if (Build.VERSION.SDK_INT <= 28) {
                    WifiConfigHelper wifiConfigHelper = this.wifiHelper;
                    if (wifiConfigHelper != null) {
                        wifiConfigHelper.removeSavedNetwork();
                        this.wifiHelper.removeNetworksBySsid(hotspotSsid);
                    }
                } else {
                    if (!(hotspotSsid == null || hotspotSsid.isEmpty())) {
                        if (new f.i.a.h_2(this.activity).d(hotspotSsid)) {
                            disconnectHotspot(false);
                        }
                        if (!hotspotSsid.isEmpty()) {
                            removeNetwork(hotspotSsid);
                        }
                    }
                    new f.i.a.h_2(this.activity).a();
                }
                // Releases the network request and the process binding, so later sockets use the
                // default network again.
                unbindNetwork();
                hotspotSsid = "";
            }
            TransferService.startStopService(this.activity, false);
            if (wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            // Stops the DelayedAction; its timeoutRunnable is removed only when both it and the
            // handler exist.
            if (pollManager != null) {
                DelayedAction delayedAction = pollManager;
                delayedAction.isRunning = false;
                DelayedAction.sequence = 0;
                if (!(delayedAction.handler == null || delayedAction.timeoutRunnable == null)) {
                    delayedAction.handler.removeCallbacks(delayedAction.timeoutRunnable);
                }
            }
        } catch (final Exception e2) {
            e2.printStackTrace();
        }
        AppController.getInstance().selectedFiles.clear();
        AppController.getInstance().sentFiles.clear();
        AppController.getInstance().receivedFiles.clear();
        if (pendingIds != null) {
            pendingIds.clear();
        }
        // The store goes back to a disconnected receiver with no peer name or address, which
        // onResume's HomeActivity check then reads as not connected.
        sessionStore.setDeviceConnected(false);
        sessionStore.setSender(false);
        sessionStore.setConnectedDeviceName("");
        sessionStore.setConnectedIpAddress(null);
        initialize();
    }

    /**
     * Moves both sides from the link to the transfer screen once the greeting and the name have
     * been exchanged.
     */
    public void startTransfer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Called from the socket threads; the service and screen changes run on the main thread.
            runOnUiThread(this::startTransfer);
            return;
        }
        // The flag is stored and then read back from the store, so the reset below runs only if
        // the store keeps the value.
        sessionStore.setDeviceConnected(true);
        if (sessionStore.isDeviceConnected()) {
            sentCount = 0L;
            totalFileCount = 0;
            transferredFileCount = 0;
            elapsedSeconds = 1;
            pendingIds = new ArrayList<>();
            totalBytes = 0L;
            // The stopwatch of this session's transfers (the report's time) starts at zero too.
            DelayedAction.sequence = 0;
            DelayedAction.elapsedTime = "";
            TransferService.startStopService(activity, true);
            Intent intent = new Intent(activity, FileTransferActivity.class);
            // REORDER_TO_FRONT brings an existing FileTransferActivity forward instead of stacking
            // another, and finish removes this connection screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // activity, appContext and callbacks are set first because ConnectionHelper,
        // DelayedAction, WifiConfigHelper and ModelWrapper are built from them.
        super.onCreate(bundle);
        appContext = this;
        activity = this;
        callbacks = this;
        sessionStore = new PreferenceStore(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
        Context context = activity;
        LocalBroadcastManager.getInstance(context);
        connectionHelper = new ConnectionHelper(this, sessionStore, callbacks);
        if (items == null) {
            items = new ArrayList<>();
        }
        pollManager = new DelayedAction(appContext);
        wifiHelper = new WifiConfigHelper(activity);
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
        // onControllerReady runs last, once every field is set; it is empty here and public, so
        // subclasses can override it.
        hotspotController = new ModelWrapper(this);
        ((HotspotConnectActivity) ((ModelWrapper) hotspotController).transferItem).onControllerReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(HotspotConnectActivity.logTag, "onResume");
        // Only a HomeActivity with no connected device, below API 29, calls the helper's c with
        // null on each resume.
        if (activity instanceof HomeActivity && !sessionStore.isDeviceConnected()) {
            if (Build.VERSION.SDK_INT < 29) {
                f.i.a.h_2 hotspotHelper = new f.i.a.h_2(getApplicationContext());
                hotspotHelper.c(null);
            }
        }
    }

    public void onControllerReady() {
    }

    /**
     * Asks the system for a Wi-Fi network and, once it is available, binds the whole process to it
     * so the socket to the host goes over the hotspot.
     */
    public void bindWifiNetwork() {
        if (this.handler != null && this.connectCheckTask != null) {
            this.handler.removeCallbacks(this.connectCheckTask);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // INTERNET is dropped at every level and then added back below Android P, so from P on the
        // request matches a Wi-Fi network without internet access.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // Kept in the static networkCallback so unbindNetwork can unregister it, which also
        // releases the request.
        connectivityManager.requestNetwork(builder.build(), networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                int sdkInt = Build.VERSION.SDK_INT;
                try {
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        // After binding, new sockets in the process, including the one
                        // ServerConnection opens, use this network even when another has internet.
                        connectivityManager.bindProcessToNetwork(network);
                        handler = new Handler(Looper.getMainLooper());
                        if (runnable != null) {
                            Log.e(HotspotConnectActivity.logTag, "Runnable not null false");
                            handler.postDelayed(runnable, 1000);
                        }
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                        handler = new Handler(Looper.getMainLooper());
                        if (runnable != null) {
                            handler.postDelayed(runnable, 1000);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the link's threads by dropping serverConnection and interrupting listenerThread.
     */
    public void stopThreads() {
        if (serverConnection != null) {
            serverConnection = null;
        }
        if (listenerThread != null) {
            // An interrupt only sets the flag the loops check between lines; a thread blocked in
            // readLine or accept keeps waiting until its socket is closed.
            listenerThread.interrupt();
            listenerThread = null;
        }
    }

    /**
     * Ends the control link's threads and closes its sockets, so a later session can listen on
     * port 6678 again.
     */
    public void releaseResources() {
        stopThreads();
        try {
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The sender's Wi-Fi is joined: check it is the current network (connectCheckTask), then bind
     * to it and connect to the host.
     */
    public void onDeviceConnected() {
        handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(connectCheckTask);
        // The check runs at once, not after the 3000 ms wait connectCheckTask uses between
        // repeats.
        handler.post(connectCheckTask);
    }

    /**
     * Unbinds first and then stops the hotspot; a throw from either, such as unbindService on a
     * connection that is not bound, is logged and the reset goes on.
     */
    public void unbindHotspotService() {
        try {
            if (hotSpotService != null) {
                if (!(activity == null || hotspotConnection == null)) {
                    activity.unbindService(hotspotConnection);
                }
                hotSpotService.stopHotspot();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Starts the receiver's control link to str on a new thread, after cancelling any pending
     * gateway lookup.
     */
    public void connectToHost(String str) {
        Log.e(HotspotConnectActivity.logTag, "Host is: " + str);
        if (this.handler != null && this.runnable != null) {
            this.handler.removeCallbacks(this.runnable);
        }
        // ServerConnection reads the address from AdState.hostAddress, so it must be set before
        // the thread starts.
        AdState.hostAddress = str;
        serverConnection = new ServerConnection();
        connectThread = new Thread(serverConnection);
        connectThread.start();
    }

    /**
     * Below API 23 this reports false, since Settings.System.canWrite does not exist there.
     */
    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(activity.getApplicationContext());
        }
        return false;
    }

    public boolean isWifiEnabled() {
        WifiManager wifiManager2 = wifiManager;
        return wifiManager2 != null && wifiManager2.isWifiEnabled();
    }

    /**
     * Opens the system details screen for the given activity's own package, in a new task.
     */
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(
                "package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void sendToClient(final String str) {
        Log.e(HotspotConnectActivity.logTag, "TempClientSocket is: " + clientSocket);
        try {
            if (clientSocket != null) {
                // Written on a new thread because Android forbids network I/O on the main thread;
                // the PrintWriter's autoflush makes println send the line at once, and nothing is
                // sent while clientSocket is null.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true).println(str);
                            Log.e(HotspotConnectActivity.logTag, "sendMessageToClient is: " + str);
                            // After sending the disconnect this side goes to the report; the
                            // peer's echo is then ignored by ClientHandler's disconnectSent check.
                            if (str.equalsIgnoreCase("USER_DISCONNECTED")) {
                                openReportAndExit();
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        onTransferUpdate();
    }

    /**
     * Closes the session and shows the transfer report, handing the job to the live transfer
     * screen when there is one.
     */
    public void openReportAndExit() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Called from the socket threads, like startTransfer.
            runOnUiThread(this::openReportAndExit);
            return;
        }
        FileTransferActivity screen = FileTransferActivity.current;
        if (screen != null && screen != this && !screen.isFinishing()) {
            // The link threads belong to the finished screen that opened the link.
            screen.openReportAndExit();
            return;
        }
        // resetEverything clears the session before the report opens, and finishAffinity closes
        // this screen and those below it in the task, leaving the report.
        resetEverything();
        Intent intent = new Intent(activity, FileTransferReportActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Undoes bindWifiNetwork: unregistering releases the network request, and passing null to the
     * binding call restores the default network for the process.
     */
    public void unbindNetwork() {
        if (networkCallback != null) {
            ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
            return;
        }
        ConnectivityManager.setProcessDefaultNetwork(null);
    }

    @Override
    public void onLoaded() {
        onConnectionReady();
    }

    @Override
    public void onBitmapLoaded(String str, Bitmap bitmap) {
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1 closes this screen whatever the result code.
        if (i == 1) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (activity != null) {
            // For request 896 on a SetDeviceProfileActivity, the first two results must both be 0,
            // PackageManager.PERMISSION_GRANTED, before the image picker opens with request code
            // 111.
            if (i == 896) {
                if (iArr.length > 0 && iArr[0] == 0 && iArr[1] == 0 && (activity instanceof SetDeviceProfileActivity)) {
                    startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111);
                }
            }
        }
    }

    /**
     * The receiver's side of the control link: connects to the host on port 6678, answers its
     * greeting and reacts to the disconnect line.
     */
    public class ServerConnection implements Runnable {
        public Socket socket;
        public BufferedReader reader;

        @Override
        public void run() {
            try {
                InetAddress inetAddress = InetAddress.getByName(AdState.hostAddress);
                socket = new Socket(inetAddress, 6678);
                // Stored statically so sendToServer can fall back to it when its own socket is
                // null.
                serverLinkSocket = socket;
                sessionStore.setConnectedIpAddress(socket.getInetAddress());
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                while (!Thread.currentThread().isInterrupted()) {
                    // Blocks until the host sends a full line; a null line means the stream has
                    // ended.
                    String readLine = reader.readLine();
                    // The host has gone.
                    if (readLine == null) {
                        socket.close();
                        return;
                    }
                    if (readLine != null) {
                        // A disconnect from the host is echoed back, and the echo's sendToServer
                        // opens the report and closes the socket.
                        if (readLine.equalsIgnoreCase("USER_DISCONNECTED")) {
                            Thread.interrupted();
                            Log.e(logTag, "Server Disconnected.");
                            if (FileTransferActivity.disconnectSent) {
                                // This side ended the session; the line is the peer's echo.
                                return;
                            }
                            sendToServer("USER_DISCONNECTED");
                            return;
                        } else {
                            // Any other line, the host's Connected greeting in this flow, gets the
                            // device name back and starts the transfer; startTransfer moves itself
                            // to the main thread.
                            sendToServer(sessionStore.getDeviceName());
                            startTransfer();
                            Log.e(logTag, readLine);
                        }
                    }
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }

        /**
         * Sends one line to the host on its own thread, so it can be called from the main thread
         * or the read loop.
         */
        public void sendToServer(final String str) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(logTag, "messageSocket is: " + socket);
                        Log.e(logTag, "messagesSocket is: " + serverLinkSocket);
                        if (socket == null) {
                            socket = serverLinkSocket;
                        }
                        if (socket != null) {
                            PrintWriter printWriter = new PrintWriter(
                                    new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                            printWriter.println(str);
                            Log.e(logTag, "sendMessageToServer is: " + str);
                            // Closing after the report is queued makes the read loop's readLine
                            // fail, which is logged and ends run.
                            if (str.equalsIgnoreCase("USER_DISCONNECTED")) {
                                openReportAndExit();
                                socket.close();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * The host's listener: binds port 6678 and starts a ClientHandler thread for each peer that
     * connects.
     */
    public class ServerAcceptor implements Runnable {
        @Override
        public void run() {
            try {
                // Binding fails while the port is still held, for instance by a serverSocket that
                // releaseResources has not closed; the failure is logged, and a null serverSocket
                // skips the loop.
                serverSocket = new ServerSocket(6678);
                serverSocket.setReuseAddress(true);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (serverSocket != null) {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // Each accepted peer's address is stored, and an I/O failure in accept is
                        // logged before the loop waits again.
                        Socket socket = serverSocket.accept();
                        sessionStore.setConnectedIpAddress(socket.getInetAddress());
                        ClientHandler clientHandler = new ClientHandler(socket);
                        new Thread(clientHandler).start();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The host's side of one receiver's link: greets it, stores its name, starts the transfer and
     * handles the disconnect line.
     */
    public class ClientHandler implements Runnable {
        public BufferedReader reader;
        public Socket socket;

        public ClientHandler(Socket socket2) {
            socket = socket2;
            // The static clientSocket is replaced by the newest peer, so sendToClient writes to
            // the last one accepted.
            clientSocket = socket2;
            try {
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Log.e(logTag, "Connected to Client!!");
            // The greeting is sent from this constructor on the acceptor thread, through
            // sendToClient's own thread; the receiver's reply waits in the socket until run reads
            // it.
            sendToClient("Connected");
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // A null line means the receiver closed its end, and the handler stops without
                    // resetting anything.
                    String readLine = reader.readLine();
                    // The receiver has gone.
                    if (readLine == null) {
                        return;
                    }
                    if (readLine != null) {
                        if (readLine.equalsIgnoreCase("USER_DISCONNECTED")) {
                            Thread.interrupted();
                            Log.e(logTag, "Client : Client Disconnected");
                            if (FileTransferActivity.disconnectSent) {
                                // This side ended the session; the line is the peer's echo.
                                return;
                            }
                            sendToClient("USER_DISCONNECTED");
                            return;
                        }
                        sessionStore.setConnectedDeviceName(readLine);
                        // The receiver's answer to "Connected": its name is stored, go on to the transfer.
                        startTransfer();
                        Log.e(logTag, "Client : " + readLine);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // The link broke, or was closed by releaseResources: this session is over.
                    return;
                }
            }
        }
    }
}
