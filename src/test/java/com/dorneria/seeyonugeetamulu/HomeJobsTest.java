/*
 * Robolectric tests of the jobs the home screen starts: each drawer item, the share item, two
 * toolbar menu items and the song-of-day button. Each handler is called directly, and the started
 * intent is read back through the shadow. Targets are compared by class name, because an intent's
 * component holds only the name.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.dialog.PopupActivity;
import com.dorneria.seeyonugeetamulu.activity.index.AlphaIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.ScriptureIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.TopicalIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.listen.ListenRxGroupListActivity;
import com.dorneria.seeyonugeetamulu.activity.other.BookmarkActivity;
import com.dorneria.seeyonugeetamulu.activity.other.FeedbackActivity;
import com.dorneria.seeyonugeetamulu.activity.other.HistoryActivity;
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongLyricsActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh home screen.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

    /**
     * Pops the oldest intent the home screen has started. The checks therefore rely on each action
     * starting exactly one intent, in order.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndShareSendsTheAppText() {
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Each row pairs a drawer menu id with the activity class it must start.
        Object[][] items = {
                {R.id.nav_topical_index, TopicalIndexActivity.class}, {R.id.nav_alpha_index, AlphaIndexActivity.class},
                {R.id.nav_scripture_index, ScriptureIndexActivity.class}, {R.id.nav_search, SearchSongLyricsActivity.class},
                {R.id.nav_listen, ListenRxGroupListActivity.class}, {R.id.nav_history, HistoryActivity.class},
                {R.id.nav_bookmarks, BookmarkActivity.class}, {R.id.nav_settings, SettingsActivity.class},
                {R.id.nav_feedback, FeedbackActivity.class}};
        for (Object[] item : items) {
            home.onNavigationItemSelected(drawer.findItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), next().getComponent().getClassName());
        }
        // Share starts a chooser, so the real ACTION_SEND intent is nested inside it under
        // EXTRA_INTENT.
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_share));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text ends with a store link whose id parameter is the package name, as ShareUtil
        // builds it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dorneria.seeyonugeetamulu"));
    }

    @Test
    public void toolbarMenuOpensSettingsAndAppInfo() {
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_main)).getMenu();
        home.onOptionsItemSelected(menu.findItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        // App info opens PopupActivity rather than a dialog.
        home.onOptionsItemSelected(menu.findItem(R.id.app_info));
        assertEquals(PopupActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tappingTheSongOfDayOpensThatSong() {
        Button title = home.findViewById(R.id.songOfDayTitle);
        // A real click, so the button's own listener chooses the song.
        title.performClick();
        Intent song = next();
        assertEquals(SongDisplayRxSwipeActivity.class.getName(), song.getComponent().getClassName());
        // The title starts with the new song number and a space. For example, "325 ..." gives 325.
        int newNumber = Integer.parseInt(title.getText().toString().split(" ")[0]);
        // The intent carries the old number, so the new number is mapped back through getOldIndex
        // before comparing.
        assertEquals(new com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil().getOldIndex(newNumber),
                song.getIntExtra("songIndex", 0));
    }
}
