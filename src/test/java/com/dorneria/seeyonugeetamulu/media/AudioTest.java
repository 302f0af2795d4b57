/*
 * Exercises the audio features of the listen screen and the song screen against a local SongServer
 * that serves three small files from a temporary folder. Before each test, every MediaUtil mp3
 * source is pointed at that server. Storage is marked mounted and permissions are granted, and the
 * active network is given internet. The media player shadow learns the local paths the app will
 * play, a MusicService is bound, and the home and listen screens are set up with snackbar
 * recording. Tests tap rows, menus and media buttons, then wait through a polling helper while
 * downloads and playback run on other threads. Each test ends by stopping the server.
 */
package com.dorneria.seeyonugeetamulu.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.activity.Main2Activity;
import com.dorneria.seeyonugeetamulu.activity.dialog.DisplaySongText;
import com.dorneria.seeyonugeetamulu.activity.listen.ListenRxGroupListActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.domain.Song;
import com.dorneria.seeyonugeetamulu.setup.reorder.ListenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import songserver.SongServer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Rule
    public TemporaryFolder songs = new TemporaryFolder();
    /**
     * Started in the setup, and its base URL replaces every MediaUtil source.
     */
    private SongServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The instance the screens bind to, because its binder is registered for MusicService's
     * component.
     */
    private MusicService service;
    private ActivityController<ListenRxGroupListActivity> listenScreen;
    private ListenRxGroupListActivity listen;
    /**
     * Snackbar texts in the order shown. The listeners from recordSnackbars fill it, and only the
     * network check empties it.
     */
    private final java.util.List<String> shown = new java.util.ArrayList<>();
    /**
     * Downloads land in this folder, and songs already on disk are looked up here.
     */
    private final File zionsongs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zionsongs");

    @Before
    public void startServerAndScreen() throws Exception {
        // Each file holds "audio " plus its name, so a download can be compared byte for byte. No
        // file 003 is served, which the missing-song test relies on.
        for (String name : new String[]{"001", "002", "033"}) {
            Files.write(new File(songs.getRoot(), name + ".mp3").toPath(), ("audio " + name).getBytes());
        }
        server = new SongServer(songs.getRoot(), 0);
        // Overwriting every entry sends any song's download to the local server.
        for (int i = 0; i < MediaUtil.mp3Sources.length; i++) {
            MediaUtil.mp3Sources[i] = server.getBaseUrl();
        }
        // Storage mounted, permissions granted and an active network with the internet capability
        // make up the working case. The error test undoes them one by one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Each entry gets a duration of 180000 ms and no preparation delay, so the shadow player
        // can prepare these paths at once. 033-1.mp3 is the name under which song 33 is
        // downloaded.
        for (String name : new String[]{"001.mp3", "002.mp3", "033-1.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(zionsongs + "/" + name)),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // The snackbar queue is a static of the library and outlives each test's screens: a snackbar
        // left current by an earlier test would hold this test's first one back. Start it empty,
        // as in a new process.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // The service is created directly, and its binder is returned to any bindService call for
        // its component.
        service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // Setting up the home screen rebuilds ListenUtil's list data, which the listen screen then
        // shows.
        Robolectric.setupActivity(Main2Activity.class);
        // The controller is kept so a test can later pause, stop and destroy the screen.
        listenScreen = Robolectric.buildActivity(ListenRxGroupListActivity.class).setup();
        listen = listenScreen.get();
        // The listen screen's snackbars appear as children of this layout.
        recordSnackbars(listen.findViewById(R.id.snackbarPositionListen));
    }

    /** Records the text of each snackbar shown in this layout. */
    private void recordSnackbars(ViewGroup layout) {
        // Only an added child with a snackbar_text view is recorded, and its text is read when it
        // is added.
        layout.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        TextView text = child.findViewById(R.id.snackbar_text);
                        if (text != null) shown.add(text.getText().toString());
                    }

                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
    }

    @After
    public void stopServer() {
        // Runs after every test, including those that stopped the server themselves.
        server.stop();
    }

    private ExpandableListView list() {
        return listen.findViewById(R.id.listenIndexList);
    }

    /**
     * Runs the listen screen's handler on the toolbar item with this id and returns whether it was
     * handled.
     */
    private boolean menu(int id) {
        Menu menu = ((Toolbar) listen.findViewById(R.id.toolbar_song_display)).getMenu();
        return listen.onOptionsItemSelected(menu.findItem(id));
    }

    /** Taps the row of the song with this (new) number. */
    private void pick(int songNumber) {
        // Every group and child is scanned for a label starting with the number and a space, so a
        // search for 3 does not match "33 ". If nothing matches, an AssertionError is thrown.
        ExpandableListView list = list();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (((String) adapter.getChild(group, child)).startsWith(songNumber + " ")) {
                    // The group is expanded first so the child has a position in the flat list.
                    list.expandGroup(group);
                    View row = adapter.getChildView(group, child, false, null, list);
                    // performItemClick at the child's flat position reaches the list's child-click
                    // handling, as a real tap on the row would.
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
                    return;
                }
            }
        }
        throw new AssertionError("no row for song " + songNumber);
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 seconds), idling the main looper each time. The
     * real sleeps let the server and download threads progress. The final assert fails if the
     * condition never came true.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the snackbars shown so far, oldest first. */
    private java.util.List<String> snackbars() {
        // Time for a snackbar before it to leave, so the next one shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The live list is returned, not a copy.
        return shown;
    }

    private String snackbar() {
        java.util.List<String> texts = snackbars();
        // The newest text; this fails with an index error if no snackbar was shown.
        return texts.get(texts.size() - 1);
    }

    @Test
    public void groupsAreHeadedByTopicSortedAndPlainShuffledAndExpandAndCollapse() {
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        // 36 groups, the first headed by its range and topic and holding 20 songs.
        assertEquals(36, adapter.getGroupCount());
        assertEquals("1 ... 20 కీర్తనలు (Psalms)", adapter.getGroup(0));
        assertEquals(20, adapter.getChildrenCount(0));
        // Expand opens every group, and collapse closes every group.
        assertTrue(menu(R.id.expand));
        for (int i = 0; i < 36; i++) assertTrue(list().isGroupExpanded(i));
        assertTrue(menu(R.id.collapse));
        for (int i = 0; i < 36; i++) assertFalse(list().isGroupExpanded(i));

        // A song screen builds the song list once more; shuffled, each song keeps its source
        songDisplay(1);
        // Shuffling keeps each song's own source: looking up song 33's source through its index
        // gives the same URL as asking for 33 directly. The headings become bare ranges.
        assertTrue(menu(R.id.action_shuffle));
        assertEquals(MediaUtil.getSongSourceUrl(33), MediaUtil.getSongSource(MediaUtil.getSongIndex(33)));
        for (String heading : ListenUtil.listenIndexListDataHeader) assertTrue(heading, heading.matches("\\d+ \\.\\.\\. \\d+"));
        // Sorting by number brings back the topic headings.
        assertTrue(menu(R.id.action_sort_by_song_number));
        assertEquals("1 ... 20 కీర్తనలు (Psalms)", ListenUtil.listenIndexListDataHeader.get(0));

        // One song after the last full group makes a group of its own
        new ListenUtil().prepareListenList(MediaUtil.getSongList().subList(0, 21), false, "Telugu");
        assertEquals(2, ListenUtil.listenIndexListDataHeader.size());
        assertEquals(1, ListenUtil.listenIndexListDataChildren.get(ListenUtil.listenIndexListDataHeader.get(1)).size());
    }

    @Test
    public void aSongNotOnDiskIsDownloadedThenPlaysAndTheControlsActOnTheService() throws Exception {
        // Song 33 is not on disk, so tapping it downloads 033-1.mp3 from the server and plays it
        // once the download is done.
        pick(33);
        File downloaded = new File(zionsongs, "033-1.mp3");
        waitUntil(() -> service.isPlaying());
        assertEquals("audio 033", new String(Files.readAllBytes(downloaded.toPath())));
        Button playing = listen.findViewById(R.id.song_playing);
        assertTrue(playing.getText().toString().startsWith("33 "));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While playing, the service posts a notification titled "Playing now".
        Notification now = shadowOf(notifications).getNotification(119176);
        assertEquals("Playing now", now.extras.getString(Notification.EXTRA_TITLE));

        // Tapping the playing button shows the song text in a dialog fragment tagged "dialog".
        playing.performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment text = (android.app.DialogFragment) listen.getFragmentManager().findFragmentByTag("dialog");
        // The song text dialog as the framework recreates it, as after a rotation
        android.app.DialogFragment recreated = (android.app.DialogFragment) android.app.Fragment.instantiate(
                listen, DisplaySongText.class.getName(), text.getArguments());
        // A different tag keeps the first dialog in place. The new one is built from the arguments
        // alone, so it must be able to rebuild its content from them.
        recreated.show(listen.getFragmentManager(), "recreated");
        ShadowLooper.idleMainLooper();
        assertTrue(recreated.getDialog().isShowing());

        // Pause and play act on the service at once, with no looper run in between.
        listen.findViewById(R.id.media_pause).performClick();
        assertFalse(service.isPlaying());
        listen.findViewById(R.id.media_play).performClick();
        assertTrue(service.isPlaying());
        // Ten seconds of simulated time move the playback position forward.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int position = service.getPosition();
        // Rewind goes back 2000 ms and forward goes ahead 2000 ms, within 100 ms; from 10000 the
        // position goes to 8000 and back to 10000.
        listen.findViewById(R.id.media_rewind).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(position - 2000, service.getPosition(), 100);
        listen.findViewById(R.id.media_forward).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(position, service.getPosition(), 100);
        // Another app takes the audio focus for good, then rewind is tapped
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listen.findViewById(R.id.media_rewind).performClick();
        // After a permanent loss of focus, playback is not resumed by the rewind.
        assertFalse(service.isPlaying());

        // Next and previous each move the service's song position by one.
        int current = service.getSongPosition();
        listen.findViewById(R.id.media_next).performClick();
        assertEquals(current + 1, service.getSongPosition());
        listen.findViewById(R.id.media_previous).performClick();
        assertEquals(current, service.getSongPosition());
    }

    @Test
    public void aSongOnDiskPlaysAtOnce() throws Exception {
        // The file is already on disk and the server is stopped, so this song can play only from
        // the local copy.
        zionsongs.mkdirs();
        Files.write(new File(zionsongs, "002.mp3").toPath(), "local".getBytes());
        server.stop();
        pick(2);
        waitUntil(() -> service.isPlaying());

        // Leaving the screen stops its elapsed-time updates and the playing notification
        listenScreen.pause().stop().destroy();
        // The unbind is run by hand, as the system would run it after the screen leaves; the
        // notification check below depends on it.
        service.onUnbind(null);
        TextView elapsed = listen.findViewById(R.id.elapsed_time);
        // The field is cleared first; if updates still ran, one simulated second would write a
        // time back into it.
        elapsed.setText("");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", elapsed.getText().toString());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(119176));
    }

    @Test
    public void downloadAllRunsInTheBackgroundAndCanBeCancelled() throws Exception {
        // Every song numbered above 2 gets an empty placeholder under its old-number file name, so
        // only songs 1 and 2 remain to download.
        zionsongs.mkdirs();
        for (Song song : MediaUtil.getSongList()) {
            if (song.getID() > 2) {
                new File(zionsongs, MediaUtil.getLocalAudioFileName(new com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil().getOldIndex(song.getID()))).createNewFile();
            }
        }
        assertTrue(menu(R.id.download_songs));
        // Starting the download shows this message and schedules one job for DownloadJobService
        // that needs an unmetered network.
        assertEquals("Download in progress...", snackbar());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(new ComponentName(app, DownloadJobService.class), job.getService());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());

        // JobParameters has no public constructor, so one is built by reflection with the job's id
        // and extras and null or false for the rest. The parameter list must match the framework
        // the test runs against.
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(android.os.IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(android.os.PersistableBundle.class, job.getExtras()),
                ClassParameter.from(android.os.Bundle.class, null), ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));
        // The job is started by hand, and its progress reaches the listen screen as snackbars.
        Robolectric.setupService(DownloadJobService.class).onStartJob(parameters);
        waitUntil(() -> snackbar().equals("Songs download is complete"));
        assertArrayEquals("audio 001".getBytes(), Files.readAllBytes(new File(zionsongs, "001.mp3").toPath()));
        assertArrayEquals("audio 002".getBytes(), Files.readAllBytes(new File(zionsongs, "002.mp3").toPath()));

        // After the download, the update check reports every available song as downloaded.
        menu(R.id.check_updates);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("You are caught up.\n\nAvailable songs are 709.\n\nYou downloaded 709 songs."));

        // Cancelling removes the pending job and reports it.
        assertTrue(menu(R.id.cancel_download));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        assertEquals("Download cancelled", snackbar());

        // The server lacks the last missing song: its error is not followed by completion
        new File(zionsongs, "002.mp3").delete();
        // Removing 002 both locally and on the server makes it the only missing song, and one the
        // server cannot supply.
        new File(songs.getRoot(), "002.mp3").delete();
        Robolectric.setupService(DownloadJobService.class).onStartJob(parameters);
        // The error names the song by its new number, with the old number in brackets.
        String error = "Error downloading song 2 (" + new com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil().getOldIndex(2) + ")";
        waitUntil(() -> snackbar().equals(error));
        // Waiting 1.5 s and draining the queue again shows that no completion message follows the
        // error.
        Thread.sleep(1500);
        snackbars();
        assertEquals(error, snackbar());
    }

    @Test
    public void noStorageNoNetworkAndAMissingSongGiveTheirErrors() throws Exception {
        // With storage unmounted, tapping a song reports the storage error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pick(1);
        assertEquals(app.getString(R.string.message_external_storage_error), snackbar());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network at all, the connection message is shown.
        shadowOf(connectivity).clearAllNetworks();
        pick(1);
        assertEquals(app.getString(R.string.message_internet_connection_not_available), snackbar());

        // A network that went away after it was listed
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Clearing the record means the check below can pass only on a new snackbar, not on the
        // identical earlier one.
        shown.clear();
        pick(1);
        assertEquals(app.getString(R.string.message_internet_connection_not_available), snackbar());
    }

    @Test
    public void aSongTheServerLacksGivesTheDownloadError() throws Exception {
        // Another app holds the audio focus, so the service streams nothing and its "please wait"
        // message does not take the error's place in the snackbar queue.
        ReflectionHelpers.setField(service, "audioFocusGranted", false);
        pick(3);
        waitUntil(() -> snackbars().contains(app.getString(R.string.message_unable_to_download_song)));
        // A failed download leaves no file behind.
        assertFalse(new File(zionsongs, "003.mp3").exists());
    }

    /**
     * Builds a song screen for this old number and records the snackbars it shows.
     */
    private SongDisplayRxSwipeActivity songDisplay(int oldNumber) {
        android.content.Intent intent = new android.content.Intent(app, SongDisplayRxSwipeActivity.class).putExtra("songIndex", oldNumber);
        SongDisplayRxSwipeActivity song = Robolectric.buildActivity(SongDisplayRxSwipeActivity.class, intent).setup().get();
        recordSnackbars(song.findViewById(R.id.snackbarPosition));
        return song;
    }

    /**
     * Runs the song screen's handler on its toolbar item with this id.
     */
    private void songMenu(SongDisplayRxSwipeActivity song, int id) {
        song.onOptionsItemSelected(((Toolbar) song.findViewById(R.id.toolbar_song_display)).getMenu().findItem(id));
    }

    @Test
    public void songDisplayDownloadsThenPlaysStopsAndDeletesTheFile() throws Exception {
        SongDisplayRxSwipeActivity song = songDisplay(33);
        assertTrue(((Toolbar) song.findViewById(R.id.toolbar_song_display)).getMenu().findItem(R.id.play).isVisible());
        songMenu(song, R.id.play);
        // The song screen plays through the MediaPlayer held by Constants, not through the bound
        // service.
        waitUntil(() -> Constants.getMediaPlayer().isPlaying());
        File downloaded = new File(zionsongs, "033-1.mp3");
        assertEquals("audio 033", new String(Files.readAllBytes(downloaded.toPath())));
        assertEquals(View.VISIBLE, song.findViewById(R.id.media_layout_display).getVisibility());

        // Stopping ends playback, finishes this screen and starts a new one for the same song, 33.
        songMenu(song, R.id.stop_play);
        assertFalse(Constants.getMediaPlayer().isPlaying());
        assertTrue(song.isFinishing());
        assertEquals(33, shadowOf(song).getNextStartedActivity().getIntExtra("songIndex", 0));

        // Cleanup deletes the downloaded file and reports it; a second cleanup finds no file and
        // says so.
        songMenu(song, R.id.cleanup);
        assertFalse(downloaded.exists());
        assertEquals(app.getString(R.string.message_song_deleted), snackbar());
        songMenu(song, R.id.cleanup);
        assertEquals(app.getString(R.string.message_song_not_found), snackbar());
    }

    @Test
    public void songDisplayPlaysALocalFileAtOnce() throws Exception {
        zionsongs.mkdirs();
        Files.write(new File(zionsongs, "001.mp3").toPath(), "local".getBytes());
        server.stop();
        ActivityController<SongDisplayRxSwipeActivity> screen = Robolectric.buildActivity(SongDisplayRxSwipeActivity.class,
                new android.content.Intent(app, SongDisplayRxSwipeActivity.class).putExtra("songIndex", 1)).setup();
        songMenu(screen.get(), R.id.play);
        // The file is local and prepares with no delay, so play starts at once, with no waiting.
        assertTrue(Constants.getMediaPlayer().isPlaying());

        // Leaving the screen stops its elapsed-time updates
        screen.pause().stop().destroy();
        // The screen is destroyed, but the activity object still holds its views, so the
        // elapsed-time view can be read.
        TextView elapsed = screen.get().findViewById(R.id.elapsed_time);
        elapsed.setText("");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", elapsed.getText().toString());

        // A local file that cannot be prepared
        Files.write(new File(zionsongs, "002.mp3").toPath(), "broken".getBytes());
        // The shadow throws this IOException when the path is set as a data source, as for an
        // unreadable file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(zionsongs + "/002.mp3")), new java.io.IOException("unreadable"));
        SongDisplayRxSwipeActivity broken = songDisplay(2);
        songMenu(broken, R.id.play);
        // A file that cannot be prepared reports that the song cannot be played and keeps the
        // media controls hidden.
        assertEquals(app.getString(R.string.message_unable_to_play_song), snackbar());
        assertEquals(View.GONE, broken.findViewById(R.id.media_layout_display).getVisibility());
    }
}
