/*
 * Reads install attribution in the background. When the network is connected, onHandleIntent opens
 * a Play Install Referrer connection whose results go to ReferrerStateListener, which is given
 * this service and the client. handleReferrer parses a referrer string into UTM and related
 * fields, replaces missing or rejected medium and term values with a fixed default, and writes
 * each field to the app's default shared preferences file. handleReferrer reads the context field,
 * and only onHandleIntent sets it, so handleReferrer works only after that call.
 */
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

import com.android.installreferrer.api.InstallReferrerClient;
import app.ads2.AppUtils;

import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

public class AfterInstall extends IntentService {
    public static final String TAG = AfterInstall.class.getSimpleName();
    /**
     * Set to this service in onHandleIntent. handleReferrer needs it to open preferences.
     */
    public Context context;

    public AfterInstall() {
        // IntentService uses this name for its worker thread.
        super("AfterInstall");
    }

    /**
     * Returns the query with utm_source, utm_campaign and utm_medium removed and the other
     * parameters kept. For example, "utm_source=a&x=1&utm_medium=b" becomes "x=1". It returns ""
     * when no query remains or on any error.
     */
    public String stripUtmParams(Uri uri) {

        String[] keys = {"utm_source",
                "utm_campaign",
                "utm_medium"};
        try {
            for (String key : keys) {
                Uri augmentedUri = uri;
                Set<String> queryNames = augmentedUri.getQueryParameterNames();
                Uri.Builder builder = augmentedUri.buildUpon();
                // Each pass rebuilds the whole query without one key. The names come from a set
                // and getQueryParameter returns the first value, so a repeated parameter keeps
                // only its first value.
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
                return uri.getQuery() == null ? "" : uri.getQuery();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public void handleReferrer(String referrer) {

        try {
            // Concatenating with "" turns a null referrer into the text "null", so the string
            // calls below never throw on null.
            referrer = "" + referrer;
            Log.i(TAG, "referrer > " + referrer);
            // Referrers containing "%2526" get one extra URL-decoding pass before parsing.
            if (referrer.contains("%2526")) {
                referrer = URLDecoder.decode(referrer, "UTF-8");
            }
            Log.i(TAG, "decodedParams > " + referrer);
            String postfix;
            // Keeps everything from the first utm_source onward and drops what comes before it.
            // For example, "gclid=x&utm_source=g" gives "utm_source=g", and a referrer with no
            // utm_source gives "".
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
            // Putting an absolute URL in front lets Uri.parse expose postfix as a query that can
            // be read by parameter name.
            postfix = "http://www.referrer.example/post.html?" + postfix;
            postfix = URLDecoder.decode(postfix, "UTF-8");
            Uri uri = Uri.parse(postfix);
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            // Each missing parameter becomes "", so none of the values stored below is null.
            String utmSource = uri.getQueryParameter("utm_source") == null ? "" : uri.getQueryParameter("utm_source");
            String utm_medium = uri.getQueryParameter("utm_medium") == null ? "" : uri.getQueryParameter("utm_medium");
            String utm_term = uri.getQueryParameter("utm_term") == null ? "" : uri.getQueryParameter("utm_term");
            String utm_content = uri.getQueryParameter("utm_content") == null ? "" : uri.getQueryParameter("utm_content");
            String utm_campaign = uri.getQueryParameter("utm_campaign") == null ? "" : uri.getQueryParameter("utm_campaign");
            String utm_sid = uri.getQueryParameter("install_sid") == null ? "" : uri.getQueryParameter("install_sid");
            String extraparam = stripUtmParams(uri);
            // The medium is kept only if it ends in "_runt", ignoring case. Otherwise it, like an
            // empty term or the literal term "null", is replaced by the fixed default.
            if (TextUtils.isEmpty(utm_medium) || !utm_medium.toLowerCase().endsWith("_runt")) {
                utm_medium = "XHA5658_XHA5531_XHA2790";
            }
            if (TextUtils.isEmpty(utm_term) || utm_term.equalsIgnoreCase("null")) {
                utm_term = "XHA5658_XHA5531_XHA2790";
            }

            Log.i(TAG, "utm_source > " + utmSource);

            Log.i(TAG, "utm_medium > " + utm_medium);

            // Each key is written with its own editor and apply, so the writes are queued
            // asynchronously. CAMP and PUB both receive the campaign value.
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
            // Any exception while parsing or storing is only logged. Keys already applied before
            // the exception remain in preferences.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // With no network connection the intent is dropped without a retry.
        if (AppUtils.isNetworkConnected(this)) {
            if (intent != null) {
                // The referrer extra is only logged here and is not parsed.
                Log.i(TAG, "onHandleIntent > " + intent.getStringExtra("referrer"));
            }
            this.context = this;
            InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            ReferrerStateListener mListener = new ReferrerStateListener(this, mReferrerClient, this);
            // The connection reports to the listener asynchronously, so onHandleIntent returns
            // before any result arrives.
            mReferrerClient.startConnection(mListener);
        }
    }

}
