/*
 * Hosts the permission fragment full-screen without a title bar. It passes the launching intent's
 * "From" extra to the fragment as its arguments.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.cleanup.HotspotConnectActivity;
import app.dialog.listeners.PermissionFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PermissionDialogActivity extends HotspotConnectActivity {
    public static final String TAG = PermissionDialogActivity.class.getSimpleName();

    /**
     * Lets the dispatcher's registered callbacks, such as the fragment back stack, handle the
     * event first. finish() then closes the activity whatever they did.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_permisison_activity);
        // Null when the launching intent has no "From" extra, and the fragment then receives null
        // under that key.
        String stringExtra =  getIntent().getStringExtra("From");
        Bundle bundle2 = new Bundle();
        bundle2.putString("From", stringExtra);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A recreated activity keeps the fragment its fragment manager restored.
        if (bundle == null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Added to the back stack without a name
            transaction.addToBackStack(null);
            PermissionFragment qPermissionFragment = new PermissionFragment(PermissionDialogActivity.this);
            qPermissionFragment.setArguments(bundle2);
            // The fragment goes into R.id.content under TAG, so findFragmentByTag(TAG) can locate
            // it again after a recreation.
            transaction.add(R.id.content, qPermissionFragment, TAG);
            transaction.commit();
        }
    }
}
