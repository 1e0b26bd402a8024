package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import androidx.appcompat.app.AppCompatActivity;

import app.shareit.ui.listeners.CopyrightLinkSpan;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    public AppCompatTextView privacyPolicyText;
    public AppCompatTextView termsOfUseText;
    public AppCompatTextView headingText;
    public AppCompatImageView backImage;
    public AppCompatTextView copyrightText;
    public AppCompatTextView appVersionText;

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.tv_privacypolicy) {

            String strTitle = getResources().getString(R.string.privacy_policy);

            intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("title", strTitle);
            intent.putExtra("url", "https://www.filetransfer.example/privacy-policy/");
        } else if (v.getId() == R.id.tv_termsofuse) {

            String strTitle = getResources().getString(R.string.terms_of_uses);

            intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("title", strTitle);
            intent.putExtra("url", "https://www.filetransfer.example/terms-of-use/");
        } else if (v.getId() == R.id.img_back) {
            finish();
            return;
        } else {
            return;
        }
        // Reached only from the two link branches, which are the only ones that assign intent.
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        privacyPolicyText = findViewById(R.id.tv_privacypolicy);
        termsOfUseText = findViewById(R.id.tv_termsofuse);
        headingText = findViewById(R.id.txt_heading);
        backImage = findViewById(R.id.img_back);
        copyrightText = findViewById(R.id.tv_copyright);
        appVersionText = findViewById(R.id.tv_app_version);

        privacyPolicyText.setOnClickListener(this);
        termsOfUseText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        headingText.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        headingText.setText(getResources().getString(R.string.about));

        String strCopyRights = getResources().getString(R.string.copyrights_msg);
        SpannableString sCopyRights = new SpannableString(strCopyRights);
        String strCompanyName = getResources().getString(R.string.innovana_techlabs_limited);
        int startPos = strCopyRights.lastIndexOf(strCompanyName);
        int endPos = startPos + strCompanyName.length();
        // All three spans share one range with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
        // either edge does not take on the underline, link or colour.
        sCopyRights.setSpan(new UnderlineSpan(), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sCopyRights.setSpan(
                new CopyrightLinkSpan(AboutActivity.this),
                startPos,
                endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        sCopyRights.setSpan(
                new ForegroundColorSpan(Color.BLACK),
                startPos,
                endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        copyrightText.setText(sCopyRights);
        // LinkMovementMethod is what lets the clickable span receive taps; the transparent
        // highlight keeps the tapped name from being shaded.
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());
        copyrightText.setHighlightColor(Color.TRANSPARENT);

        String strVersion = getResources().getString(R.string.app_version);
        // The shown version is the literal "2.0" after the localized label, e.g. "Version: 2.0"
        // when the label reads Version.
        appVersionText.setText(String.format("%s: %s", strVersion, "2.0"));
    }
}
