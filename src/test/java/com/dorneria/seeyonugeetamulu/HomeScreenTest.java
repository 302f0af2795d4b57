/*
 * Robolectric check of what the home screen shows on start and the alarm it schedules. The
 * song-of-day title is checked against the asset list of titles in new order. Its verse is looked
 * up in that song's own asset file after mapping the number back to the old numbering. The test
 * also checks the date, time and button labels, and the daily alarm.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsTodaysSongOfDayDateButtonsAndSetsTheDailyAlarm() throws Exception {
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

        String title = ((Button) home.findViewById(R.id.songOfDayTitle)).getText().toString();
        String verse = ((Button) home.findViewById(R.id.songOfDayVerse)).getText().toString();
        // The number is the text before the first space.
        int newNumber = Integer.parseInt(title.substring(0, title.indexOf(' ')));
        // One title per line in new numbering, so song n is on line n - 1. For example, song 325
        // is at index 324.
        List<String> titles = IOUtils.readLines(home.getAssets().open("reorder/newFullIndexListWithTitle.txt"), "UTF-8");
        assertEquals(titles.get(newNumber - 1), title);
        int oldNumber = new BiDirectionalMapUtil().getOldIndex(newNumber);
        // Folder is two digits, the value from getSongIndexOfIndex plus one, and the file is the
        // three-digit old number. For example, a value of 0 and old number 7 give
        // "song/01/007.txt".
        String songFile = String.format("song/%02d/%03d.txt", com.dorneria.seeyonugeetamulu.util.SongReader.getSongIndexOfIndex(oldNumber) + 1, oldNumber);
        // The verse button's text must appear in the song file as a whole line prefixed with "v:".
        assertTrue(IOUtils.readLines(home.getAssets().open(songFile), "UTF-8").contains("v:" + verse));

        // Today's date in the default locale's long format.
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()),
                ((TextView) home.findViewById(R.id.date)).getText().toString());
        assertFalse(((TextView) home.findViewById(R.id.time)).getText().toString().isEmpty());
        // endsWith allows a prefix before the label text.
        assertTrue(((Button) home.findViewById(R.id.buttonSongOfDay)).getText().toString().endsWith("Song Of Day History"));
        assertTrue(((Button) home.findViewById(R.id.buttonTopicalIndex)).getText().toString().endsWith("Topical Index"));
        assertTrue(((Button) home.findViewById(R.id.buttonListen)).getText().toString().endsWith("Listen Songs"));

        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // The shadow records alarms instead of firing them, so the scheduled one can be inspected.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger time is read back in the local time zone: 06:00, repeating once a day.
        assertEquals(6, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
