/*
 * Launches WebViewActivity from any Activity, passing the URL and the title as string extras under
 * the keys "url" and "title".
 */
package com.evmerix.android.ui.util;

import android.app.Activity;
import android.content.Intent;

import com.evmerix.android.ui.WebViewActivity;

public class StartWebView {

    public static void webViewActivity(Activity activity, String url, String title) {

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
