package com.lanmenia.shareapps.filetransfer.shareit.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.base.cipher.CryptoUtils;
import app.prefs.PreferenceStore;

/** Issue 3: install attribution — the referrer client, handleReferrer, and InstallTracker's report. */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    private Application app;
    private SharedPreferences prefs;
    private HttpServer server;
    private ProxySelector savedProxySelector;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferenceStore(app).preferences;
    }

    @After
    public void tearDown() {
        if (savedProxySelector != null) {
            ProxySelector.setDefault(savedProxySelector);
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void withoutPlaysReferrerServiceAfterInstallStoresNothing() {
        AfterInstall service = Robolectric.buildService(AfterInstall.class).create().get();
        service.onHandleIntent(new Intent(app, AfterInstall.class));

        assertFalse(prefs.contains("SOURCE"));
        assertFalse(prefs.contains("ALL_PARAM"));
    }

    @Test
    public void referrerFromPlayIsStoredAsCampaignValues() {
        AfterInstall service = Robolectric.buildService(AfterInstall.class).create().get();
        service.onHandleIntent(new Intent(app, AfterInstall.class));
        FakeReferrerClient client = new FakeReferrerClient(
                "utm_source=google&utm_medium=cpc_runt&utm_campaign=spring&utm_content=banner&utm_term=shoes&install_sid=42&gclid=abc");

        new ReferrerStateListener(service, client, service)
                .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);

        assertEquals("google", prefs.getString("SOURCE", null));
        assertEquals("spring", prefs.getString("CAMP", null));
        assertEquals("spring", prefs.getString("PUB", null));
        assertEquals("cpc_runt", prefs.getString("UTM_MEDIUM", null));
        assertEquals("banner", prefs.getString("UTM_CONTENT ", null));
        assertEquals("shoes", prefs.getString("UTM_TERM", null));
        assertEquals("42", prefs.getString("UTM_SID ", null));
        assertEquals("utm_content=banner&utm_term=shoes&install_sid=42&gclid=abc", prefs.getString("EXTRA_PARAM", null));
        assertTrue(client.ended);
    }

    @Test
    public void doubleEncodedReferrerIsDecodedAndOtherMediaGetTheDefault() {
        AfterInstall service = Robolectric.buildService(AfterInstall.class).create().get();
        service.context = service;
        service.handleReferrer("gclid%253Dx%2526utm_source%253Dfb%2526utm_medium%253Dcpc");

        assertEquals("fb", prefs.getString("SOURCE", null));
        assertEquals("XHA5658_XHA5531_XHA2790", prefs.getString("UTM_MEDIUM", null));
        assertEquals("XHA5658_XHA5531_XHA2790", prefs.getString("UTM_TERM", null));
        assertEquals("utm_source=fb&utm_medium=cpc", prefs.getString("ALL_PARAM", null));
    }

    @Test
    public void installTrackerSendsTheEncryptedQueryAndRecordsIt() throws Exception {
        List<URI> requests = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] body = (exchange.getRequestURI().getHost() == null ? "ok" : "ip-from-test").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // fetchIp's fixed host is reached through this proxy, which is the test's own server, so
        // nothing leaves the machine; loopback addresses are not proxied
        InetSocketAddress local = server.getAddress();
        savedProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return local.getHostString().equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, local));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        new PreferenceStore(app).putString("SOURCE", "google");
        String trackUrl = "http://" + local.getHostString() + ":" + local.getPort() + "/track";

        InstallTracker tracker = Robolectric.buildService(InstallTracker.class).create().get();
        Intent start = new Intent(app, InstallTracker.class).putExtra("track_url", trackUrl);
        // on a worker thread, as IntentService runs it, with a bounded wait
        Thread worker = new Thread(() -> tracker.onHandleIntent(start));
        worker.setDaemon(true);
        worker.start();
        worker.join(30_000);
        assertFalse(worker.isAlive());

        URI track = requests.get(requests.size() - 1);
        assertEquals("/track", track.getPath());
        String t = Uri.parse(track.toString()).getQueryParameter("t");
        Uri sent = Uri.parse("?" + new String(CryptoUtils.decrypt(Base64.decode(t, 0)), StandardCharsets.UTF_8));
        assertEquals("google", sent.getQueryParameter("utm_source"));
        assertEquals("ip-from-test", sent.getQueryParameter("x-appip"));
        assertTrue(prefs.getBoolean("AFTER_INS_SENT", false));
        assertEquals("11", prefs.getString("VERSION_CODE_TRACK", null));
        assertTrue(prefs.getLong("INSTALL_TIME", 0) > 0);
    }

    /** Stand-in for Play's install referrer service (absent under Robolectric): answers with a fixed referrer. */
    private static final class FakeReferrerClient extends InstallReferrerClient {
        private final String referrer;
        boolean ended;

        FakeReferrerClient(String referrer) {
            this.referrer = referrer;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        }

        @Override
        public void endConnection() {
            ended = true;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", referrer);
            return new ReferrerDetails(bundle);
        }
    }
}
