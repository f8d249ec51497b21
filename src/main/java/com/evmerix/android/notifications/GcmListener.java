package com.evmerix.android.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evmerix.android.R;
import com.evmerix.android.ui.LibraryActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The text is read only from the "default" key. If that key is absent, the message is null
        // and shows as such.
        String message = data.getString("default");

        // The sender id is used as the app id in the notification title.
        sendNotification(from, message);
    }


    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String appId, String message) {
        // This intent will launch the library main activity
        Intent intent = new Intent(this, LibraryActivity.class);
        // An existing LibraryActivity is brought forward with the activities above it cleared,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        /*
         * The pending intent will launch the given intent and can only be
         * used once
         */
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Log.i("OOMPH!", "Notification message : " + message);
        Log.i("OOMPH!", "App Id : " + appId);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel dismisses the notification once it is tapped. The default notification sound
        // plays when it is shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_oomph)
                .setContentTitle("GCM Message from : " + appId)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Every message produces a notification; nothing is filtered on sender or content.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        /*
         * As the notification is always using the same ID, a given notification
         * will always replace a previous one.
         */
        notificationManager.notify(0, notificationBuilder.build());
    }
}
