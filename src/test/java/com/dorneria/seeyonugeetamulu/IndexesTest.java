/*
 * Robolectric tests of the topical, alphabetical and scripture indexes in each language setting.
 * The helper checks the group count and drives the expand-all and collapse-all menu items. It then
 * opens one group, checks a child's text and taps it. It returns the songIndex of the started song
 * intent. The indexes show new song numbers while intents carry old ones, so expected values pass
 * through old().
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.index.AlphaIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.ScriptureIndexActivity;
import com.dorneria.seeyonugeetamulu.activity.index.TopicalIndexActivity;
import com.dorneria.seeyonugeetamulu.adapter.ExpandableListAdapter;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.util.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IndexesTest {

    /**
     * Set up before each test's screens, once per test method.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

    private <T extends AppCompatActivity> T open(Class<T> screen, String language) {
        // Written before the screen is set up, so the screen built next reads this language.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Language", language).commit();
        return Robolectric.setupActivity(screen);
    }

    /** Expands all, collapses all, then taps the given song and returns the song number opened. */
    private int expandCollapseAndOpen(AppCompatActivity screen, int listId, int expand, int collapse,
                                      int groups, int group, int child, String childText) {
        // Groups, children and clicks all go through this list.
        ExpandableListView list = screen.findViewById(listId);
        assertEquals(groups, list.getExpandableListAdapter().getGroupCount());
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar_song_display)).getMenu();
        // Menu items are passed to the handler directly, with no click.
        screen.onOptionsItemSelected(menu.findItem(expand));
        for (int i = 0; i < groups; i++) assertTrue(list.isGroupExpanded(i));
        screen.onOptionsItemSelected(menu.findItem(collapse));
        for (int i = 0; i < groups; i++) assertFalse(list.isGroupExpanded(i));
        // Only this group is open now, so its children have flat positions.
        list.expandGroup(group);
        // getChild returns the row's text.
        assertEquals(childText, list.getExpandableListAdapter().getChild(group, child));
        // Turns the packed (group, child) into a row index in the visible list. With only group 9
        // open, child 0 sits at 9 + 1 + 0 = 10.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A null view is enough here. The id argument receives the child index.
        list.performItemClick(null, flat, child);
        Intent song = shadowOf(screen).getNextStartedActivity();
        // Returns 0 if the intent has no songIndex.
        return song.getIntExtra("songIndex", 0);
    }

    /**
     * Maps a new number, as shown in the indexes, to the old number the song screen is opened
     * with.
     */
    private int old(int newNumber) {
        return new BiDirectionalMapUtil().getOldIndex(newNumber);
    }

    @Test
    public void topicalIndexInEachLanguage() {
        int topic9 = 325; // the first song of topic J
        // 25 topic groups. Group 9, child 0 shows the new number, then the title.
        assertEquals(old(topic9), expandCollapseAndOpen(open(TopicalIndexActivity.class, "Telugu"), R.id.topicalIndexList,
                R.id.expand_topical, R.id.collapse_topical, 25, 9, 0, "325 మతో యేసు గీతము"));
        assertEquals(old(topic9), expandCollapseAndOpen(open(TopicalIndexActivity.class, "Roman_Telugu"), R.id.topicalIndexList,
                R.id.expand_topical, R.id.collapse_topical, 25, 9, 0, "325 matO yaesu geetamu"));
        // With both languages, one row holds the two forms joined by a newline.
        assertEquals(old(topic9), expandCollapseAndOpen(open(TopicalIndexActivity.class, "Telugu_And_Roman_Telugu"), R.id.topicalIndexList,
                R.id.expand_topical, R.id.collapse_topical, 25, 9, 0, "325 మతో యేసు గీతము\n325 matO yaesu geetamu"));
    }

    @Test
    public void refreshShowsABookmarkedSongWithAudioStarred() {
        TopicalIndexActivity topical = open(TopicalIndexActivity.class, "Telugu");
        // Bookmarked before the refresh, so the rebuilt list must show it.
        Store.bookmarkSong(old(200));
        Menu menu = ((Toolbar) topical.findViewById(R.id.toolbar_song_display)).getMenu();
        // true means the refresh item was handled.
        assertTrue(topical.onOptionsItemSelected(menu.findItem(R.id.refresh)));
        ExpandableListView list = topical.findViewById(R.id.topicalIndexList);
        // Group 2, child 0 is song 200. The row's layout has the TextView as its first child.
        TextView song200 = (TextView) ((android.view.ViewGroup) list.getExpandableListAdapter()
                .getChildView(2, 0, false, null, list)).getChildAt(0);
        // A trailing " *" marks the bookmark, and the colour is INDEX_TEXT_COLOR_MP3.
        assertTrue(song200.getText().toString().endsWith(" *"));
        assertEquals(Constants.INDEX_TEXT_COLOR_MP3, song200.getCurrentTextColor());

        // A title of one word after the number
        ExpandableListAdapter oneWord = new ExpandableListAdapter(topical, List.of("A"),
                new HashMap<>(Map.of("A", List.of("20 Yesu"))));
        // A row built for an adapter made on the spot, with one group holding one child.
        TextView row = (TextView) ((android.view.ViewGroup) oneWord.getChildView(0, 0, false, null, list)).getChildAt(0);
        // "20 Yesu" comes out unchanged, with no star, because it is not bookmarked.
        assertEquals("20 Yesu", row.getText().toString());
    }

    @Test
    public void alphabeticalIndexInTeluguAndRoman() {
        AlphaIndexActivity telugu = open(AlphaIndexActivity.class, "Telugu");
        // The Telugu index has 32 groups, and its entries put the title first and the number last.
        assertEquals(old(589), expandCollapseAndOpen(telugu, R.id.alphaIndexList, R.id.expand, R.id.collapse,
                32, 10, 0, "కడు కృప గీతము 589"));
        ExpandableListView list = telugu.findViewById(R.id.alphaIndexList);
        // The last group, index 31, holds titles written in Latin letters.
        assertEquals("A - Z", list.getExpandableListAdapter().getGroup(31));
        assertEquals("Song of Glory 7", list.getExpandableListAdapter().getChild(31, 0));
        // The Roman index has 15 groups.
        assertEquals(old(235), expandCollapseAndOpen(open(AlphaIndexActivity.class, "Roman_Telugu"), R.id.alphaIndexList,
                R.id.expand, R.id.collapse, 15, 7, 0, "maDu daevaa geetamu 235"));
    }

    @Test
    public void scriptureIndexInEachLanguage() {
        // This screen uses the alphaIndexList id and the expand and collapse ids. Its 5 groups
        // hold rows of the form "chapter:verse --> number, two spaces, title".
        assertEquals(old(55), expandCollapseAndOpen(open(ScriptureIndexActivity.class, "Telugu"), R.id.alphaIndexList,
                R.id.expand, R.id.collapse, 5, 1, 1, "2:5 --> 55  మవి ప్రభువా గీతము"));
        assertEquals(old(55), expandCollapseAndOpen(open(ScriptureIndexActivity.class, "Roman_Telugu"), R.id.alphaIndexList,
                R.id.expand, R.id.collapse, 5, 1, 1, "2:5 --> 55  mavi prabhuvaa geetamu"));
        // With both languages the two forms are joined by a newline, each with its own reference
        // and number.
        assertEquals(old(55), expandCollapseAndOpen(open(ScriptureIndexActivity.class, "Telugu_And_Roman_Telugu"), R.id.alphaIndexList,
                R.id.expand, R.id.collapse, 5, 1, 1, "2:5 --> 55  మవి ప్రభువా గీతము\n2:5 --> 55  mavi prabhuvaa geetamu"));
    }
}
