/*
 * Checks that a push message delivered to GcmListener posts exactly one notification. Its title
 * names the sender, its text is the message's "default" field, and tapping it opens
 * LibraryActivity.
 */
package com.evmerix.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evmerix.android.KioskRun;
import com.evmerix.android.ui.LibraryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GcmListenerTest extends KioskRun {

    @Test
    public void messageShowsNotificationThatOpensTheLibrary() {
        // The action is the GCM receive intent; "from" carries the sender id and "default" carries
        // the body the notification shows.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123456789012")
                .putExtra("default", "The December issue is out");
        // create followed by startCommand runs the service as the system would for one delivered
        // message, with start id 1.
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("GCM Message from : 123456789012", shadowOf(n).getContentTitle().toString());
        assertEquals("The December issue is out", shadowOf(n).getContentText().toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, so its
        // component shows where a tap leads.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LibraryActivity.class.getName(), tap.getComponent().getClassName());
    }
}
