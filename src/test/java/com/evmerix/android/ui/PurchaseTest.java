/*
 * Exercises the purchase dialog on a paid card and feeds billing results back into the library the
 * way the platform returns them, then checks which cards turn from Buy to Download. Each result is
 * built as the JSON and extras that onActivityResult reads. Availability dates and free flags are
 * changed through the catalogue listing before or between refreshes. Dates are turned into epoch
 * milliseconds at local midnight, so the purchase time and the expected expiry line up with what
 * the app stores.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.util.Common;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** Buying a paid issue, and the billing results that mark issues purchased. */
public class PurchaseTest extends KioskRun {

    private static final String DECEMBER = "December 2026";
    /** What Play's purchase screen answers to (BillingProcessor's request code). */
    private static final int PLAY_PURCHASE = 32459;

    private static void tapBuy(LibraryActivity library, String title) {
        // The main button reads Buy on a paid issue that has not been bought.
        card(library, title).findViewById(R.id.issue_button).performClick();
    }

    private static long day(String date) {
        // Parses a yyyy-MM-dd date to the start of that day in the JVM's default zone. Because
        // both the purchase and the expected expiry use it, the three-month gap is measured
        // between two local midnights.
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Plays Play's answer to a completed purchase through the library, as Android hands it back. */
    private static void playPurchased(LibraryActivity library, String productId, long purchaseTime, boolean subscription) {
        // The fields are those the billing library parses from the purchase data; autoRenewing is
        // added only for subscriptions.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", productId);
        purchase.addProperty("purchaseTime", purchaseTime);
        purchase.addProperty("purchaseToken", "token-" + productId);
        if (subscription) {
            purchase.addProperty("autoRenewing", true);
        }
        // A RESPONSE_CODE of 0 is the billing result for success.
        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "signature");
        // The purchase request code routes the result to the billing handling, just as when the
        // store's screen returns.
        library.onActivityResult(PLAY_PURCHASE, Activity.RESULT_OK, data);
    }

    @Test
    public void buyOpensPurchaseThenSingleIssueWhichWaitsForBilling() throws Exception {
        // This month's issue (December 2026 while the catalogue's today holds)
        listing("kiosk-2026-12", "available_from", System.currentTimeMillis());
        LibraryActivity library = library(3).get();
        assertEquals("Buy", button(library, DECEMBER));

        tapBuy(library, DECEMBER);
        // The dialog shows the title, the description and both choices.
        assertEquals(Arrays.asList(DECEMBER, "The year in pictures and a festive baking guide.",
                "Purchase or Subscribe", "Subscribe"), dialogTexts());

        // Choosing Purchase swaps in a product list that loads asynchronously, hence the wait for
        // rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPurchase).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listBuyDialog);
        Device.until(() -> rows.getChildCount() > 0);
        assertEquals("Single issue", text(rows.getChildAt(0), R.id.txtTitleItemBuyDialog));

        // Picking the single issue brings up the note that billing is still initialising; with no
        // purchase result the card stays at Buy.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(library.getString(R.string.billing_note_initialize), ShadowToast.getTextOfLatestToast());
        assertEquals("Buy", button(library, DECEMBER));
    }

    /** Only this and last month's issues offer a subscription: older ones, this year or before, are Purchase only. */
    @Test
    public void olderIssuesOfferPurchaseOnly() throws Exception {
        ActivityController<LibraryActivity> controller = library(3);
        LibraryActivity library = controller.get();
        ZonedDateTime now = ZonedDateTime.now();
        // Each date, thirteen and two months back, is written to the listing and refreshed, and
        // the Realm is polled until it holds that date, so the dialog reflects it. The date string
        // labels a failing assertion.
        for (ZonedDateTime from : Arrays.asList(now.minusMonths(13), now.minusMonths(2))) {
            long ms = from.toInstant().toEpochMilli();
            listing("kiosk-2026-12", "available_from", ms);
            controller.pause().resume();
            Device.until(() -> library.getRealm().where(Issue.class)
                    .equalTo("product_id", "kiosk-2026-12").findFirst().getAvailable_from() == ms);

            tapBuy(library, DECEMBER);
            assertEquals(from.toString(), "Purchase", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtPurchase));
        }
    }

    @Test
    public void subscriptionPurchaseUnlocksIssuesUntilItsExpiry() throws Exception {
        // Making the October issue paid means it shows Buy until a subscription covers it.
        listing("kiosk-2026-10", "is_free", false);
        LibraryActivity library = library(3).get();
        assertEquals("Buy", button(library, "October 2026"));

        // Three months from 20 August: October and November fall in, December after the end
        playPurchased(library, "com.evmerix.kiosk.subscriptions.3months", day("2026-08-20"), true);

        // The stored expiry is the purchase day plus three months at local midnight, read back
        // from the app's shared preferences.
        assertEquals(day("2026-11-20"), library.getSharedPreferences(Common.strSharedPref, Context.MODE_PRIVATE)
                .getLong("sub_exp_date", 0));
        // The unlock lands asynchronously, so it is polled; the newest card is checked only after
        // that, once the purchase has been applied.
        Device.until(() -> button(library, "October 2026").equals("Download"));
        assertEquals("Buy", button(library, DECEMBER));
    }

    @Test
    public void singleIssuePurchaseUnlocksThatIssue() {
        LibraryActivity library = library(3).get();

        // A single-issue purchase uses the issue's own product id as the billing product.
        playPurchased(library, "kiosk-2026-12", System.currentTimeMillis(), false);

        Device.until(() -> button(library, DECEMBER).equals("Download"));
    }
}
