/*
 * Wraps a FileHistoryFragment as a FileHistoryAdapter.FileHistoryListener, keeping only the
 * fragment reference.
 */
package app.media.ui;

import adapters.FileHistoryAdapter;

public final class PlayerListenerAdapter implements FileHistoryAdapter.FileHistoryListener {
    public final FileHistoryFragment fragment;

    public PlayerListenerAdapter(FileHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
