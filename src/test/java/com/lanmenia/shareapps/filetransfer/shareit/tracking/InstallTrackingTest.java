/*
 * Runs three Robolectric checks of install attribution: AfterInstall leaves SOURCE and ALL_PARAM
 * unset when no Play Store package exists, handleReferrer turns a twice-encoded referrer into
 * preference values, and a first launch drives SplashActivity, AfterInstall and InstallTracker to
 * a single HTTP report. The last test starts a loopback HttpServer that is both the track
 * endpoint, named through InstallTracker.TRACK_URL_PROPERTY, and the HTTP proxy for every other
 * host, so the IP lookup never leaves the machine. PlayStore fakes the com.android.vending package
 * and its bound referrer service. Results are read from the preferences PreferenceStore exposes,
 * and tearDown undoes the proxy, the property and the server.
 */
package com.lanmenia.shareapps.filetransfer.shareit.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;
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
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PreferenceStore;

/** Install attribution — the referrer client, handleReferrer, and InstallTracker's report. */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Set only by the end-to-end test and null otherwise, which tearDown checks before stopping
     * it.
     */
    private HttpServer server;
    /**
     * The selector in place before the test swapped it; it stays null when no test swapped it, so
     * tearDown restores nothing.
     */
    private ProxySelector savedProxySelector;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every assertion reads these preferences, so the code under test must write the checked
        // keys here.
        prefs = new PreferenceStore(app).preferences;
    }

    @After
    public void tearDown() {
        // The guard keeps tests that never swapped the selector from calling setDefault(null),
        // which would unset the JVM's default selector.
        if (savedProxySelector != null) {
            ProxySelector.setDefault(savedProxySelector);
        }
        // System properties last for the whole JVM, so the URL pointing at this test's port must
        // not reach later tests.
        System.clearProperty(InstallTracker.TRACK_URL_PROPERTY);
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void withoutPlaysReferrerServiceAfterInstallStoresNothing() {
        // No com.android.vending package is installed in this test, so the service has no referrer
        // service to bind and both keys must stay absent.
        AfterInstall service = Robolectric.buildService(AfterInstall.class).create().get();
        service.onHandleIntent(new Intent(app, AfterInstall.class));

        assertFalse(prefs.contains("SOURCE"));
        assertFalse(prefs.contains("ALL_PARAM"));
    }

    @Test
    public void doubleEncodedReferrerIsDecodedAndOtherMediaGetTheDefault() {
        AfterInstall service = Robolectric.buildService(AfterInstall.class).create().get();
        // handleReferrer is called directly, not through onHandleIntent, so the service's context
        // field is set by hand to the service itself.
        service.context = service;
        // Each %25 decodes to %, so one decode gives
        // gclid%3Dx%26utm_source%3Dfb%26utm_medium%3Dcpc and a second gives
        // gclid=x&utm_source=fb&utm_medium=cpc, which the asserts below expect.
        service.handleReferrer("gclid%253Dx%2526utm_source%253Dfb%2526utm_medium%253Dcpc");

        assertEquals("fb", prefs.getString("SOURCE", null));
        // Although the referrer says cpc, UTM_MEDIUM and UTM_TERM both get the same fixed default
        // string.
        assertEquals("XHA5658_XHA5531_XHA2790", prefs.getString("UTM_MEDIUM", null));
        assertEquals("XHA5658_XHA5531_XHA2790", prefs.getString("UTM_TERM", null));
        // ALL_PARAM drops gclid but keeps the raw cpc medium, unlike UTM_MEDIUM.
        assertEquals("utm_source=fb&utm_medium=cpc", prefs.getString("ALL_PARAM", null));
    }

    @Test
    public void firstLaunchReportsTheReferrerOnceToTheTrackSetting() throws Exception {
        // The server's handler thread adds while the test thread reads, hence a thread-safe list.
        List<URI> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A proxied request (fetchIp's) names its host; the report comes straight here.
            boolean proxied = exchange.getRequestURI().getHost() != null;
            // Only direct requests, which means the report, are recorded; the proxied lookup is
            // answered but not counted.
            if (!proxied) {
                requests.add(exchange.getRequestURI());
            }
            // The proxied lookup gets ip-from-test, which must come back in the report as x-appip.
            byte[] body = (proxied ? "ip-from-test" : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The fixed host of fetchIp is reached through this proxy, which is the test's own server, so
        // nothing leaves the machine; loopback addresses are not proxied
        InetSocketAddress local = server.getAddress();
        // Kept for tearDown, which puts it back even if an assertion fails.
        savedProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The server's own host goes direct, so the report is not sent through the server
                // as a proxy; every other host is proxied to the server.
                return local.getHostString().equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, local));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The URL uses the same getHostString that the selector compares, so the report's host
        // matches and is sent directly to /track.
        System.setProperty(InstallTracker.TRACK_URL_PROPERTY, "http://" + local.getHostString() + ":" + local.getPort() + "/track");
        // A seven-parameter referrer (source, medium, campaign, content, term, install_sid,
        // gclid), checked below in the stored and sent values.
        PlayStore.serve(app, "utm_source=google&utm_medium=cpc_runt&utm_campaign=spring&utm_content=banner&utm_term=shoes&install_sid=42&gclid=abc");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash screen's first started service is the intent that AfterInstall is then run
        // with.
        Intent afterInstall = shadowOf(app).getNextStartedService();
        // handleIntent runs onHandleIntent on the test thread, so its work is done when the call
        // returns.
        Robolectric.buildIntentService(AfterInstall.class, afterInstall).create().handleIntent();
        // Robolectric delivers service connection callbacks through the main looper, and idling
        // runs them before the started services are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lists the bind to Play's referrer service among started services
        assertEquals("com.android.vending", shadowOf(app).getNextStartedService().getComponent().getPackageName());
        Intent tracker = shadowOf(app).getNextStartedService();
        assertEquals(InstallTracker.class.getName(), tracker.getComponent().getClassName());
        // Runs the tracker's work, including the IP lookup and the report, synchronously.
        Robolectric.buildIntentService(InstallTracker.class, tracker).create().handleIntent();

        // EXTRA_PARAM holds the four parameters that follow utm_campaign, in the referrer's order.
        assertEquals("utm_content=banner&utm_term=shoes&install_sid=42&gclid=abc", prefs.getString("EXTRA_PARAM", null));
        // Exactly one connection was unbound: the binding to the referrer service was released.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // One report reached the server directly; the proxied IP lookup is not in the list.
        assertEquals(1, requests.size());
        assertEquals("/track", requests.get(0).getPath());
        // t is decrypted and prefixed with ? so that Uri.parse reads the plain text as a query
        // string.
        Uri sent = Uri.parse("?" + decrypt(Uri.parse(requests.get(0).toString()).getQueryParameter("t")));
        assertEquals("google", sent.getQueryParameter("utm_source"));
        assertEquals("spring", sent.getQueryParameter("utm_campaign"));
        // utm_pubid repeats the campaign, pxl carries the medium, x-context the content and x-at
        // the term.
        assertEquals("spring", sent.getQueryParameter("utm_pubid"));
        assertEquals("cpc_runt", sent.getQueryParameter("pxl"));
        assertEquals("banner", sent.getQueryParameter("x-context"));
        assertEquals("shoes", sent.getQueryParameter("x-at"));
        assertEquals("ip-from-test", sent.getQueryParameter("x-appip"));
        assertTrue(prefs.getBoolean("AFTER_INS_SENT", false));
        assertEquals("11", prefs.getString("VERSION_CODE_TRACK", null));
        assertTrue(prefs.getLong("INSTALL_TIME", 0) > 0);

        // With AFTER_INS_SENT now true, a second launch starts no service and sends no new
        // request.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, requests.size());
    }

    /** The report's "t": AES/CBC with the IV first, keyed by SHA-256 of the package name (see CryptoUtils). */
    private String decrypt(String t) throws Exception {
        byte[] data = Base64.decode(t, 0);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(app.getPackageName().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the first 16 of the 32 digest bytes, so AES-128; the IV is the first 16 bytes
        // of the decoded data.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(data, 0, 16));
        // The ciphertext follows the IV: a 48-byte blob leaves 32 bytes to decrypt, which is two
        // padded AES blocks.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    /** Stand-in for Play's install referrer service (absent under Robolectric): answers with a fixed referrer. */
    private static final class PlayStore extends IGetInstallReferrerService.Stub {
        private final String referrer;

        private PlayStore(String referrer) {
            this.referrer = referrer;
        }

        @Override
        public Bundle c(Bundle request) {
            // Answers every call with a bundle holding only install_referrer, and ignores the
            // request bundle.
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", referrer);
            return bundle;
        }

        /** Installs the Play Store package with its referrer service, bound as the device would bind it. */
        static void serve(Application app, String referrer) throws Exception {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.android.vending";
            info.versionCode = 80837300;
            // Installs com.android.vending so that package lookups for Play's referrer service
            // find it.
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName component = new ComponentName(info.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
            String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
            // The registered service and its action filter let the bind intent resolve to this
            // component.
            shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
            Intent intent = new Intent(action).setComponent(component);
            // Any bind with an intent equal to this one connects to a new PlayStore as the binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, new PlayStore(referrer));
        }
    }
}
