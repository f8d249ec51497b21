/*
 * Swaps a WebView's full-screen custom view in and out. On show, the page layout is hidden and the
 * given view fills videoLayout. On hide, the container is emptied, the page layout comes back and
 * the WebView is told through its saved callback that the custom view is gone.
 */
package com.evmerix.android.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * A page's full-screen video shows in videoLayout in place of nonVideoLayout, and back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private View nonVideoLayout;
    private ViewGroup videoLayout;
    /**
     * Set between a show and the following hide; null before the first show and after each hide.
     */
    private CustomViewCallback videoCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the page layout taking its space, so its layout is
        // unchanged when it returns.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        videoLayout.removeAllViews();
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // The null check and the reset keep a second hide, or a hide with no show before it, from
        // calling the callback again.
        if (videoCallback != null) {
            videoCallback.onCustomViewHidden();
            videoCallback = null;
        }
    }
}
