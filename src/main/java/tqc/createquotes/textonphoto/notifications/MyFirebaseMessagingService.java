/*
 * Turns incoming Firebase Cloud Messaging notification payloads into a local system notification
 * that opens MainActivity when tapped. onMessageReceived reads the title and body, builds a
 * one-shot PendingIntent, and creates the notification channel on Android 8.0 and later. It then
 * posts the notification through NotificationManager. onNewToken only logs the new registration
 * token.
 */
package tqc.createquotes.textonphoto.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tqc.createquotes.textonphoto.MainActivity;
import tqc.createquotes.textonphoto.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload, such as data-only ones, are ignored.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the PendingIntent fire once; CLEAR_TOP brings an existing
            // MainActivity forward and closes activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must match the one given to the builder below; recreating a channel with
                // an existing id keeps the importance the user already has.
                String mChannelId = "my_channel_id_01";
                CharSequence channelName = "My Notifications";
                String channelDescription = "Channel description";
                int channelImportance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(mChannelId, channelName, channelImportance);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_id_01");
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);

            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            if (mNotificationManager != null) {
                // The fixed id 1 means each new message replaces the notification shown before it.
                mNotificationManager.notify(1, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("NEW_TOKEN", token);
    }
}
