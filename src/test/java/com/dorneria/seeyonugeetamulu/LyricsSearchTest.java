/*
 * Robolectric tests of lyric search: a match list with highlighted lines, tapping a result, and
 * that a search reads only the chosen language's text. Also the messages for blank input and for
 * no match. searchFor types the text and presses search. It then polls, letting the main looper
 * run, until a result message shows or the toolbar title reports what was found.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongLyricsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LyricsSearchTest {

    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
    /**
     * Not final, so a test can swap in a new screen after changing the language.
     */
    private SearchSongLyricsActivity search = Robolectric.setupActivity(SearchSongLyricsActivity.class);

    /**
     * Polls up to 200 times, 20 ms apart, about 4 seconds in all. Each pass idles the main looper
     * so work posted to it is applied.
     */
    private void searchFor(String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_lyrics_text)).setText(text);
        search.findViewById(R.id.buttonSearch).performClick();
        TextView message = search.findViewById(R.id.search_results_message);
        for (int i = 0; i < 200 && message.getVisibility() != View.VISIBLE
                && !((Toolbar) search.findViewById(R.id.toolbar)).getTitle().toString().startsWith("Found"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private String message() {
        return ((TextView) search.findViewById(R.id.search_results_message)).getText().toString();
    }

    @Test
    public void matchingSongsShowTheirHighlightedLinesAndATapOpensTheSong() throws Exception {
        searchFor("చని ప్రభువా");
        // The toolbar title carries the count of songs found.
        assertEquals("Found 1 Songs", ((Toolbar) search.findViewById(R.id.toolbar)).getTitle().toString());
        LinearLayout results = search.findViewById(R.id.search_results_list);
        // One child for the song's title row and one for its matching line.
        assertEquals(2, results.getChildCount());
        assertEquals("6 చని ప్రభువా గీతము", ((TextView) results.getChildAt(0)).getText().toString());
        Spanned line = (Spanned) ((TextView) results.getChildAt(1)).getText();
        assertEquals("చని ప్రభువా గీతము", line.toString());
        // Exactly one highlight, from 0 to the length of the searched text in UTF-16 chars.
        BackgroundColorSpan[] marks = line.getSpans(0, line.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, line.getSpanStart(marks[0]));
        assertEquals("చని ప్రభువా".length(), line.getSpanEnd(marks[0]));

        results.getChildAt(0).performClick();
        Intent song = shadowOf(search).getNextStartedActivity();
        assertEquals(SongDisplayRxSwipeActivity.class.getName(), song.getComponent().getClassName());
        // The tapped title row starts the song screen with songIndex 6.
        assertEquals(6, song.getIntExtra("songIndex", 0));

        // The results of one language are not given back for the same text in another
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("Language", "Roman_Telugu").commit();
        // A new screen, set up after the language change so it reads the new value.
        search = Robolectric.setupActivity(SearchSongLyricsActivity.class);
        searchFor("chani prabhuvaa");
        assertEquals("Found 1 Songs", ((Toolbar) search.findViewById(R.id.toolbar)).getTitle().toString());
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("Language", "Telugu").commit();
        search = Robolectric.setupActivity(SearchSongLyricsActivity.class);
        // With Telugu chosen, the Roman text finds no song.
        searchFor("chani prabhuvaa");
        assertEquals("None Found", message());
    }

    @Test
    public void blankTextAndNoMatchGiveTheirMessages() throws Exception {
        searchFor("zzzz");
        assertEquals("None Found", message());
        // The message is still visible from the previous search, so the loop does not wait. The
        // blank-input message must already be set when performClick returns.
        searchFor("  ");
        assertEquals("Please enter search text", message());
    }
}
