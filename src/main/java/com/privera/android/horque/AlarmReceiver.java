/*
 * Turns a scheduled alarm broadcast into a visible notification. onReceive reads the message,
 * notification id and optional screen link from the broadcast extras. It builds a notification
 * with the default sound and a short vibration, and its tap action opens HorqueActivity above its
 * declared parent stack, carrying the screen link along when there is one. Posting under the
 * received id means a later alarm with the same id replaces the earlier notification.
 */
package com.privera.android.horque;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.jallatro.free.rawsniper.qihu.R;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();

        // HorqueActivity.PostNotification always puts "message" and "id" but puts "ScreenLink"
        // only when it is non-empty, so screenLink may be null here.
        String message = bundle.getString("message");
        int notifyID = bundle.getInt("id");
        String screenLink = bundle.getString("ScreenLink");

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap network_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification)
                .setLargeIcon(network_icon)
                .setSound(soundUri)
                .setVibrate(new long[] { 0, 500 })
                .setContentTitle(context.getString(R.string.push_content_title))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        Intent notifyIntent = new Intent(context, HorqueActivity.class);

        // A null or empty link adds no extra, so HorqueActivity.onCreate leaves its stored screen
        // link as it was.
        if (screenLink != null && screenLink.isEmpty() == false)
        {
            Bundle data = new Bundle();

            data.putString("ScreenLink", screenLink);
            notifyIntent.putExtras(data);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HorqueActivity.class);

        stackBuilder.addNextIntent(notifyIntent);

        // The pending intent uses request code 0 with FLAG_UPDATE_CURRENT. The platform matches
        // pending intents without looking at extras, so all these notifications share one pending
        // intent, and each new one replaces its ScreenLink extra.
        PendingIntent resultIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultIntent);

        NotificationManager notficationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notficationManager.notify(notifyID, builder.build());
    }
}
