/*
 * Routes link taps inside the viewer's WebView: mailto links open an external mail handler, http
 * and https links open a separate WebViewActivity, and every other scheme falls back to
 * WebViewClient's default handling. When a page finishes loading, its URL is logged and passed to
 * the viewer to set the title.
 */
package com.evmerix.android.ui.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmerix.android.ui.ViewerActivity;

import java.io.File;

public class OomphWebViewClient extends WebViewClient {

    private ViewerActivity viewerActivity;

    public OomphWebViewClient(ViewerActivity viewerActivity) {
        this.viewerActivity = viewerActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true stops the WebView from loading the URL itself. Only the fallback branch
        // can change this value.
        boolean result = true;

        if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            viewerActivity.startActivity(intent);
        }
        else if (url.startsWith("http:") || url.startsWith("https:")) {
            // The title is passed as an empty string, so the new activity gets only the URL to
            // work from.
            StartWebView.webViewActivity(viewerActivity, url, "");
        }
        else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e("WebViewClient - url",url);
        File file = new File(url);
        viewerActivity.setTitleFromUrl(file.toString());
        super.onPageFinished(view, url);
    }
}
