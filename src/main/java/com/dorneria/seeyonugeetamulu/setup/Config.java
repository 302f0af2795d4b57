/*
 * Keeps app-wide settings as static fields: the song count, identifiers for a notification and a
 * job, broadcast name strings, a group size, and a lazily built alarm time. setAlarmStartTime must
 * run before alarmStartTime is read, since the field stays null until then.
 */
package com.dorneria.seeyonugeetamulu.setup;

import java.util.Calendar;

/**
 * All the constants specific to the local app
 * 
 */
public class Config {
    /**
     * Same value as Constants.LAST_SONG_INDEX.
     */
    public static int totalSongCount = 818;

    public static int SONG_OF_DAY_NOTIFICATION_ID = 328493838;
    public static int DOWNLOAD_JOB_SCHEDULER_ID = 2739;
    public static Calendar alarmStartTime;

    /**
     * Builds the time only on the first call: today's date at the moment of that call, with the
     * hour set to 6 and the minute and second to 0. Later calls leave it unchanged, so the date
     * does not move forward.
     */
    public static void setAlarmStartTime() {
        if (alarmStartTime == null) {
            alarmStartTime = Calendar.getInstance();
            alarmStartTime.set(Calendar.HOUR_OF_DAY, 6);
            alarmStartTime.set(Calendar.MINUTE, 0);
            alarmStartTime.set(Calendar.SECOND, 0);
        }
    }

    public static String broadcastSongChanged = "SONG_CHANGED";
    public static String broadcastSongDownloadSuccess = "SONG_DOWNLOAD_SUCCESS";
    public static String broadcastSongBackgroundDownloadSuccess = "SONG_BACKGROUND_DOWNLOAD_SUCCESS";
    public static String broadcastSongBackgroundDownloadError = "SONG_BACKGROUND_DOWNLOAD_ERROR";
    public static String broadcastSongBackgroundDownloadComplete = "SONG_BACKGROUND_DOWNLOAD_COMPLETE";
    public static String broadcastSongToBeDownloaded = "SONG_TO_BE_DOWNLOADED";

    public static int listenSongsGroupSize = 20;
}
