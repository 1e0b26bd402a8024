/*
 * Reports one install-attribution event to a tracking server. onHandleIntent first fetches the
 * device's public IP and stores it. It then reads campaign values from the app's default
 * preferences, adds device details (Android ID, OS release, brand and model, display language,
 * root check), builds a query string, encrypts it and Base64-encodes it. sendTrack sends that
 * payload as the "t" parameter of a GET to the intent's track_url and records that tracking ran.
 * The steps pass data only through instance fields (ipAddress, referrerParam, extraParams,
 * encodedParams, trackUrl, timeoutMs), so parseReferrer must run before the query is built and
 * encodedParams must be set before sendTrack.
 */
package com.lanmenia.shareapps.filetransfer.shareit.tracking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.crypto.base.cipher.CryptoUtils;
import app.prefs.PreferenceStore;
import app.ads2.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

/**
 * IntentService runs onHandleIntent on a worker thread, so the blocking network calls here stay
 * off the main thread.
 */
public class InstallTracker extends IntentService {

    public static final String TAG = InstallTracker.class.getSimpleName();
    /** The setting (a system property) that gives the "track_url" AfterInstall starts this with. */
    public static final String TRACK_URL_PROPERTY = "xhareit.track.url";
    public String source, campaign, utmMedium, utmTerm, utmContent ,pubId, ipAddress, encodedParams;
    public PreferenceStore mPreferenceStore;
    public String referrerParam = "";
    public String extraParams = "";
    /**
     * Connect timeout for sendTrack; each attempt that throws adds 15000, so three failing
     * attempts use 15000, 30000 and 45000 ms.
     */
    public int timeoutMs = 15000;
    public String trackUrl = "";
    public Context context;
    /**
     * Held as a field so fetchIp's finally block can disconnect it, even when connect or read
     * fails.
     */
    public HttpURLConnection ipConnection;


    public InstallTracker() {
        // IntentService needs a name for its worker thread; the class's simple name is used.
        super(TAG);
    }

    // looks for an su binary in the usual locations
    public static boolean isRooted() {
        // The search stops at the first directory holding an "su" file; only existence is checked,
        // not whether it can run.
        String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        boolean found = false;
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public void onHandleIntent(Intent intent) {

        try {
            // A null intent gives an empty trackUrl.
            trackUrl = intent != null ? intent.getStringExtra("track_url") : "";
            context = getBaseContext();
            // Created inside this try, but the code below reads it, so it must succeed here.
            mPreferenceStore = new PreferenceStore(context);

            if (AppUtils.isNetworkConnected(this)) {
                ipAddress = fetchIp();
                // fetchIp already returns "" on a caught failure; this guard keeps a null out of
                // the stored IP_TRACK value.
                if (ipAddress == null) ipAddress = "";
                mPreferenceStore.putString("IP_TRACK", ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils.isNetworkConnected(this)) {
            // The same REFER_URL value is sent twice, as "lpid" and as "referUrl".
            String referUrl = "" + mPreferenceStore.preferences.getString("REFER_URL", "");
            try {
                Locale locale = Locale.getDefault();
                String Language = locale.getDisplayLanguage();
                // package name + "_preferences" is the file name Android uses for an app's default
                // shared preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                source = sharedPreferences.getString("SOURCE", "");
                utmMedium = sharedPreferences.getString("UTM_MEDIUM", "");
                utmTerm = sharedPreferences.getString("UTM_TERM", "");
                utmContent = sharedPreferences.getString("UTM_CONTENT ", "");
                campaign = sharedPreferences.getString("CAMP", "");
                pubId = sharedPreferences.getString("PUB", "");


                String ALL_PARAM = sharedPreferences.getString("ALL_PARAM", "");
                // Sets referrerParam, which is sent as "x-at", so this must run before the builder
                // below.
                parseReferrer(utmTerm);

                int isRooted = isRooted() ? 1 : 0;

                // The "" + below turns a null Android ID into the text "null".
                final String andId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);

                final String UID = "" + andId;
                final String osVersion = "ANDROID_v" + Build.VERSION.RELEASE;
                final String phoneDeviceName = Build.BRAND + " " + Build.MODEL;

                Log.i(TAG + "", "extra_param = " + ALL_PARAM);

                // Built-in defaults; each stored value that is non-empty replaces its default,
                // e.g. an empty SOURCE leaves utm_source as "xharedf" and an empty UTM_MEDIUM
                // keeps the default pxl.
                String utm_source = "xharedf";
                String utm_campaign = "";
                String utm_pxl = "XHA5658_XHA5531_XHA2790";
                String utm_context = "";
                String utm_pubid = "";

                if (!source.isEmpty() && !source.equals("")) {
                    utm_source = source;
                }

                if (!campaign.isEmpty() && !campaign.equals("")) {
                    utm_campaign = campaign;
                }

                if (!utmMedium.isEmpty() && !utmMedium.equals("")) {
                    utm_pxl = utmMedium;
                }

                if (!utmContent.isEmpty() && !utmContent.equals("")) {
                    utm_context = utmContent;
                }

                if (!pubId.isEmpty() && !pubId.equals("")) {
                    utm_pubid = pubId;
                }

                final String IP = ipAddress;
                final String rooted = String.valueOf(isRooted);
                // The builder has no scheme or host, so its string form is just "?name=value&..."
                // with every value percent-encoded.
                Uri.Builder ub = new Uri.Builder()
                                .appendQueryParameter("utm_source", utm_source)
                                .appendQueryParameter("lpid", referUrl + "")
                                .appendQueryParameter("utm_pubid", utm_pubid)
                                .appendQueryParameter("x-context", utm_context)
                                .appendQueryParameter("pxl", utm_pxl)
                                .appendQueryParameter("utm_campaign", utm_campaign)
                                .appendQueryParameter("referUrl", referUrl)
                                .appendQueryParameter("x-uid", UID)
                                .appendQueryParameter("x-at", referrerParam)
                                .appendQueryParameter("os", osVersion)
                                .appendQueryParameter("x-dvname", phoneDeviceName)
                                .appendQueryParameter("LANG", Language)
                                .appendQueryParameter("x-version", "2.0")
                                .appendQueryParameter("x-appip", IP + "")
                                .appendQueryParameter("isrooted", rooted + "");

                Uri uri = ub.build();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                StringBuilder logParams = new StringBuilder();

                for (String qParam : queryParameterNames) {
                    logParams.append(qParam).append("=").append(uri.getQueryParameter(qParam)).append("|");

                }

                logParams.append(extraParams);
                Uri lUri = Uri.parse(uri.toString()).buildUpon().build();
                String queryLog = lUri.toString();
                // Strips the leading "?" so the encrypted payload starts directly with
                // "utm_source=...".
                if (queryLog != null && queryLog
                        .startsWith("?")) {
                    queryLog = queryLog.substring(1);
                }
                // Base64.DEFAULT inserts line breaks and a trailing newline; sendTrack
                // percent-encodes them along with '+', '/' and '='.
                byte[] enc = CryptoUtils.encrypt(queryLog.getBytes());
                encodedParams = Base64.encodeToString(enc, Base64.DEFAULT);

                // Only logged; sendTrack builds its own URL, with the payload encoded as a query
                // parameter rather than appended raw.
                String EncryptedURL = trackUrl + "?t=" + encodedParams;
                Log.i(TAG, "EncryptedURL----" + EncryptedURL);
                sendTrack();


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Joins all response lines with no separators and returns "" if anything in the try throws; an
     * IOException can still escape from closing the stream.
     */
    public final String fetchIp() throws IOException {
        String responseBody = "";
        InputStream inputStream = null;
        ipConnection = null;
        try {
            URL ipAdd = new URL("http://tracker.example/getip");
            ipConnection = (HttpURLConnection) ipAdd.openConnection();
            ipConnection.connect();
            inputStream = ipConnection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            responseBody = total.toString();
            r.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) inputStream.close();
            if (ipConnection != null) ipConnection.disconnect();
        }
        return responseBody;
    }

    /**
     * Normalises the referrer to lowercase with "=" encoded exactly once. For example, "x%253dy"
     * is decoded to "x%3dy". Text with no "%3d" at all is URL-encoded, and text already holding
     * "%3d" is kept as is.
     */
    public final void parseReferrer(String referrer) {
        try {
            if (TextUtils.isEmpty(referrer)) return;
            referrer = referrer.toLowerCase();
            if (referrer.contains("%253d"))
                referrer = URLDecoder.decode(referrer);
            else if (!referrer.contains("%3d"))
                referrer = URLEncoder.encode(referrer);

            referrerParam = referrer;
            // extraParams gains "|" plus each piece of itself split on "%253d"; starting empty,
            // the split yields one empty piece, so it becomes "|".
            String[] params = extraParams.split("%253d");
            for (String p : params) extraParams += "|" + p;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns all lines joined without line breaks; on an IOException it returns whatever was read
     * so far, and it always tries to close the reader.
     */
    public final String readStream(InputStream is) {
        BufferedReader br = null;
        String line;
        StringBuilder result = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(is));

            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public final void sendTrack() {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            // Adding "t" through Uri.Builder percent-encodes the Base64 payload for use in a URL.
            Uri trackUri = Uri.parse(trackUrl).buildUpon().appendQueryParameter("t", encodedParams + "").build();
            URL urlObj = new URL("" + trackUri.toString());
            // Up to three attempts. Only an HTTP 200 ends the loop early. A non-200 reply moves to
            // the next attempt with the same timeout, while an exception also raises the timeout.
            for (int i = 0; i < 3; i++) {
                try {
                    urlConnection = (HttpURLConnection) urlObj.openConnection();
                    // Only the connect timeout is set; reading the response has no timeout here.
                    urlConnection.setConnectTimeout(timeoutMs);
                    // getResponseCode sends the request and waits for the status line.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = urlConnection.getInputStream();
                        String server_response = "" + readStream(is);
                        Log.i(TAG, "EncryptedURL responseCode ----" + responseCode);
                        Log.i(TAG, "EncryptedURL server_response ----" + server_response);

                        break;
                    }

                } catch (Exception e) {
                    timeoutMs += 15000;
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (urlConnection != null) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Written whenever sendTrack is reached, whether or not any attempt got a 200.
            // INSTALL_TIME is in epoch milliseconds, and the version code is stored as the string
            // "11".
            mPreferenceStore.putBoolean("AFTER_INS_SENT", true);
            mPreferenceStore.putLong("INSTALL_TIME", Calendar.getInstance().getTimeInMillis());
            mPreferenceStore.putString("VERSION_CODE_TRACK", String.valueOf(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
