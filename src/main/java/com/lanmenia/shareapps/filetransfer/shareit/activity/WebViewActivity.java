/*
 * Shows one web page whose heading and address come from the intent extras "title" and "url", with
 * JavaScript and DOM storage enabled. Two inner clients drive a single progress bar: PageClient
 * shows it when a page starts and hides it when the page finishes, and ChromeClient feeds it the
 * load percentage. The back key walks back through the WebView's history first and closes the
 * screen only once there is none. The toolbar arrow closes it straight away.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener{

    public WebView webView;
    public AppCompatTextView heading;
    public AppCompatImageView imgBack;
    public String pageTitle;
    public String pageUrl;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Without extras, pageTitle and pageUrl stay null.
        if (getIntent().getExtras() != null) {
            pageTitle = getIntent().getExtras().getString("title");
            pageUrl = getIntent().getExtras().getString("url");
        }

        heading = findViewById(R.id.txt_heading);
        imgBack = findViewById(R.id.img_back);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        imgBack.setOnClickListener(this);

        heading.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);

        heading.setText(pageTitle);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The URL is loaded before the clients are attached; both are set right after, in the same
        // call.
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so it is the only id handled.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key here keeps the activity open while history remains. Once canGoBack is
        // false, the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Mirrors the WebView's load percentage, 0 to 100, onto the progress bar.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Toggles the bar's visibility on page start and finish, and keeps each navigation inside this
     * WebView.
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the base WebViewClient, whose default handling cancels a load that hits a
            // certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every clicked link itself rather than passing
            // it to another app.
            return false;
        }
    }
}
