/*
 * A WebView subclass with only the two standard constructors, so it can be made in code or
 * inflated from layout XML; it adds no behaviour of its own.
 */
package com.evmerix.android.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The viewer's WebView; its VideoEnabledWebChromeClient shows full-screen video.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
