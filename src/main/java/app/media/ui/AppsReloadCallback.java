/*
 * Handles a reload the same way as AppsLoadCallback. a() casts the result to ArrayList, hides the
 * progress bar, shows the recycler view and passes the list to AppsFragment.setApps, while b()
 * only restores the two views and does not surface the Throwable.
 */
package app.media.ui;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

import f.e.a.a.c_2;

import java.util.ArrayList;

public class AppsReloadCallback implements c_2 {
    public final AppsFragment fragment;

    public AppsReloadCallback(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object result) {
        ArrayList res = (ArrayList) result;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        AppsFragment.setApps(fragment, res);
    }

    @Override
    public void b(Throwable th) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }

}
