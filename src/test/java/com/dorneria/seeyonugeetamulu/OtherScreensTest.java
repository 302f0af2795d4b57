/*
 * Robolectric tests of the history, bookmark, song-of-day, feedback and app-info screens, the
 * daily notification, and saving and reloading history and bookmarks. Store keeps these lists as
 * static state shared by all screens and tests, so each test clears what it uses first. Pressing
 * back on the home screen saves the lists, and the next home start reads them. The last test shows
 * this directly. Songs are stored by old number but listed under their new number.
 */
package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.dialog.PopupActivity;
import com.dorneria.seeyonugeetamulu.activity.other.BookmarkActivity;
import com.dorneria.seeyonugeetamulu.activity.other.FeedbackActivity;
import com.dorneria.seeyonugeetamulu.activity.other.HistoryActivity;
import com.dorneria.seeyonugeetamulu.activity.other.SongOfDayActivity;
import com.dorneria.seeyonugeetamulu.setup.Config;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.songofday.AlarmReceiver;
import com.dorneria.seeyonugeetamulu.songofday.SongOfDayHelper;
import com.dorneria.seeyonugeetamulu.util.Store;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Set up fresh for each test method; its onBackPressed is what saves Store's lists.
     */
    private final Main2Activity home = Robolectric.setupActivity(Main2Activity.class);

    /**
     * Only narrows the type for the text checks.
     */
    private static TextView find(View view, int id) {
        return view.findViewById(id);
    }

    @Test
    public void historyListsNewestFirstOpensASongAndClearsForGood() {
        Store.clearHistory();
        // Each history entry is "old number,timestamp". The stamps carry an offset of +00:00 and
        // of Z.
        Store.storeHistoryIntoMemory("3,2026-12-01T10:00:00.000+00:00");
        Store.storeHistoryIntoMemory("171,2026-12-02T10:00:00.000Z");
        // Saves the in-memory lists, so the screens and home starts that follow see these entries.
        home.onBackPressed();
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        LinearLayout list = history.findViewById(R.id.historyLayoutList);
        assertEquals(2, list.getChildCount());
        // Newest first: old 171, added later, is listed as new number 200, and old 3 as 3.
        assertTrue(((Button) list.getChildAt(0)).getText().toString().startsWith("200 "));
        assertTrue(((Button) list.getChildAt(1)).getText().toString().startsWith("3 "));
        list.getChildAt(0).performClick();
        // The tap opens the song by its old number.
        assertEquals(171, shadowOf(history).getNextStartedActivity().getIntExtra("songIndex", 0));
        // The button empties the history and starts the history screen again.
        history.findViewById(R.id.fab).performClick();
        assertTrue(Store.getHistorySongList().isEmpty());
        assertEquals(HistoryActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        // A new home start still finds the history empty, so the clearing was saved and not only
        // kept in memory.
        Robolectric.setupActivity(Main2Activity.class);
        assertTrue(Store.getHistorySongList().isEmpty());
    }

    @Test
    public void bookmarksListOpenASongAndClearForGood() {
        Store.clearBookmarks();
        Store.bookmarkSong(171);
        // 171 was bookmarked first but is listed second, as "200 ".
        Store.bookmarkSong(3);
        home.onBackPressed();
        BookmarkActivity bookmarks = Robolectric.setupActivity(BookmarkActivity.class);
        LinearLayout list = bookmarks.findViewById(R.id.historyLayoutList);
        assertEquals(2, list.getChildCount());
        assertTrue(((Button) list.getChildAt(1)).getText().toString().startsWith("200 "));
        list.getChildAt(1).performClick();
        assertEquals(171, shadowOf(bookmarks).getNextStartedActivity().getIntExtra("songIndex", 0));
        bookmarks.findViewById(R.id.fab).performClick();
        assertTrue(Store.getBookmarkList().isEmpty());
        Robolectric.setupActivity(Main2Activity.class);
        assertTrue(Store.getBookmarkList().isEmpty());
    }

    @Test
    public void songOfDayHistoryShows91DaysNewestFirstAndATapOpensThatSong() {
        SongOfDayActivity days = Robolectric.setupActivity(SongOfDayActivity.class);
        RecyclerView list = days.findViewById(R.id.song_of_day_list);
        // One row for each of 91 days.
        assertEquals(91, list.getAdapter().getItemCount());
        // The RecyclerView makes no child views until it is measured and laid out, so getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 0 is today.
        View today = list.getChildAt(0);
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()),
                find(today, R.id.songOfDayRowDate).getText().toString());
        View yesterday = list.getChildAt(1);
        String title = find(yesterday, R.id.songOfDayRowTitle).getText().toString();
        yesterday.performClick();
        // This start is recorded on the application's shadow, not the activity's.
        int oldNumber = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("songIndex", 0);
        assertEquals(new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(title.split(" ")[0])), oldNumber);
    }

    @Test
    public void feedbackOpensAMailChooserOrSaysThereIsNoMailApp() throws Exception {
        // No snackbar left queued by an earlier test's screen (the queue is a static of the library)
        org.robolectric.util.ReflectionHelpers.setStaticField(
                Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // Built only after the static manager above is reset.
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        feedback.findViewById(R.id.fab).performClick();
        // The mail intent is nested in a chooser under EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With checks on, starting an intent that no activity can resolve throws
        // ActivityNotFoundException. This stands for a phone with no mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        feedback.findViewById(R.id.fab).performClick();
        // Runs the posted work so the snackbar is shown.
        ShadowLooper.idleMainLooper();
        // snackbar_text is the text view inside the material library's snackbar layout. It is
        // found through the screen because the snackbar is added to that screen's views.
        TextView snackbar = feedback.findViewById(R.id.snackbar_text);
        assertEquals(feedback.getString(R.string.email_client_error), snackbar.getText().toString());
    }

    @Test
    public void appInfoShowsTheVersionAndTheDownloadSummary() {
        PopupActivity popup = Robolectric.setupActivity(PopupActivity.class);
        assertEquals("App version: 1.0", find(popup.getWindow().getDecorView(), R.id.app_info).getText().toString());
        String summary = find(popup.getWindow().getDecorView(), R.id.check_update_info).getText().toString();
        // Passing the summary as the message prints it if the check fails.
        assertTrue(summary, summary.contains("Available songs are 709.") && summary.contains("You downloaded 0 songs only."));
    }

    @Test
    public void dailyNotificationShowsTheSongOfDayAndOpensIt() {
        // Calls the receiver directly with an empty intent, with no alarm involved.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under SONG_OF_DAY_NOTIFICATION_ID.
        Notification notification = shadowOf(manager).getNotification(Config.SONG_OF_DAY_NOTIFICATION_ID);
        assertNotNull(notification);
        // The notification text starts with the new song number, so it is mapped back to the old
        // one.
        String title = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        int oldNumber = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(title.split(" ")[0]));
        String verse = new SongOfDayHelper().findSongVerse(RuntimeEnvironment.getApplication().getAssets(), oldNumber);
        // The inbox-style lines, joined, must equal the verse followed by one space.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        StringBuilder joined = new StringBuilder();
        for (CharSequence line : lines) joined.append(line);
        assertEquals(verse + " ", joined.toString());
        // The tap target's saved intent opens the song by its old number.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(oldNumber, open.getIntExtra("songIndex", 0));
    }

    @Test
    public void historyAndBookmarksAreSavedOnBackAndReadAtTheNextStart() {
        Store.clearHistory();
        Store.clearBookmarks();
        Store.storeHistoryIntoMemory("5,2026-12-03T10:00:00.000Z");
        Store.bookmarkSong(7);
        // Saves both lists; the memory is then cleared so that only saved data can bring them
        // back.
        home.onBackPressed();
        Store.clearHistory();
        Store.clearBookmarks();
        // Starting home reads the saved lists back into Store.
        Robolectric.setupActivity(Main2Activity.class);
        // The entry comes back exactly as stored, timestamp included.
        assertEquals("5,2026-12-03T10:00:00.000Z", Store.getHistorySongList().get(0));
        assertTrue(Store.isBookmarked(7));
    }
}
