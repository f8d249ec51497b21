/*
 * Shows a web authentication page and reads each loaded page back from the WebView to detect a
 * completed subscription. After every page load, injected JavaScript sends the page HTML to the
 * HTMLOUT bridge, where processHTML parses it and switches to the UI thread. There it sets the
 * title and, only for https pages on the authentication host, scans inline scripts for a
 * register_subscription call. A match stores the receipt and the purchase and expiry values in
 * SharedPref, sets STR_TYPE to "YES" and closes the screen after four seconds. The Done button
 * closes it at any time, and both exits return STR_TYPE to the caller through commonFinish.
 */
package com.evmerix.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.android.R;
import com.evmerix.android.util.Common;
import com.evmerix.android.util.SharedPref;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AuthenticatorActivity extends AppCompatActivity {

    private static final String AUTHENTICATION_URL = "https://www.publisher.example/oomph-authentication.php";

    private WebView wv;
    private TextView txtTitle, txtDone;
    private ImageView imgReferesh;
    private ProgressDialog mProgress;
    /**
     * Holds the result flag returned to the caller. It stays "NO" unless a registration call was
     * parsed.
     */
    private String STR_TYPE = "NO";
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        sharedPref = new SharedPref(this);

        txtDone = (TextView) findViewById(R.id.txtDone);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgReferesh = (ImageView) findViewById(R.id.imgReferesh);

        imgReferesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading fires onPageFinished again, so the page is re-sent and re-scanned.
                wv.reload();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonFinish();
            }
        });

        wv = (WebView) findViewById(R.id.webview);
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        WebSettings mWebSettings = wv.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as window.HTMLOUT, which is the name the injected
        // script in onPageFinished calls.
        wv.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        wv.setWebViewClient(new WebViewClient() {

            // innerHTML excludes the html element itself, so the script wraps it in html tags to
            // give jsoup a whole document.
            public void onPageFinished(WebView view, String url) {
                // Hand the loaded page's HTML back to processHTML
                wv.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

        });

        wv.setWebChromeClient(new WebChromeClient() {
            // This dialog belongs to the chrome client. It is created on the first progress event
            // of a load and cleared at 100%, so the next load creates a fresh one.
            private ProgressDialog mProgress;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(AuthenticatorActivity.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading " + String.valueOf(progress) + "%");
                if (progress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
        wv.loadUrl(AUTHENTICATION_URL);
    }

    /**
     * Compares only the scheme and host, so any path on the authentication host qualifies. An
     * https URL on that host returns true, while an http URL on the same host or a null URL
     * returns false.
     */
    private static boolean isAuthenticationPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri auth = Uri.parse(AUTHENTICATION_URL);
        return "https".equalsIgnoreCase(page.getScheme())
                && auth.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * The empty body disables Back, so the screen closes only through Done or the automatic
     * finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The result code is always RESULT_OK; the caller reads the outcome from the
     * STR_IS_SUCCESS_INTENT extra instead.
     */
    public void commonFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Common.STR_IS_SUCCESS_INTENT, STR_TYPE);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public class MyJavaScriptInterface {

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(final String html) {
            // JavascriptInterface methods are called on a WebView background thread, so view
            // updates and wv.getUrl() are posted to the UI thread below.
            Document doc = Jsoup.parse(html);
            final Handler handler = new Handler();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    txtTitle.setText(doc.title());
                    // The title is shown for every page, but the subscription scan runs only on
                    // authentication pages.
                    if (!isAuthenticationPage(wv.getUrl())) {
                        return;
                    }
                    Elements mElementsScriptDataNodes = doc.body().getElementsByTag("script");

                    // Look for Oomph.register_subscription('receipt', purchaseDate, expiryDate); in the page scripts
                    for (Element mElement : mElementsScriptDataNodes) {
                        for (DataNode mDataNode : mElement.dataNodes()) {
                            String mStrScript = mDataNode.getWholeData();

                            // For a script containing register_subscription('abc', 1500, 1600);
                            // the prefix is removed, and the text before the first ";" is split on
                            // commas into 'abc', 1500 and 1600). The quotes are stripped from the
                            // first part and ")" from the third, giving abc, 1500 and 1600.
                            if (mStrScript.contains("Oomph.register_subscription(")) {
                                mStrScript = mStrScript.replaceAll("Oomph.register_subscription\\(", "");

                                if (mStrScript.contains(";")) {
                                    String[] arrayScript = mStrScript.split(";")[0].split(",");
                                    if (arrayScript.length >= 3) {
                                        String mStrRef = arrayScript[0].trim();
                                        String mStrFrom = arrayScript[1].trim();
                                        String mStrTo = arrayScript[2].trim();

                                        mStrRef = mStrRef.replace("'", "");
                                        mStrTo = mStrTo.replace(")", "");

                                        STR_TYPE = "YES";
                                        sharedPref.saveStringPref("sub_receipt", mStrRef);
                                        // Long.valueOf throws NumberFormatException if either date
                                        // part is not a plain integer.
                                        sharedPref.saveLongPref("sub_vou_pur_date", Long.valueOf(mStrFrom));
                                        sharedPref.saveLongPref("sub_vou_exp_date", Long.valueOf(mStrTo));

                                        // The four-second delay lets the page stay visible before
                                        // the screen closes with STR_TYPE already set to "YES".
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commonFinish();
                                            }
                                        }, 4000);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
