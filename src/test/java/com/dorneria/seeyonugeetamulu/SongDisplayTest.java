/*
 * Checks the song screen under Robolectric. It covers lyric lines with their labels and a verse
 * button in Telugu or Roman script, swipes that open the next or previous song and wrap at both
 * ends, the bookmark star, the shared text, the verse and Hindi-title buttons that start other
 * apps or ask for an install, the Bible reference parser and the history record. Helpers build a
 * fresh screen from an old song number, read a line of the lyric layout by position, and find a
 * toolbar menu item. Some tests change shared state that later screens read: preferences,
 * bookmarks and the Hindi index map.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.model.BibleReference;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.util.BibleReadUtil;
import com.dorneria.seeyonugeetamulu.util.Store;
import com.dorneria.seeyonugeetamulu.util.index.IndexReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongDisplayTest {

    /**
     * The home screen is set up for each test instance before any song screen is opened.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

    /**
     * The "songIndex" extra carries the old song number, and the activity is returned after its
     * full setup.
     */
    private SongDisplayRxSwipeActivity open(int oldNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongDisplayRxSwipeActivity.class)
                .putExtra("songIndex", oldNumber);
        return Robolectric.buildActivity(SongDisplayRxSwipeActivity.class, intent).setup().get();
    }

    /**
     * Reads the child at this position of the lyric layout as text. Positions 2 and 5 of song 6
     * are the empty separator lines and are not read.
     */
    private String line(SongDisplayRxSwipeActivity song, int index) {
        return ((TextView) ((LinearLayout) song.findViewById(R.id.layoutSong)).getChildAt(index)).getText().toString();
    }

    /**
     * Looks the item up in the toolbar's menu; Menu.findItem gives null if the id is not there.
     */
    private MenuItem item(SongDisplayRxSwipeActivity song, int id) {
        Menu menu = ((Toolbar) song.findViewById(R.id.toolbar_song_display)).getMenu();
        return menu.findItem(id);
    }

    @Test
    public void lyricsShowTheirLabelsAndVerseInTheChosenLanguage() {
        // With the default language, labels and lines are in Telugu script.
        SongDisplayRxSwipeActivity song = open(6);
        assertEquals("పల్లవి: చని ప్రభువా గీతము", line(song, 0));
        assertEquals("అనుపల్లవి: అనుపల్లవి వరుస", line(song, 1));
        assertEquals("1. మొదటి చరణము", line(song, 3));
        assertEquals("    రెండవ వరుస", line(song, 4));
        // The seventh child is a Button, not plain text: the reference shows the Telugu book name
        // followed by the English reference.
        Button verse = (Button) ((LinearLayout) song.findViewById(R.id.layoutSong)).getChildAt(6);
        assertEquals("యోహాను సువార్త John 3:16", verse.getText().toString());

        // commit writes synchronously, so the screen opened next already reads Roman_Telugu.
        PreferenceManager.getDefaultSharedPreferences(song).edit().putString("Language", "Roman_Telugu").commit();
        SongDisplayRxSwipeActivity roman = open(6);
        assertEquals("Pallavi chani prabhuvaa geetamu", line(roman, 0));
        // In Roman script the verse button drops the English book name and keeps only chapter and
        // verse.
        assertEquals("yOhaanu suvaarta 3:16", ((Button) ((LinearLayout) roman.findViewById(R.id.layoutSong)).getChildAt(6)).getText().toString());
        assertEquals("6 (6)", ((Toolbar) roman.findViewById(R.id.toolbar_song_display)).getTitle().toString());
    }

    /**
     * Sends down, move and up events 0, 10 and 20 ms apart, all at y = 300, with the move halfway
     * between fromX and toX. Going from 300 to 20 is a leftward swipe and opens the next song; 20
     * to 300 opens the previous one. Returns the intent the swipe started, or null if none.
     */
    private Intent swipe(SongDisplayRxSwipeActivity song, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        song.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        song.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        song.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 300, 0));
        // getNextStartedActivity removes the intent it returns, so each swipe reads only the
        // activity it started itself.
        return shadowOf(song).getNextStartedActivity();
    }

    @Test
    public void swipesOpenTheNextAndPreviousSongsWrappingAtTheEnds() {
        // Converts new (shown) song numbers to the old numbers that "songIndex" carries. From new
        // number 818, a leftward swipe wraps round to old number 1.
        BiDirectionalMapUtil map = new BiDirectionalMapUtil();
        SongDisplayRxSwipeActivity last = open(map.getOldIndex(818));
        assertEquals(1, swipe(last, 300, 20).getIntExtra("songIndex", 0));
        assertEquals(map.getOldIndex(817), swipe(last, 20, 300).getIntExtra("songIndex", 0));
        SongDisplayRxSwipeActivity first = open(1);
        // From old number 1, a rightward swipe wraps to the last song, and a leftward one opens
        // old number 2.
        assertEquals(map.getOldIndex(818), swipe(first, 20, 300).getIntExtra("songIndex", 0));
        assertEquals(2, swipe(first, 300, 20).getIntExtra("songIndex", 0));
    }

    @Test
    public void starTogglesTheBookmarkAndItsIcon() {
        // Clearing the bookmarks first makes the star start unselected, whatever earlier tests
        // stored.
        Store.clearBookmarks();
        SongDisplayRxSwipeActivity song = open(171);
        MenuItem star = item(song, R.id.bookmark);
        // The shadow tells which drawable resource the icon was created from.
        assertEquals(R.drawable.ic_action_menu_bookmark_not_selected, shadowOf(star.getIcon()).getCreatedFromResId());
        // Each selection flips the stored bookmark and swaps the icon, so the second selection
        // restores both.
        song.onOptionsItemSelected(star);
        assertTrue(Store.isBookmarked(171));
        assertEquals(R.drawable.ic_action_menu_bookmark_selected, shadowOf(star.getIcon()).getCreatedFromResId());
        song.onOptionsItemSelected(star);
        assertFalse(Store.isBookmarked(171));
        assertEquals(R.drawable.ic_action_menu_bookmark_not_selected, shadowOf(star.getIcon()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheSongText() {
        SongDisplayRxSwipeActivity song = open(6);
        song.onOptionsItemSelected(item(song, R.id.shareSong));
        // Sharing starts a chooser, and the send intent is carried inside it under EXTRA_INTENT.
        Intent send = shadowOf(song).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The displayed lines are joined with newlines, and the two empty separator lines give the
        // blank lines between the parts.
        assertEquals("పల్లవి: చని ప్రభువా గీతము\nఅనుపల్లవి: అనుపల్లవి వరుస\n\n1. మొదటి చరణము\n    రెండవ వరుస\n\nయోహాను సువార్త John 3:16",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void verseLineStartsTheBibleAppOrAsksToInstallIt() {
        SongDisplayRxSwipeActivity song = open(6);
        Button verse = (Button) ((LinearLayout) song.findViewById(R.id.layoutSong)).getChildAt(6);
        // The click starts an explicit intent to the Bible app's package carrying book 43, chapter
        // 3 under KEY_WELCOME_MSG and verse 16 under KEY_CHAPTER_VERSE.
        verse.performClick();
        Intent bible = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dorneria.telugubible", bible.getComponent().getPackageName());
        assertEquals(43, bible.getIntExtra("KEY_BOOK_NUMBER", 0));
        assertEquals(3, bible.getIntExtra("KEY_WELCOME_MSG", 0));
        assertEquals(16, bible.getIntExtra("KEY_CHAPTER_VERSE", 0));

        // With checkActivities(true), starting an activity that nothing resolves throws, as when
        // the Bible app is absent. The screen then shows a dialog fragment tagged "Download
        // Request".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        verse.performClick();
        // The dialog fragment is added by a posted transaction, so the main looper must run before
        // the lookup.
        ShadowLooper.idleMainLooper();
        assertNotNull(song.getFragmentManager().findFragmentByTag("Download Request"));
    }

    @Test
    public void verseReferencesAreReadPastAColonBeforeTheBookAndWithNoWordsBeforeIt() {
        // Three forms are parsed: a Telugu book name and a colon before "Romans 8:28", the word
        // "see" after a colon before the book, and a bare "John 3:16".
        assertReference(45, 8, 28, "రోమీయులకు పత్రిక: Romans 8:28");
        assertReference(43, 3, 16, "Verse: see John 3:16");
        assertReference(43, 3, 16, "John 3:16");
    }

    /**
     * Parses the text with processBookChapterVerse and compares book, chapter and verse one by
     * one.
     */
    private void assertReference(int book, int chapter, int verse, String text) {
        BibleReference reference = BibleReadUtil.processBookChapterVerse(text);
        assertEquals(book, reference.getBook());
        assertEquals(chapter, reference.getChapter());
        assertEquals(verse, reference.getVerse());
    }

    @Test
    public void hindiTitleStartsTheHindiAppOrAsksToInstallIt() {
        SongDisplayRxSwipeActivity song = open(3);
        // For song 3, the first child is a Button with the Hindi title. Its leading number, 21, is
        // the song number passed on in the click below.
        Button hindi = (Button) ((LinearLayout) song.findViewById(R.id.layoutSong)).getChildAt(0);
        assertEquals("21 स्तुति गीत 21", hindi.getText().toString());
        hindi.performClick();
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dorneria.siyyonkegeet", app.getComponent().getPackageName());
        assertEquals(21, app.getIntExtra("songIndex", 0));

        // This follows the same missing-app path as the verse button: the start throws, and the
        // "Download Request" dialog is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hindi.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(song.getFragmentManager().findFragmentByTag("Download Request"));

        // A header that does not begin with its number opens nothing
        IndexReader.getSongIndexMapHindi().put(4, "स्तुति गीत 27");
        // The injected Hindi entry is removed in finally, so later tests see the map as it was.
        try {
            ((LinearLayout) open(4).findViewById(R.id.layoutSong)).getChildAt(0).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            IndexReader.getSongIndexMapHindi().remove(4);
        }
    }

    @Test
    public void theVisitIsRecordedInHistory() {
        // Opening the screen appends the visit to history as its newest entry, which starts with
        // "171,".
        open(171);
        List<String> history = Store.getHistorySongList();
        assertTrue(history.get(history.size() - 1).startsWith("171,"));
    }
}
