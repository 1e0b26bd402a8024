/*
 * Queues the stored-apps reload on the shared disk executor, but only while the fragment has an
 * activity.
 */
package app.media.ui;

import app.data.ExecutorHolder;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

public final class AppsLoadLauncher implements Runnable {
        public AppsLoadLauncher(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;

        @Override
        public final void run() {
            // AppsLoadRunnable posts its result through this activity, so without an activity
            // nothing is queued.
            if (fragment.activity != null) {
                ExecutorHolder.getInstance().diskExecutor.execute(new AppsLoadRunnable(fragment));
            }
        }
    }
