package com.talmera.drawtool;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.drawtool.handlers.HelpWebViewClient;

/** Shows the help page that ships with the app. */
public class HelpActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new HelpWebViewClient(this));
        setContentView(webView);
        webView.loadUrl("file:///android_asset/help.html");
    }
}
