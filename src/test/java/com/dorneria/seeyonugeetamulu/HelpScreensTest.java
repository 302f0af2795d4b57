/*
 * Robolectric test that six screens open their help from the toolbar menu and that each help
 * screen shows the expected title and first line. The helper opens the help through the menu and
 * reads the intent that was started. It finds the target class by its name and builds that
 * activity with the same intent. So the test never names the help activity class itself.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.index.AlphaIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.ScriptureIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.TopicalIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.listen.ListenRxGroupListActivity;
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongTitleActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.media.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /** Opens the help from the screen's menu and checks the help screen's title and first line. */
    private void helpOf(AppCompatActivity screen, int toolbarId, int title, String firstLine) throws Exception {
        // Calls the menu handler with the toolbar's help item directly, so no click is simulated.
        // The search screen keeps its menu in R.id.toolbar, and the other screens in
        // toolbar_song_display.
        screen.onOptionsItemSelected(((Toolbar) screen.findViewById(toolbarId)).getMenu().findItem(R.id.help_info));
        // The shadow records intents instead of launching them. Each call pops the oldest one, so
        // this returns the intent the help item just started.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> helpClass =
                (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        // Reusing the started intent hands any extras it carries to the help screen.
        AppCompatActivity help = Robolectric.buildActivity(helpClass, intent).setup().get();
        // Every help screen is checked through the same toolbar id, whichever screen opened it.
        assertEquals(help.getString(title), ((Toolbar) help.findViewById(R.id.toolbar_song_display)).getTitle().toString());
        LinearLayout lines = help.findViewById(R.id.help_info_layout);
        // Requiring more than two children guarantees that index 1 exists. The expected first text
        // line sits after child 0.
        assertTrue(lines.getChildCount() > 2);
        assertEquals(firstLine, ((TextView) lines.getChildAt(1)).getText().toString());
    }

    @Test
    public void theSixHelpScreensOpenWithTheirText() throws Exception {
        Robolectric.setupActivity(Main2Activity.class);
        helpOf(Robolectric.setupActivity(AlphaIndexActivity.class), R.id.toolbar_song_display,
                R.string.title_alpha_index_help, "Alpha Index:");
        helpOf(Robolectric.setupActivity(TopicalIndexActivity.class), R.id.toolbar_song_display,
                R.string.title_topical_index_help, "Topical Index:");
        helpOf(Robolectric.setupActivity(ScriptureIndexActivity.class), R.id.toolbar_song_display,
                R.string.title_scripture_index_help, "Scripture Index:");
        helpOf(Robolectric.setupActivity(SearchSongTitleActivity.class), R.id.toolbar,
                R.string.title_search_help, "Search Help:");
        // The song screen is built with a songIndex extra of 5.
        helpOf(Robolectric.buildActivity(SongDisplayRxSwipeActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), SongDisplayRxSwipeActivity.class).putExtra("songIndex", 5)).setup().get(),
                R.id.toolbar_song_display, R.string.title_song_display_index_help, "Song Display:");
        // The host binds the listen screen to its music service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // Set up only after the music service binding above is registered.
        helpOf(Robolectric.setupActivity(ListenRxGroupListActivity.class), R.id.toolbar_song_display,
                R.string.title_listen_help, "Shuffle:");
    }
}
