/*
 * Fills the screen with a bare WebView made in code and loads the address held in the privacy_url
 * string resource.
 */
package com.midevex.mehendidesigns;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the publisher's privacy policy page.
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_url));
    }
}
