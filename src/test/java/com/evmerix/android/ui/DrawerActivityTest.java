/*
 * Drives the library's navigation drawer. The help and feedback entries start WebViewActivity with
 * url and title from config, the back entry navigates up to StartActivity, and the home button
 * opens and closes the drawer. A shadow of the system's ActivityClient catches up navigation, and
 * drawer animations are moved along by drawing frames while the main looper advances.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

public class DrawerActivityTest extends KioskRun {

    @Test
    public void helpAndFeedbackOpenTheirPagesFromConfig() {
        LibraryActivity library = library(3).get();
        NavigationView nav = library.findViewById(R.id.nav_view);

        // performIdentifierAction runs the item's selection as a tap would; the next started
        // intent is then the one the activity sent.
        nav.getMenu().performIdentifierAction(R.id.drawer_help, 0);
        Intent help = shadowOf(library).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://www.publisher.example/help", help.getStringExtra("url"));
        assertEquals("Help", help.getStringExtra("title"));

        nav.getMenu().performIdentifierAction(R.id.drawer_feedback, 0);
        Intent feedback = shadowOf(library).getNextStartedActivity();
        assertEquals("https://www.publisher.example/feedback", feedback.getStringExtra("url"));
        assertEquals("Feedback", feedback.getStringExtra("title"));
    }

    /** The system's side of navigating up, which Robolectric leaves out: it notes where to. */
    @Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
    public static class UpRecorder {
        /**
         * Static so the test can read it after the framework calls the shadow; the test clears it
         * before use.
         */
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType, int resultCode, Intent resultData) {
            up = destIntent;
            // Returning false reports to the caller that no navigation took place; only the
            // destination intent is kept.
            return false;
        }
    }

    @Test
    @Config(shadows = UpRecorder.class)
    public void backNavigatesUpToStart() {
        LibraryActivity library = library(3).get();
        NavigationView nav = library.findViewById(R.id.nav_view);

        // Cleared so a value left by an earlier test cannot satisfy the assertion.
        UpRecorder.up = null;
        nav.getMenu().performIdentifierAction(R.id.drawer_back, 0);
        assertEquals(StartActivity.class.getName(), UpRecorder.up.getComponent().getClassName());
    }

    /** Draws frames as the screen would, which moves the drawer's slide along. */
    private static void frames(View view) {
        View root = view.getRootView();
        // The canvas matches the root's size so the whole tree draws; the root must already be
        // laid out, since a zero width makes createBitmap throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms advance the clock by 960 ms, and each draw lets the drawer's slide
        // move on and redraw.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    @Test
    public void homeButtonOpensAndClosesTheDrawer() {
        LibraryActivity library = library(3).get();
        // The DrawerLayout is the first child of the content frame, the root of the activity's own
        // layout.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) library.findViewById(android.R.id.content)).getChildAt(0);

        library.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        frames(drawer);
        // isDrawerOpen holds once the slide has finished opening; after the second tap,
        // isDrawerVisible being false shows the drawer has slid fully away, not just started
        // closing.
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        library.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        frames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }
}
