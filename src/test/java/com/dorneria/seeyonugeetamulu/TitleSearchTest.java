/*
 * Checks song-title search. It covers the search hint on the home toolbar, typed text listing
 * matching songs with a tap opening one, a leading number opening a song directly, the messages
 * for blank and unmatched text, and the suggestion content provider, whose chosen row, sent back
 * as an ACTION_VIEW intent, opens that song. Typed searches go to SearchSongTitleActivity as
 * ACTION_SEARCH intents with the text under SearchManager.QUERY. The home screen field is built
 * for each test instance, and its toolbar is read in the first test.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongTitleActivity;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.util.SongReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TitleSearchTest {

    /**
     * Built first for every test instance; the first test reads its toolbar.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

    private SearchSongTitleActivity search(String text) {
        // Sends the text the way system search delivers a query.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, text);
        return Robolectric.buildActivity(SearchSongTitleActivity.class, intent).setup().get();
    }

    /**
     * Reads the message shown above the results.
     */
    private String message(SearchSongTitleActivity activity) {
        return ((TextView) activity.findViewById(R.id.smart_search_results_message)).getText().toString();
    }

    @Test
    public void typedTextListsMatchingSongsAndATapOpensOne() {
        SearchView searchView = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar_main)).getMenu()
                .findItem(R.id.search).getActionView();
        assertEquals(home.getString(R.string.search_hint), searchView.getQueryHint().toString());

        SearchSongTitleActivity activity = search("అని");
        LinearLayout results = activity.findViewById(R.id.search_results_list);
        // "అని" matches 7 songs, the message states the same count, and the second row is song
        // 121.
        assertEquals(7, results.getChildCount());
        assertEquals("Found 7 songs searching for 'అని'", message(activity));
        assertTrue(((TextView) results.getChildAt(1)).getText().toString().startsWith("121 అని"));
        // Tapping the row opens the song display with the old number of new song 121.
        results.getChildAt(1).performClick();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(new BiDirectionalMapUtil().getOldIndex(121), song.getIntExtra("songIndex", 0));
    }

    @Test
    public void numberWithTextOpensThatSongDirectly() {
        // A leading number opens that song at once, and the text after it is ignored. The intent
        // also carries the song's indexOfIndex, as SongReader gives it for the old number.
        Intent song = shadowOf(search("200 abc")).getNextStartedActivity();
        int oldNumber = new BiDirectionalMapUtil().getOldIndex(200);
        assertEquals(oldNumber, song.getIntExtra("songIndex", 0));
        assertEquals(SongReader.getSongIndexOfIndex(oldNumber), song.getIntExtra("indexOfIndex", -1));
    }

    @Test
    public void blankTextAsksForTextAndNoMatchSaysSo() {
        // A query of only a space counts as blank.
        assertEquals("Please enter search text", message(search(" ")));
        assertEquals("Song 'zzz' Not Found", message(search("zzz")));
    }

    @Test
    public void suggestionsAnswerWithTitlesAndChoosingOneOpensThatSong() throws Exception {
        // The URI is the provider authority, then SUGGEST_URI_PATH_QUERY, then the text, with a
        // limit of 50 as a query parameter, in the shape system search sends.
        Uri query = Uri.parse("content://com.dorneria.seeyonugeetamulu.songsuggestion/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/అని?" + SearchManager.SUGGEST_PARAMETER_LIMIT + "=50");
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(query, null, null, null, null);
        // The provider returns the same 7 matches as the typed search, with song 121 second.
        assertEquals(7, cursor.getCount());
        cursor.moveToPosition(1);
        String title = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertTrue(title.startsWith("121 అని"));
        // This id, appended to the provider URI, becomes the data of the ACTION_VIEW intent below.
        long id = cursor.getLong(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.dorneria.seeyonugeetamulu.songsuggestion/" + id));
        SearchSongTitleActivity activity = Robolectric.buildActivity(SearchSongTitleActivity.class, view).setup().get();
        // The song may start only after setup returns. The loop therefore polls up to 50 times, 20
        // ms apart (about one second), and idles the main looper each time so posted work runs.
        // peek leaves the intent in place for the get below.
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(121, song.getIntExtra("songIndex", 0));
        // A song opened from a suggestion carries fromMainActivitySearch set to true.
        assertTrue(song.getBooleanExtra("fromMainActivitySearch", false));
    }
}
