/*
 * Tests voucher subscriptions taken through an authentication page in AuthenticatorActivity. The
 * page's HTML goes straight to the activity's HTMLOUT script interface, as the web view hands it
 * over after loading. A register call in that HTML saves a receipt and a validity window to shared
 * preferences. The activity then finishes after a delay with an isSuccess extra, and the library
 * unlocks issues inside the window. Other tests apply a saved voucher at a later start, end its
 * polling with the library, and ignore pages from another host or over plain http.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;
import com.evmerix.android.util.Common;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import device.Device;

/** A voucher subscription through the publisher's authentication page. */
public class VoucherTest extends KioskRun {

    private static final String DECEMBER = "December 2026";
    private static final String AUTHENTICATION_PAGE = "https://www.publisher.example/oomph-authentication.php";
    // A voucher from mid November to mid February: the December issue falls in it
    private static final long FROM = Instant.parse("2026-11-15T00:00:00Z").toEpochMilli();
    private static final long TO = Instant.parse("2027-02-15T00:00:00Z").toEpochMilli();

    private static SharedPreferences prefs() {
        // This is the same preferences file the app writes the voucher to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Common.strSharedPref, Context.MODE_PRIVATE);
    }

    /** The web view hands the page it loaded to the activity's script interface. */
    private static void pageLoaded(AuthenticatorActivity auth, String html) {
        // The interface is fetched from the shadow under the name the activity registered it with.
        WebView web = auth.findViewById(R.id.webview);
        ((AuthenticatorActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).processHTML(html);
    }

    private static String voucherPage(String ref) {
        // The script calls the registration function with a reference and the window's two ends in
        // epoch milliseconds.
        return "<html><head><title>Voucher accepted</title></head><body><p>Thank you</p>"
                + "<script>Oomph.register_subscription('" + ref + "', " + FROM + ", " + TO + ");</script></body></html>";
    }

    private static void clockMoves(Duration duration) {
        // Advances the main looper's clock and runs any delayed task falling due within that time,
        // such as the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void voucherPageSubscribesAndUnlocksIssuesInItsWindow() {
        ActivityController<LibraryActivity> controller = library(3);
        LibraryActivity library = controller.get();
        // Buy on the paid card followed by Subscribe in the dialog starts the authenticator for a
        // result.
        card(library, DECEMBER).findViewById(R.id.issue_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubscribe).performClick();

        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(AuthenticatorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);
        // The library is paused while the authenticator is in front and resumed after its result,
        // as it would be on a device.
        controller.pause();
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class, started.intent).setup().get();
        assertEquals(AUTHENTICATION_PAGE, shadowOf((WebView) auth.findViewById(R.id.webview)).getLastLoadedUrl());

        pageLoaded(auth, voucherPage("REF1"));
        assertEquals("REF1", prefs().getString("sub_receipt", ""));
        assertEquals(FROM, prefs().getLong("sub_vou_pur_date", 0));
        assertEquals(TO, prefs().getLong("sub_vou_exp_date", 0));
        // The activity does not finish at once, but it has finished four seconds later.
        assertFalse(auth.isFinishing());
        clockMoves(Duration.ofSeconds(4));
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent result = shadowOf(auth).getResultIntent();
        assertEquals("YES", result.getStringExtra("isSuccess"));

        // The result is handed to the library by hand, using the request code it started with.
        library.onActivityResult(111, Activity.RESULT_OK, result);
        controller.resume();
        Device.until(() -> button(library, DECEMBER).equals("Download"));
    }

    /** The refresh icon reloads the page; Done closes without a subscription and saves nothing. */
    @Test
    public void refreshReloadsAndDoneClosesWithoutSubscription() {
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        WebView web = auth.findViewById(R.id.webview);

        auth.findViewById(R.id.imgReferesh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        auth.findViewById(R.id.txtDone).performClick();
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("NO", shadowOf(auth).getResultIntent().getStringExtra("isSuccess"));
        // None of the voucher keys may exist, which is stricter than being empty.
        for (String saved : new String[]{"sub_receipt", "sub_vou_pur_date", "sub_vou_exp_date"}) {
            assertFalse(saved, prefs().contains(saved));
        }
    }

    /** A later start applies the saved voucher once the refresh has stored the issues. */
    @Test
    public void savedVoucherIsAppliedAtALaterStart() {
        // commit writes synchronously, so the values are in place before the library starts.
        prefs().edit().putString("sub_receipt", "REF1").putLong("sub_vou_pur_date", FROM)
                .putLong("sub_vou_exp_date", TO).commit();

        LibraryActivity library = library(3).get();

        Device.until(() -> button(library, DECEMBER).equals("Download"));
    }

    /** Leaving the library before a saved voucher is applied ends its five-second polling. */
    @Test
    public void savedVoucherPollingEndsWithTheLibrary() {
        // Only the receipt is saved, and the library is destroyed straight after setup.
        prefs().edit().putString("sub_receipt", "REF1").commit();
        Intent intent = shadowOf(startGranted(new Intent(Intent.ACTION_MAIN))).getNextStartedActivity();
        Robolectric.buildActivity(LibraryActivity.class, intent).setup().pause().stop().destroy();

        // Running for six seconds goes past one five-second poll, so a poll still scheduled after
        // destroy would fire inside the wait.
        long end = System.currentTimeMillis() + 6000;
        Device.until(() -> System.currentTimeMillis() > end);
    }

    /** Only the publisher's https authentication page may register a subscription. */
    @Test
    public void pagesOffTheAuthenticationPageAreIgnored() {
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        WebView web = auth.findViewById(R.id.webview);

        // One url is on another host and one uses plain http with the right path. Each must leave
        // the activity open and save no receipt, even after the delayed finish would have run.
        for (String url : new String[]{"https://elsewhere.example/oomph-authentication.php",
                "http://www.publisher.example/oomph-authentication.php"}) {
            web.loadUrl(url);
            pageLoaded(auth, voucherPage("FORGED"));
            clockMoves(Duration.ofSeconds(4));

            assertFalse(url, auth.isFinishing());
            assertEquals(url, "", prefs().getString("sub_receipt", ""));
        }
    }
}
