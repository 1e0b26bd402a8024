/*
 * Plays a single media item named by intent extras in a PlayerView, reading URI_LIST_DATA as a URI
 * or a file path depending on IS_URI_PATH. The player is built in onCreate and released in
 * onDestroy; with no extras, nothing is set up and player stays null.
 */
package com.lanmenia.shareapps.filetransfer.shareit.videoplayer;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.cleanup.HotspotConnectActivity;

import java.io.File;

public class ExoPlayerActivity extends HotspotConnectActivity {

    // variable for player view
    public PlayerView playerView;

    public ExoPlayer player;

    public Uri mediaUri;

    public boolean isUriPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);


        playerView = findViewById(R.id.idExoPlayerVIew);

        if (getIntent().getExtras() != null) {

            // A missing key reads as false, which sends the value down the file-path branch.
            isUriPath = getIntent().getExtras().getBoolean("IS_URI_PATH");
            if (isUriPath) {
                mediaUri = Uri.parse(getIntent().getExtras().getString("URI_LIST_DATA"));
                // The callers send a raw file path here. Parsed as a URI, a '#', '?' or '%' in
                // the path would cut or change it, so a path without a scheme becomes a file URI.
                if (mediaUri.getScheme() == null) {
                    mediaUri = Uri.fromFile(new File(getIntent().getExtras().getString("URI_LIST_DATA")));
                }
            } else {
                // With the flag false, the value is always treated as a file path.
                mediaUri = Uri.fromFile(new File(getIntent().getExtras().getString("URI_LIST_DATA")));
            }

            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            player = builder.build();

            MediaItem mediaItem = MediaItem.fromUri(mediaUri);
            ((BasePlayer) player).setMediaItems(java.util.Collections.singletonList(mediaItem), true);
            player.prepare();
            ((BasePlayer) player).setPlayWhenReady(true);
            playerView.setPlayer(player);

            // There is only one item, so the skip buttons would do nothing.
            playerView.setShowNextButton(false);
            playerView.setShowPreviousButton(false);


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // player is null when the intent carried no extras, so release is skipped.
        if (player != null) {
            player.release();
        }

    }


}
