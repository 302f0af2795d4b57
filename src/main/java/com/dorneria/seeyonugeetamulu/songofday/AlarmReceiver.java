/*
 * Posts a daily "Song of the Day" notification when the alarm broadcast arrives. Today's day of
 * year picks a song index, which is used to load that song's title and verses from the app assets.
 * The verses go into an expanded inbox-style view. Tapping the notification opens the song display
 * screen with the index passed as an extra.
 */
package com.dorneria.seeyonugeetamulu.songofday;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.setup.Config;
import com.dorneria.seeyonugeetamulu.util.GeneralUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        LocalDate todayDateLocalDate = LocalDate.now();
        // getDayOfYear runs from 1 to 365, or to 366 in a leap year, so index runs from 0 to 365.
        // For example, 1 January gives day 1 and index 0.
        int noOfDays = todayDateLocalDate.getDayOfYear();

        // day of year is 1-based, the song table is 0-based
        int index = noOfDays - 1;

        SongOfDayUtil songOfDayUtil = new SongOfDayUtil();
        // The day-based index is mapped through SongOfDayUtil to the song number. Both the title
        // lookup and the activity extra use this number rather than the day index.
        int songIndex = songOfDayUtil.getSongOfDay(index);

        SongOfDayHelper songOfDayHelper = new SongOfDayHelper();
        String songTitle = songOfDayHelper.findSongTitle(context.getAssets(), songIndex);

        Intent notificationIntent = new Intent(context, SongDisplayRxSwipeActivity.class);
        notificationIntent.putExtra("songIndex", songIndex);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this
        // activity. The new one then carries today's songIndex extra instead of an earlier day's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String channelName = context.getString(R.string.channel_name_songOfDay);

        String description = context.getString(R.string.channel_description_songOfDay);
        // Notification channels exist only from Android O, and the builder below posts to the same
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("ZionSongsTeluguSongOfDayChannel", channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);

            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        // build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ZionSongsTeluguSongOfDayChannel")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Song of the Day")
                .setContentText(songTitle)
                .setChannelId("ZionSongsTeluguSongOfDayChannel")
                .setAutoCancel(true)
                .setWhen(when)
                .setColor(Color.GREEN)
                .setContentIntent(contentIntent);

        String songVerses = new SongOfDayHelper().findSongVerse(context.getAssets(), songIndex);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(songTitle);

        GeneralUtil generalUtil = new GeneralUtil();

        // The verse text is split by GeneralUtil with a size of 45. Each returned piece becomes
        // one line of the expanded view.
        List<String> splitLines = generalUtil.splitStringBySize(songVerses, 45);
        for (int i=0; i<splitLines.size(); i++) {
            inboxStyle.addLine(splitLines.get(i));
        }

        builder.setStyle(inboxStyle);

        Notification songOfDayNotification = builder.build();

        songOfDayNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (manager != null) {
            // Cancelling first removes any earlier song notification under the same id before
            // today's is posted.
            manager.cancel(Config.SONG_OF_DAY_NOTIFICATION_ID);
            manager.notify(Config.SONG_OF_DAY_NOTIFICATION_ID, songOfDayNotification);
        }

        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

    }

}
