/*
 * Serves as the apps adapter's selection listener and keeps the apps fragment in a final field.
 */
package app.media.ui;

import adapters.AppsAdapter;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

public final class AppsCallbackAdapter implements AppsAdapter.AppsSelectionListener {
        public AppsCallbackAdapter(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;

    }
