/*
 * Opens the url from the "url" intent extra in a WebView with JavaScript enabled, keeping link
 * navigation inside the view and logging load errors and the requested url.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrozo.R;

public class TestWebView extends AppCompatActivity {

    @BindView(R.id.webView)
    WebView webView;

    private void initWebView() {
        String url = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Returning true after loading the url in this same view keeps navigation in the activity
        // instead of passing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("++++", "error = " + error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });
        webView.loadUrl(url);

        Log.d("++++", "url = " + url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        ButterKnife.bind(this);

        // Runs after binding because it uses the bound webView.
        initWebView();
    }
}
