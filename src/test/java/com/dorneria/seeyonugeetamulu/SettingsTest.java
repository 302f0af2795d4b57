/*
 * Exercises the preference screen under Robolectric and checks that each chosen value reaches the
 * screens that read it. The language value changes the topic index and the lyrics, day/night and
 * font size change the song screen's colours and text size, and shuffle changes the listen-group
 * headings. Both fields are built whenever a test instance is created, so every test starts with
 * the home and settings screens set up. Screens built after a preference changes show the new
 * value, so each check opens a fresh activity once the value is set.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.index.TopicalIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.setup.reorder.ListenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {

    /**
     * Field initialisers run in order, so the home screen is set up before the settings screen.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
    private final SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

    /**
     * Builds a new song screen for this old song number, passed as the "songIndex" extra. Being
     * new, it reads whatever preferences are set at the time of the call, and only its lyric
     * layout is returned.
     */
    private LinearLayout song(int oldNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongDisplayRxSwipeActivity.class).putExtra("songIndex", oldNumber);
        return Robolectric.buildActivity(SongDisplayRxSwipeActivity.class, intent).setup().get().findViewById(R.id.layoutSong);
    }

    @Test
    public void languageChangesTitlesAndLyrics() {
        ((ListPreference) settings.findPreference("Language")).setValue("Roman_Telugu");
        ExpandableListView topics = Robolectric.setupActivity(TopicalIndexActivity.class).findViewById(R.id.topicalIndexList);
        // After the change, the first child of the first topic group reads in Roman script.
        assertEquals("1 ani prabhuvaa geetamu", topics.getExpandableListAdapter().getChild(0, 0));
        assertEquals("Pallavi ani prabhuvaa geetamu", ((TextView) song(1).getChildAt(0)).getText().toString());
    }

    @Test
    public void dayNightAndFontSizeChangeTheSongDisplay() {
        // With no preference touched yet, the song background is black.
        assertEquals(Color.BLACK, ((ColorDrawable) song(1).getBackground()).getColor());
        ((CheckBoxPreference) settings.findPreference("DayNight")).setChecked(true);
        ((ListPreference) settings.findPreference("FontSize")).setValue("30");
        // A new screen is needed here, because the one from the check above was built before the
        // preferences changed.
        LinearLayout lines = song(1);
        assertEquals(Color.WHITE, ((ColorDrawable) lines.getBackground()).getColor());
        TextView line = (TextView) lines.getChildAt(0);
        assertEquals(Color.BLACK, line.getCurrentTextColor());
        // getTextSize is in pixels, and the font size "30" is applied in scaled pixels, so the
        // expected value is 30 times scaledDensity; a scaledDensity of 2 would give 60 px.
        assertEquals(30 * line.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01);
    }

    @Test
    public void shuffleChangesTheListenOrder() {
        // Before shuffling, the first heading is the range "1 ... 20" followed by its topic.
        assertTrue(ListenUtil.listenIndexListDataHeader.get(0).startsWith("1 ... 20 "));
        ((CheckBoxPreference) settings.findPreference("ShuffleListenSongs")).setChecked(true);
        // Setting up the home screen again rebuilds ListenUtil's headings with shuffle on, and
        // each one then is a bare range such as "1 ... 20" with no topic.
        Robolectric.setupActivity(Main2Activity.class);
        for (String heading : ListenUtil.listenIndexListDataHeader) {
            assertTrue(heading, heading.matches("\\d+ \\.\\.\\. \\d+"));
        }
    }
}
