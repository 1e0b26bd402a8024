package app.shareit.ui.listeners;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.AboutActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.WebViewActivity;

/**
 * The company name in About's copyright line: opens the company page in WebViewActivity, the
 * same way About opens its privacy policy and terms.
 */
public final class CopyrightLinkSpan extends ClickableSpan {
    public static final String COMPANY_URL = "https://www.filetransfer.example/";

    public final AboutActivity activity;

    public CopyrightLinkSpan(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getResources().getString(R.string.innovana_techlabs_limited));
        intent.putExtra("url", COMPANY_URL);
        activity.startActivity(intent);
    }
}
