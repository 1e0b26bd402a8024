package com.lanmenia.shareapps.filetransfer.shareit.imageviewer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.imageviewer.ImagePagerAdapter;
import app.imageviewer.ViewerCloseListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the photos in URI_LIST_DATA, starting at IMAGE_FULL_SCREEN_CURRENT_POS. The
 * entries are raw file paths (IS_URI_PATH true, from the photos tab) or file:// URI strings
 * (from the received files); both reach ImagePagerAdapter as URI strings.
 */
public class FullScreenImageViewActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public ImageView closeButton;
    public ArrayList<String> uriList;
    public int currentPosition;
    public boolean isUriPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_view);
        viewPager = findViewById(R.id.imageViewPager);
        closeButton = findViewById(R.id.img_close_viewer);

        ArrayList<String> entries = getIntent().getStringArrayListExtra("URI_LIST_DATA");
        currentPosition = getIntent().getIntExtra("IMAGE_FULL_SCREEN_CURRENT_POS", 0);
        isUriPath = getIntent().getBooleanExtra("IS_URI_PATH", false);

        uriList = new ArrayList<>();
        if (entries != null) {
            for (String entry : entries) {
                // IS_URI_PATH entries are raw file paths: a path has no scheme, and Glide reads
                // it as a file:// URI. URI strings keep their scheme and pass unchanged.
                if ((isUriPath || entry.startsWith("/")) && Uri.parse(entry).getScheme() == null) {
                    entry = Uri.fromFile(new File(entry)).toString();
                }
                uriList.add(entry);
            }
        }
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), uriList);
        viewPager.setAdapter(pagerAdapter);
        if (currentPosition >= 0 && currentPosition < uriList.size()) {
            viewPager.setCurrentItem(currentPosition);
        }
        closeButton.setOnClickListener(new ViewerCloseListener(this));
    }
}
