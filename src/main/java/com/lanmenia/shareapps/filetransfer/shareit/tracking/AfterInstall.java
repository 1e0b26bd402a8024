package com.lanmenia.shareapps.filetransfer.shareit.tracking;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.logging.Logger;
import com.android.installreferrer.api.InstallReferrerClientImpl;
import app.ads2.AppUtils;

import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

/**
 * IntentService that fetches the install referrer on its worker thread and stores the campaign
 * parameters in the app's package-named shared preferences.
 */
public class AfterInstall extends IntentService {
    public static final String TAG = AfterInstall.class.getSimpleName();
    public Context context;

    public AfterInstall() {
        super("AfterInstall");
    }

    /**
     * Returns the query with utm_source, utm_campaign and utm_medium removed and other parameters
     * kept in order, e.g. utm_source=a&x=1&utm_medium=b gives x=1. A repeated name keeps only its
     * first value. Any exception, including a null uri, returns "".
     */
    public String stripUtmParams(Uri uri) {

        String[] keys = {"utm_source",
                "utm_campaign",
                "utm_medium"};
        try {
            // Each pass rebuilds the whole query without one key and feeds the result into the
            // next pass.
            for (String key : keys) {
                Uri augmentedUri = uri;
                Set<String> queryNames = augmentedUri.getQueryParameterNames();
                Uri.Builder builder = augmentedUri.buildUpon();
                builder.clearQuery();
                for (String queryName : queryNames) {
                    if (!queryName.equals(key)) {
                        builder.appendQueryParameter(queryName, augmentedUri.getQueryParameter(queryName));
                    }
                }
                augmentedUri = builder.build();
                uri = augmentedUri;
            }
            if (uri != null) {
                Log.i(TAG, uri.getQuery() + " ");
                return uri.getQuery();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public void handleReferrer(String referrer) {

        try {
            // Concatenation turns a null referrer into the text "null", so the string calls below
            // never see null.
            referrer = "" + referrer;
            Log.i(TAG, "referrer > " + referrer);
            // %2526 is an ampersand encoded twice; this decode and the one below turn it back into
            // a plain & separator.
            if (referrer.contains("%2526")) {
                referrer = URLDecoder.decode(referrer, "UTF-8");
            }
            Log.i(TAG, "decodedParams > " + referrer);
            String postfix;
            // Everything before the first utm_source is dropped; without utm_source the query is
            // empty and every field below becomes "".
            if (referrer.startsWith("utm_source"))
                postfix = referrer;
            else {
                int indexOf = referrer.indexOf("utm_source");
                if (indexOf != -1)
                    postfix = referrer.substring(indexOf);
                else
                    postfix = "";
            }
            Log.i(TAG, " postfix > " + postfix);
            postfix = "http://www.referrer.example/post.html?" + postfix;
            // After this decode, any & or = that was percent-encoded splits parameters too.
            postfix = URLDecoder.decode(postfix, "UTF-8");
            Uri uri = Uri.parse(postfix);
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            // Missing parameters become "" so none of the stored values is null.
            String utmSource = uri.getQueryParameter("utm_source") == null ? "" : uri.getQueryParameter("utm_source");
            String utm_medium = uri.getQueryParameter("utm_medium") == null ? "" : uri.getQueryParameter("utm_medium");
            String utm_term = uri.getQueryParameter("utm_term") == null ? "" : uri.getQueryParameter("utm_term");
            String utm_content = uri.getQueryParameter("utm_content") == null ? "" : uri.getQueryParameter("utm_content");
            String utm_campaign = uri.getQueryParameter("utm_campaign") == null ? "" : uri.getQueryParameter("utm_campaign");
            String utm_sid = uri.getQueryParameter("install_sid") == null ? "" : uri.getQueryParameter("install_sid");
            String extraparam = stripUtmParams(uri);
            // utm_medium is kept only when it ends in _runt, case-insensitively; otherwise it gets
            // the fixed default, as does an empty or literal "null" utm_term.
            if (TextUtils.isEmpty(utm_medium) || !utm_medium.toLowerCase().endsWith("_runt")) {
                utm_medium = "XHA5658_XHA5531_XHA2790";
            }
            if (TextUtils.isEmpty(utm_term) || utm_term.equalsIgnoreCase("null")) {
                utm_term = "XHA5658_XHA5531_XHA2790";
            }

            Log.i(TAG, "utm_source > " + utmSource);

            Log.i(TAG, "utm_medium > " + utm_medium);

            // Every key gets its own editor and apply(); apply writes asynchronously, so readers
            // in this process see values at once while the file may lag.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("CAMP", "" + utm_campaign);
            editor.apply();
            editor = prefs.edit();
            editor.putString("SOURCE", "" + utmSource);
            editor.apply();
            editor = prefs.edit();
            editor.putString("PUB", "" + utm_campaign);
            editor.apply();
            editor = prefs.edit();
            editor.putString("UTM_MEDIUM", "" + utm_medium);
            editor.apply();
            editor = prefs.edit();
            editor.putString("UTM_CONTENT ", "" + utm_content);
            editor.apply();
            editor = prefs.edit();
            editor.putString("UTM_TERM", "" + utm_term);
            editor.apply();
            editor = prefs.edit();
            editor.putString("EXTRA_PARAM", "" + extraparam);
            editor.apply();
            editor = prefs.edit();
            editor.putString("ALL_PARAM", "" + uri.getQuery());
            editor.apply();
            editor = prefs.edit();
            editor.putString("UTM_SID ", "" + utm_sid);
            editor.apply();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Without a network connection nothing happens and the referrer is not requested.
        if (AppUtils.isNetworkConnected(this)) {
            if (intent != null) {
                Log.i(TAG, "onHandleIntent > " + intent.getStringExtra("referrer"));
            }
            // Assigned before the listener is created, so any callback that reaches handleReferrer
            // finds context set.
            this.context = this;
            InstallReferrerClientImpl mReferrerClient = new InstallReferrerClientImpl(this);
            ReferrerStateListener mListener = new ReferrerStateListener(this, mReferrerClient, this);
            if (mReferrerClient.isReady()) {
                Logger.info("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
                mListener.onInstallReferrerSetupFinished(0);
                return;
            }
            int clientState = mReferrerClient.clientState;
            String tag = "InstallReferrerClient";
            // A connecting (1) or closed (3) client both report code 3 and start no new
            // connection.
            if (clientState == 1) {
                Logger.warn(tag, "Client is already in the process of connecting to the service.");
                mListener.onInstallReferrerSetupFinished(3);
            } else if (clientState == 3) {
                Logger.warn(tag, "Client was already closed and can't be reused. Please create another instance.");
                mListener.onInstallReferrerSetupFinished(3);
            } else {
                Logger.info(tag, "Starting install referrer service setup.");
                Intent installReferrerServiceIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                installReferrerServiceIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                // The intent names the Play Store package and class explicitly; this query only
                // confirms that the service is installed.
                List<ResolveInfo> services = mReferrerClient.applicationContext.getPackageManager().queryIntentServices(installReferrerServiceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        // The match must belong to com.android.vending with versionCode at least
                        // 80837300; a missing package counts as incompatible.
                        if ("com.android.vending".equals(packageName) && serviceName != null) {
                            PackageManager packageManager = mReferrerClient.applicationContext.getPackageManager();
                            boolean compatible = false;
                            try {
                                if (packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300) {
                                    compatible = true;
                                }
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (compatible) {
                                installReferrerServiceIntent = new Intent(installReferrerServiceIntent);
                                InstallReferrerClientImpl.InstallReferrerServiceConnection connection = mReferrerClient.new InstallReferrerServiceConnection(mListener);
                                mReferrerClient.serviceConnection = connection;

                                boolean bound;
                                try {
                                    // On success the result arrives later through the connection,
                                    // so nothing is reported here. SecurityException reports 4 and
                                    // a refused bind reports 1, each resetting clientState to 0.
                                    bound = mReferrerClient.applicationContext.bindService(installReferrerServiceIntent, connection, 1);
                                } catch (SecurityException ignored) {
                                    Logger.warn(tag, "No permission to connect to service.");
                                    mReferrerClient.clientState = 0;
                                    mListener.onInstallReferrerSetupFinished(4);
                                    return;
                                }
                                if (bound) {
                                    Logger.info(tag, "Service was bonded successfully.");
                                    return;
                                }

                                Logger.warn(tag, "Connection to service is blocked.");
                                mReferrerClient.clientState = 0;
                                mListener.onInstallReferrerSetupFinished(1);
                                return;
                            }
                        }
                    }

                    // Reached when the resolved service is not the Play Store's or its version is
                    // too old; both this and no resolved service end with code 2.
                    Logger.warn(tag, "Play Store missing or incompatible. Version 8.3.73 or later required.");
                    mReferrerClient.clientState = 0;
                } else {
                    mReferrerClient.clientState = 0;
                    Logger.info(tag, "Install Referrer service unavailable on device.");
                }
                mListener.onInstallReferrerSetupFinished(2);
            }
        }
    }

}
