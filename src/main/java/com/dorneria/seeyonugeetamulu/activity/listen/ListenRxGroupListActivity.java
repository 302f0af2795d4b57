/*
 * Shows the songs as an expandable grouped list and plays the one the user taps through a bound
 * MusicService, downloading its audio file first when no local copy exists. It can also schedule a
 * daily background bulk download job. A tap goes to songPicked, which either plays the file at
 * once, downloads it on an RxJava io thread and plays it when the download completes, or asks for
 * permissions. onRequestPermissionsResult then resumes the right path, using the
 * backgroundDownload flag and the state of mp3File. The service reference, the picked song, the
 * playback flags and the startTime/finalTime pair are shared across these paths. Receivers are
 * paired with registration flags and tied to onResume/onPause, to playback start and pause, and to
 * onDestroy.
 */
package com.dorneria.seeyonugeetamulu.activity.listen;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.activity.dialog.ColoredSnackBar;
import com.dorneria.seeyonugeetamulu.activity.dialog.DisplaySongText;
import com.dorneria.seeyonugeetamulu.activity.help.ListenHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.adapter.ExpandableListListenAdapter;
import com.dorneria.seeyonugeetamulu.domain.Song;
import com.dorneria.seeyonugeetamulu.media.CheckUpdatesUtil;
import com.dorneria.seeyonugeetamulu.media.DownloadJobService;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;
import com.dorneria.seeyonugeetamulu.media.MusicService;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Config;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader;
import com.dorneria.seeyonugeetamulu.setup.reorder.ListenUtil;
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil;
import com.dorneria.seeyonugeetamulu.setup.roman.SongReaderRoman;
import com.dorneria.seeyonugeetamulu.util.NetworkUtil;
import com.dorneria.seeyonugeetamulu.util.NumberUtil;
import com.dorneria.seeyonugeetamulu.util.SongReader;
import com.dorneria.seeyonugeetamulu.util.StorageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ListenRxGroupListActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "ListenRxGroupListActivity";
    /**
     * One request code serves both the single-song and the bulk-download permission requests;
     * onRequestPermissionsResult tells them apart by the backgroundDownload flag rather than by
     * this code.
     */
    private static final int PERMISSION_REQUEST_INTERNET = 0;

    /**
     * Passed to setRequiredNetworkType when the bulk download job is built. The chosen download
     * option sets it.
     */
    int infoType;

    /**
     * Set to the public Downloads directory by downloadSong and processBackgroundDownload before
     * any work is started, because sampleObservable reads it later on the io thread and the bulk
     * job receives its path as an extra.
     */
    static File downloadLocation;
    /**
     * Anchor view for most snackbars; it is looked up in displayExpandableListView, so messages
     * shown before that call have no anchor.
     */
    private View snackbarView;
    /**
     * Player control bar, hidden until prepareMediaLayout makes it visible; it is also the anchor
     * for the permission snackbars.
     */
    private LinearLayout mediaLayout;

    /**
     * The adapter receives the song list, the group headers and the header-to-children map; the
     * collapse and expand menu actions loop over listDataHeader's size to reach every group.
     */
    ExpandableListListenAdapter listAdapter;
    ExpandableListView listView;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    private boolean musicBound = false;
    /**
     * Created only on the first onStart; its null check keeps later onStart calls from binding and
     * starting the service again, and the exit paths and onDestroy pass it to stopService.
     */
    private Intent playIntent;
    /**
     * Null until onServiceConnected runs and set back to null by both exit methods and onDestroy.
     * songPicked, the seek and skip listeners and SongUpdateReceiver call it directly, so they
     * rely on the service having connected.
     */
    private MusicService musicService;
    /**
     * Each receiver has a matching flag because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered; the flags keep each register and unregister in step.
     */
    private SongUpdateReceiver songUpdateReceiver;
    private boolean isSongUpdateReceiverRegistered;
    private DownloadUpdateReceiver downloadUpdateReceiver;
    private boolean isDownloadUpdateReceiverRegistered;
    private boolean isBroadcastAudioBecomingNoisyReceiverRegistered;

    ImageButton playButton, pauseButton, previousButton, nextButton;
    /**
     * The song last picked from the list, rebuilt from the row's tag in songPicked; the download
     * path reads its ID on the io thread.
     */
    private Song playSong;
    private List<Song> songs;
    /**
     * Expected local file of the picked song. onRequestPermissionsResult checks whether it exists
     * to choose between downloading and playing once permission is granted.
     */
    private File mp3File;

    public TextView elapsedTime, totalDuration;
    /**
     * Playback position and duration in milliseconds, refreshed every 100 ms by
     * updateSongElapsedTime; they are the base and the bound for the 2000 ms rewind and forward
     * steps.
     */
    private double startTime = 0;
    private double finalTime = 0;
    private int forwardTime = 2000;
    private int backwardTime = 2000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here, so the elapsed-time runnable may update the TextView.
     */
    private Handler durationHandler = new Handler();
    ImageButton forwardButton, rewindButton;

    /**
     * playbackPaused stays true from a pause until play, a skip or a new pick clears it, and it
     * decides whether startPlayingSong resumes with go() or starts over with playSong();
     * prepareMediaLayout reads both flags to choose which of play or pause to show.
     */
    private boolean playbackPaused, playbackPlaying;
    /**
     * Its text is always "<song ID> <title>". The click handler set in onStart parses the number
     * before the first space, so that format must hold.
     */
    private Button songPlaying;

    /**
     * Holds the subscription of each single-song download; onDestroy clears it so that a download
     * finishing afterwards no longer calls back into the destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when a bulk download is waiting for permission, and reset before
     * onRequestPermissionsResult routes the grant to the bulk path.
     */
    private boolean backgroundDownload = false;
    /**
     * Overwritten from the "Language" preference in onCreate. "Telugu" (in any case) selects
     * SongReader lyrics; any other value uses romanized lyrics where RomanSongUtil reports them
     * available.
     */
    String language = "Telugu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_group_list);

        // The window flag keeps the display on for as long as this activity's window is visible,
        // so listening does not end in a screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar myToolbar = findViewById(R.id.toolbar_song_display);
        myToolbar.setTitle("Songs to Listen");
        setSupportActionBar(myToolbar);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The language is read before displayExpandableListView because the list headers are built
        // for it.
        language = sharedPref.getString("Language", "Telugu");

        mediaLayout = findViewById(R.id.media_layout_listen);
        songPlaying = findViewById(R.id.song_playing);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The list and adapter are built here; the music service is bound later, in onStart.
        displayExpandableListView();
    }

    private void displayExpandableListView() {

        // The same MediaUtil list is handed to the service in onServiceConnected.
        // SongUpdateReceiver indexes this list by the service's song position, which assumes both
        // are in the same order.
        songs = MediaUtil.getSongList();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Written true by the shuffle menu action and false by the sort action; it is passed with
        // the language to build the group headers.
        boolean shuffle = sharedPref.getBoolean("ShuffleListenSongs", false);

        // preparing list data
        listDataHeader = new ListenUtil().getListenIndexListDataHeader(shuffle, language);

        // Child entries keyed by header; the adapter gets both structures together, so every
        // header needs an entry here.
        listDataChild = new ListenUtil().getListenIndexListDataChildren();

        snackbarView = findViewById(R.id.snackbarPositionListen);

        listView = findViewById(R.id.listenIndexList);

        // The DayNight setting reaches the helper before the shared background colour is applied
        // to the control bar, the title button and the list.
        boolean dayNightSwitch = sharedPref.getBoolean("DayNight", false);

        BackgroundColorHelper backgroundColorHelper = new BackgroundColorHelper();
        backgroundColorHelper.processBackgroundColorForListen(dayNightSwitch);

        mediaLayout.setBackgroundColor(Constants.LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR);
        songPlaying.setBackgroundColor(Constants.LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR);
        listView.setBackgroundColor(Constants.LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR);

        listAdapter = new ExpandableListListenAdapter(getBaseContext(), songs, listDataHeader, listDataChild);

        // setting list adapter
        listView.setAdapter(listAdapter);

        // Listview Group click listener
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Returning false leaves the click unconsumed, so the list view still expands or
            // collapses the group itself.
            return false;
        });

        // Listview Group expanded listener
        listView.setOnGroupExpandListener(groupPosition -> {
        });

        // Listview Group collapsed listener
        listView.setOnGroupCollapseListener(groupPosition -> {
        });

        // Listview on child click listener
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The row is tagged with its song number; songPicked plays it. Returning true marks
            // the child click as handled.
            songPicked(v);
            return true;
        });

    }

    /**
     * Called for each child row tap. It stops what was playing, points the service at the tapped
     * song, shows its label, then plays, downloads or asks for permission depending on whether the
     * local file exists and whether both INTERNET and WRITE_EXTERNAL_STORAGE are granted.
     */
    public void songPicked(View view) {

        // Stop any existing playback from old screen.
        Constants.stopPlayingSong();

        // A pause left over from an earlier song is dropped so that startPlayingSong calls
        // playSong() for the new song instead of go(), which would resume the old one.
        if (this.playbackPaused) {
            this.playbackPaused = false;
            Constants.resetPausedSong();
        }

        // Runs before setSong, so the finalTime it reads from the service may still be the
        // previous song's duration; the elapsed-time loop replaces it within 100 ms of playback
        // starting.
        prepareMediaLayout();

        // The row tag holds the song number as text; Integer.parseInt throws NumberFormatException
        // if it is not numeric. MediaUtil.getSongIndex turns the number into the position the
        // service plays.
        int index = Integer.parseInt(view.getTag().toString());
        musicService.setSong(MediaUtil.getSongIndex(index));

        playSong = new Song(Integer.parseInt(view.getTag().toString()), new IndexLoader().getSongTitle(Integer.parseInt(view.getTag().toString())));

        // For song ID 12 the label reads "12 " followed by the title in the chosen language, the
        // format onStart and SongUpdateReceiver also rely on.
        String songEntryInList = playSong.getID() + " " + new RomanSongUtil().getSongTitle(playSong, this.language);

        songPlaying.setText(songEntryInList);
        Constants.setFont(songPlaying);
        songPlaying.setVisibility(View.VISIBLE);

        // Perform playback.
        final String downloadLocationPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        "/zionsongs/";
        // The path ends in a slash so a file name can be appended. It names the same "zionsongs"
        // folder under Downloads that doDownload creates, so a file downloaded there is found here
        // next time.
        musicService.setFileDownloadLocation(downloadLocationPath);

        // The local file is named from the old index that BiDirectionalMapUtil maps the ID to;
        // doDownload applies the same mapping when it writes the file, so the two names agree.
        int oldSongId = new BiDirectionalMapUtil().getOldIndex(playSong.getID());
        String mp3LocalFileName = MediaUtil.getLocalAudioFileName(oldSongId);
        mp3File = new File(downloadLocationPath + mp3LocalFileName);

        // A local copy needs no download, but playback still waits for both permissions.
        if (mp3File.exists()) {
            // File exists. Play it.

            // Check permissions.
            if ((ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {

                startPlayingSong();

            } else {
                // Alert user for permissions, and play the song if permissions are granted.
                requestPermissions(this, getBaseContext(), snackbarView, mediaLayout, playSong.getID());
            }

        } else {

            // The song is played once its download is complete, not here.

            // Check permissions.
            if ((ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {

                // Permissions are granted, start downloading the file.
                showWarning("Please wait until song " + playSong.getID() + " (" + new BiDirectionalMapUtil().getOldIndex(playSong.getID()) + ") download is complete");
                // Playback for this branch starts in the download's onComplete callback, not here.
                downloadSong(snackbarView, getBaseContext());

            } else {
                // Alert user for permissions, and start downloading the song.
                requestPermissions(this, getBaseContext(), snackbarView, mediaLayout, playSong.getID());
            }
        }
    }

    /**
     * Does nothing below API 23. Otherwise, if both permissions turn out to be granted it
     * downloads directly. If neither has a rationale pending, it shows a short snackbar and asks
     * at once. If a rationale is pending, it waits for the user to press OK on an indefinite
     * snackbar. The grant arrives in onRequestPermissionsResult with PERMISSION_REQUEST_INTERNET.
     */
    private void requestPermissions(final Activity activity, Context context, View viewForDownload, View view, int buttonLabel) {
        // After marshmallow, permissions should be requested while the app is running.
        if (Build.VERSION.SDK_INT >= 23) {
            // Check if permission is granted.
            if (activity.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // Permission is granted. Start downloading the file.
                downloadSong(viewForDownload, context);

            } else {
                // Check if a rationale should be shown (= permission was denied by user before).
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Request for permission.
                    Snackbar.make(view, "Internet and Writing to external storage permission is needed to download", Snackbar.LENGTH_SHORT)
                            .show();

                    // Both permissions are asked in one call, in the order INTERNET then
                    // WRITE_EXTERNAL_STORAGE, which is the order onRequestPermissionsResult checks
                    // grantResults in.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_INTERNET);

                } else {

                    // Display an indefinite snackbar with an action to open a request for permissions.
                    Snackbar.make(view, "Internet and Writing to external storage permissions are needed to download", Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request the Internet (and Writing to external storage) permissions.
                                    activity.requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            PERMISSION_REQUEST_INTERNET);
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * The download location is set before the checks so sampleObservable has it when the
     * background work starts. Writable external storage is checked first and a network second, and
     * each failure ends with an error snackbar and no download.
     */
    private void downloadSong(View snackbarView, Context context) {
        downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Proceed to download file.
        // Verify that the external storage is available.
        if (new StorageUtil().isExternalStorageAvailableAndWritable()) {
            // The external storage is available. Now verify if there is an Internet connection.
            if (new NetworkUtil().isNetworkAvailable(context)) {
                // There is an Internet connection. Download the file.

                createObservable();

            } else {
                // There is no Internet connection.
                showError(snackbarView, getString(R.string.message_internet_connection_not_available));
            }

        } else {
            // There is no external storage.
            showError(snackbarView, getString(R.string.message_external_storage_error));
        }
    }

    /**
     * The download runs on the io scheduler and its callbacks arrive on the main thread, where
     * startPlayingNewDownloadedSong can touch views. onNext ignores the emitted string; completion
     * alone starts playback.
     */
    private void createObservable() {

        disposables.add(sampleObservable()
                // Run on a background thread
                .subscribeOn(Schedulers.io())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onComplete() {
                        startPlayingNewDownloadedSong();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String string) {
                    }

                }));
    }

    /**
     * defer postpones doDownload until subscription, so it runs on the io thread chosen by
     * subscribeOn instead of on the thread that builds the observable.
     */
    private Observable<String> sampleObservable() {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                String message;

                try {
                    // The song ID is passed as text, and doDownload parses it back with
                    // Integer.parseInt, so any leading zeros NumberUtil adds do not change the
                    // number used for the URL and the file name.
                    doDownload(downloadLocation.getAbsolutePath(), "" + NumberUtil.getThreeDigitNumber(playSong.getID()));

                } catch (Exception e) {
                    message = getString(R.string.message_unable_to_download_song);
                    showError(snackbarView, message);
                }

                return Observable.just("Download Success");
            }
        });
    }

    /**
     * downloadParams[0] is the base directory and downloadParams[1] the song number as text. The
     * source URL comes from MediaUtil for that number, the "zionsongs" folder is created if
     * missing, and the file is written under the song's old index. Any exception ends in an error
     * snackbar.
     */
    private void doDownload(String... downloadParams) {
        String message;
        try {
            // Initialize URL with the web address
            URL downloadSource = new URL(MediaUtil.getSongSourceUrl(Integer.parseInt(downloadParams[1])));
            // Initialize the downloaded file within the allocated local folder.
            File downloadedFile = new File(downloadParams[0] + "/zionsongs");
            // Verify the folder exists.
            if (!downloadedFile.exists()) {
                // If the folder does not exists, attempt to create one.
                if (!downloadedFile.mkdirs()) {

                    // A folder that cannot be created ends the download before any network access;
                    // the return stays inside the try block.
                    message = getString(R.string.message_unable_to_create_folder);
                    showError(snackbarView, message);

                    // Stop program if folder is not created.
                    return;
                }
            }

            // Same new-to-old index mapping as songPicked uses for the local file name, so the
            // written file is the one songPicked later looks for.
            int downloadedNumber = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(downloadParams[1]));
            // Download the file from the web address.
            FileUtils.copyURLToFile(downloadSource, new File(downloadedFile,
                    MediaUtil.getLocalAudioFileName(downloadedNumber)));

            String songNumberFormatted;
            String downloadSongNumber = downloadParams[1];
            // StringUtils.isNumeric is true only for all-digit text, and Integer.valueOf drops
            // leading zeros, so "007" becomes "7" in the message.
            if (StringUtils.isNumeric(downloadSongNumber)) {
                songNumberFormatted = Integer.valueOf(downloadSongNumber).toString();
            } else {
                songNumberFormatted = downloadSongNumber;
            }
            // The message shows the song number followed by its old index in parentheses, matching
            // the warning songPicked shows before the download.
            message = "Song " + songNumberFormatted + " (" + downloadedNumber + ") download is complete";
            showConfirmation(message);

        } catch (Exception e) {
            message = getString(R.string.message_unable_to_download_song);
            showError(snackbarView, message);
        }
    }

    /**
     * Handles both permission paths under one request code. It needs at least two results, both
     * granted. A pending bulk download goes to doProcessBackgroundDownload. Otherwise the picked
     * song is downloaded if its file is missing and played if not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_INTERNET) {
            // Both requested permissions must be granted.
            if (grantResults.length >= 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // Permission has been granted. Start downloading the file.
                if (backgroundDownload) {

                    backgroundDownload = false;
                    doProcessBackgroundDownload();

                } else {

                    // mp3File is null until a song has been picked, and a null file takes the play
                    // branch.
                    if (mp3File != null && !mp3File.exists()) {

                        downloadSong(snackbarView, getBaseContext());

                    } else {

                        startPlayingSong();
                    }
                }

            } else {

                // Permission was not granted.
                String message = getString(R.string.message_access_not_granted);
                showError(snackbarView, message);
            }

        } else {

            // Request codes other than this activity's own go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Repeats downloadSong's storage and network checks, but schedules the bulk job instead of
     * downloading one song.
     */
    private void doProcessBackgroundDownload() {
        // Verify that the external storage is available.
        if (new StorageUtil().isExternalStorageAvailableAndWritable()) {
            // The external storage is available. Now verify if there is an Internet connection.
            if (new NetworkUtil().isNetworkAvailable(getBaseContext())) {
                // There is an Internet connection. Schedule downloading the file.
                processBackgroundDownload();
            } else {
                // There is no Internet connection.
                showError(snackbarView, getString(R.string.message_internet_connection_not_available));
            }

        } else {
            // There is no external storage.
            showError(snackbarView, getString(R.string.message_external_storage_error));
        }
    }

    /**
     * Shows the control bar, looks up the buttons and wires their listeners; repeating it for each
     * pick or song change only rebinds the same views. startPlayingSong and
     * startPlayingNewDownloadedSong use the play and pause buttons and the elapsed-time view found
     * here.
     */
    private void prepareMediaLayout() {
        mediaLayout.setVisibility(View.VISIBLE);

        // Initialize button to play and pause
        playButton = findViewById(R.id.media_play);
        playButton.setOnClickListener(this.playButtonListener);

        pauseButton = findViewById(R.id.media_pause);
        pauseButton.setOnClickListener(this.pauseButtonListener);

        // Play is shown only when playback is paused and not playing; every other combination
        // shows pause.
        if (!playbackPlaying && playbackPaused) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        previousButton = findViewById(R.id.media_previous);
        previousButton.setOnClickListener(this.previousButtonListener);

        nextButton = findViewById(R.id.media_next);
        nextButton.setOnClickListener(this.nextButtonListener);

        rewindButton = findViewById(R.id.media_rewind);
        rewindButton.setOnClickListener(this.rewindButtonListener);

        forwardButton = findViewById(R.id.media_forward);
        forwardButton.setOnClickListener(this.forwardButtonListener);

        // The duration is fetched only when the service has connected; otherwise finalTime keeps
        // its previous value, 0 at first, which blocks forward steps until the elapsed-time loop
        // updates it.
        if (musicService != null) {
            this.finalTime = musicService.getDuration();
        }

        elapsedTime = findViewById(R.id.elapsed_time);
        elapsedTime.setTextColor(Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR);

    }

    private final View.OnClickListener playButtonListener = (v) -> startPlayingSong();

    private final View.OnClickListener pauseButtonListener = (v) -> pauseMusicPlayback();

    private final View.OnClickListener rewindButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Steps back only while the result stays above zero: at 5000 ms it seeks to 3000, at
            // 1500 ms the result would be -500 and nothing happens.
            if ((int) startTime - backwardTime > 0) {
                startTime = startTime - backwardTime;
                musicService.seek((int) startTime);
            }
        }
    };

    private final View.OnClickListener forwardButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps forward only if the result does not pass finalTime, the duration of the
            // playing song.
            if ((int) startTime + forwardTime <= finalTime) {
                // With finalTime 180000, a position of 178000 moves to 180000, while 179000 would
                // give 181000 and is refused.
                startTime = startTime + forwardTime;
                musicService.seek((int) startTime);
            }
        }
    };

    private final View.OnClickListener previousButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the pause flag makes a later play start the new song rather than resume;
            // SongUpdateReceiver refreshes the label when the song-changed broadcast arrives.
            playbackPaused = false;
            musicService.playPrev();
        }
    };

    private final View.OnClickListener nextButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playbackPaused = false;
            musicService.playNext();
        }
    };

    /**
     * Runs in the download's onComplete. Unlike startPlayingSong it always calls playSong(),
     * because the song set in songPicked has not started yet, and then it shares the same timer,
     * button and receiver steps.
     */
    private void startPlayingNewDownloadedSong() {

        if (musicService != null) {
            musicService.playSong();
        }
        if (musicService != null) {
            startTime = musicService.getPosition();
        }

        // One update chain at a time: a chain already running is replaced.
        durationHandler.removeCallbacks(updateSongElapsedTime);
        durationHandler.postDelayed(updateSongElapsedTime, 100);

        // Read together with playbackPaused by prepareMediaLayout to pick the visible button.
        playbackPlaying = true;

        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        // Register the no noisy audio receiver
        registerBroadcastReceiver();
    }

    private void startPlayingSong() {
        // A paused song resumes from its position with go(); otherwise playSong() starts the song
        // last given to setSong. The play button and the permission callback both come here.
        if (this.playbackPaused) {
            this.playbackPaused = false;

            if (musicService != null) {
                musicService.go();
            }
        } else {
            if (musicService != null) {
                musicService.playSong();
            }
        }

        // The position is taken at once so the seek buttons have a base before the first timer
        // tick.
        if (musicService != null) {
            startTime = musicService.getPosition();
        }

        // One update chain at a time: a chain already running is replaced.
        durationHandler.removeCallbacks(updateSongElapsedTime);
        durationHandler.postDelayed(updateSongElapsedTime, 100);

        playbackPlaying = true;

        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        // Register the no noisy audio receiver
        registerBroadcastReceiver();
    }

    /**
     * The flag keeps repeated play calls from registering the receiver twice. pauseMusicPlayback
     * and onDestroy unregister it, so it is active only while playing.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilterBroadcastAudioBecomingNoisy = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (!isBroadcastAudioBecomingNoisyReceiverRegistered) {
            registerReceiver(broadcastAudioBecomingNoisyReceiver, intentFilterBroadcastAudioBecomingNoisy);
            isBroadcastAudioBecomingNoisyReceiverRegistered = true;
        }
    }

    /**
     * Refreshes startTime and finalTime from the service and reposts itself every 100 ms. They are
     * the base and the bound of the rewind and forward steps.
     */
    private Runnable updateSongElapsedTime = new Runnable() {
        // The loop keeps reposting itself until removeCallbacks runs in one of the start methods
        // or in onDestroy; pausing does not stop it.
        public void run() {

            if (musicService != null) {
                startTime = musicService.getPosition();
                finalTime = musicService.getDuration();
            }
            // For startTime 125000 ms, toMinutes gives 2 and 125 seconds minus 120 gives 5, so the
            // text reads "2 min, 5 sec".
            elapsedTime.setText("Elapsed Time: " + String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
            durationHandler.postDelayed(this, 100);
        }
    };

    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder MusicService hands out; until this callback runs,
            // musicService is null for every caller.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            //get service
            musicService = binder.getService();
            //pass list
            musicService.setList(MediaUtil.getSongList());
            // musicBound is only written in the code here, never read.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; musicService keeps its reference until an exit method
            // or onDestroy sets it to null.
            musicBound = false;
        }
    };

    /**
     * Called by the pause button and by the noisy-audio receiver. It pauses the service, swaps the
     * buttons and drops the noisy receiver, since a paused player has nothing to silence.
     */
    private void pauseMusicPlayback() {

        // Pause media player
        if (musicService != null) {
            musicService.pausePlayer();
        }

        playbackPaused = true;

        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playbackPlaying = false;

        // The flag normally prevents a double unregister; the catch covers a receiver the system
        // no longer holds.
        try {
            if (isBroadcastAudioBecomingNoisyReceiverRegistered) {
                unregisterReceiver(broadcastAudioBecomingNoisyReceiver);
                isBroadcastAudioBecomingNoisyReceiverRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            //Do nothing.
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playIntent == null) {
            playIntent = new Intent(this, MusicService.class);
            try {
                // BIND_AUTO_CREATE creates the service if needed, and startService keeps it
                // running apart from the binding, so both exit methods both unbind and stop it.
                bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                //Do nothing if already bound
            }
            startService(playIntent);
        }

        // Set onClick listener to display song text
        songPlaying.setOnClickListener((view) -> {

            Bundle bundle = new Bundle();
            List<String> songText = new ArrayList<>();

            // For a label "12 Title" this yields "12" and then 12. A label without a space would
            // make indexOf return -1 and substring throw.
            String songName = songPlaying.getText().toString();
            String songNumberString = songName.substring(0, songName.indexOf(" "));
            int songNumber = Integer.parseInt(songNumberString);
            int songIndex = new BiDirectionalMapUtil().getOldIndex(songNumber);
            // The reader gets both the old index and one more than SongReader's index for it; the
            // lyric lookup below needs both values.
            int oldSongIndex = SongReader.getSongIndexOfIndex(songIndex) + 1;

            // Telugu uses SongReader; any other language uses romanized lyrics when they exist for
            // this index, else falls back to SongReader.
            if (this.language.equalsIgnoreCase("Telugu")) {
                songText = SongReader.getSong(getAssets(), oldSongIndex, songIndex);
            } else {
                if (new RomanSongUtil().isRomanLyricsAvailable(songIndex)) {
                    SongReaderRoman readerEnglish = new SongReaderRoman();
                    songText = readerEnglish.getSong(getAssets(), oldSongIndex, songIndex);
                } else {
                    songText = SongReader.getSong(getAssets(), oldSongIndex, songIndex);
                }
            }

            bundle.putString("SongTitle", songName);
            bundle.putString("Language", this.language);
            // putStringArrayList takes an ArrayList, so the lyric lines are copied into one.
            bundle.putStringArrayList("SongLines", new ArrayList<String>(songText));

            DisplaySongText displaySongText = new DisplaySongText();
            displaySongText.setContext(getBaseContext());
            displaySongText.setArguments(bundle);
            // The platform FragmentManager from getFragmentManager shows the dialog, with the
            // title, language and lines as its arguments.
            displaySongText.show(getFragmentManager(), "dialog");

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // After exitPlayback finishes the activity, the break passes the item on to the
            // superclass as well.
            case android.R.id.home:
                exitPlayback();
                break;
            case R.id.action_shuffle:
                //Shuffle song list action
                MediaUtil.shuffleListenSongs();
                // The shuffled list is prepared with false and the sorted one with true, so the
                // listen list matches the new order before recreate rebuilds the screen from it.
                new ListenUtil().prepareListenList(MediaUtil.getSongList(), false, this.language);

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Saving the flag lets displayExpandableListView, run again by recreate, build
                // headers for the shuffled order.
                editor.putBoolean("ShuffleListenSongs", true);
                editor.apply();

                // Playback is stopped and the service unbound before recreate, so the new instance
                // binds a fresh service for the reordered list.
                exitPlaybackNotFinish();

                recreate();
                return true;

            case R.id.action_sort_by_song_number:
                //Sort song list by song number.
                MediaUtil.sortListenSongsBySongNumberAscending();
                new ListenUtil().prepareListenList(MediaUtil.getSongList(), true, this.language);

                sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                editor = sharedPref.edit();
                editor.putBoolean("ShuffleListenSongs", false);
                editor.apply();

                exitPlaybackNotFinish();

                recreate();
                return true;

            case R.id.collapse:
                // Collapse the list
                for (int i = 0; i < listDataHeader.size(); i++) {
                    listView.collapseGroup(i);
                }
                return true;

            case R.id.expand:
                // Expand the list
                for (int i = 0; i < listDataHeader.size(); i++) {
                    listView.expandGroup(i);
                }
                return true;

            case R.id.download_songs:
                downloadSongsInBackground();
                return true;

            case R.id.cancel_download:
                cancelDownloadSongsInBackground();
                return true;

            case R.id.check_updates:
                checkUpdates();
                return true;

            case R.id.help_info:
                startActivity(new Intent(this, ListenHelpInfoActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkUpdates() {
        // Create the alert box
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

        alertbox.setTitle("Update Info");
        // The update text is fetched on the main thread while the dialog is built, with a blank
        // line before it; the OK button has no listener and only dismisses.
        alertbox.setMessage("\n" + new CheckUpdatesUtil().checkForUpdates());

        // Set an OK button to the alert dialog
        alertbox.setPositiveButton("OK", null);

        // display box
        alertbox.create().show();
    }


    private void cancelDownloadSongsInBackground() {
        // Same API check as scheduling, which needs API 22 or above. cancel uses the same Config
        // ID the job was scheduled with, so it removes the periodic bulk job.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (jobScheduler != null) {
                jobScheduler.cancel(Config.DOWNLOAD_JOB_SCHEDULER_ID);
                showConfirmation("Download cancelled");
            }
        } else {
            showError(snackbarView, getString(R.string.message_android_version_low));
        }
    }

    private void downloadSongsInBackground() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The option defaults to "Wifi". A value that is neither "Wifi" nor "Any" leaves infoType
        // as it was, 0 at first, which equals JobInfo.NETWORK_TYPE_NONE.
        String bulkDownloadNetworkOption = sharedPref.getString("BulkDownloadNetworkOption", "Wifi");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            // The option sets the required network type (infoType): an unmetered one for Wifi, any
            // connected one for Any.
            if (bulkDownloadNetworkOption.equalsIgnoreCase("Wifi")) {
                infoType = JobInfo.NETWORK_TYPE_UNMETERED;
            } else if (bulkDownloadNetworkOption.equalsIgnoreCase("Any")) {
                infoType = JobInfo.NETWORK_TYPE_ANY;
            }

            // Scheduling waits on both permissions; checkUserPermissions either schedules at once
            // or sets backgroundDownload and asks.
            checkUserPermissions();

        } else {

            showError(snackbarView, getString(R.string.message_download_failed2));
        }
    }

    private void checkUserPermissions() {
        // Check permissions
        if ((ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {

            // Both permissions already granted, so the job is scheduled without a prompt.
            doProcessBackgroundDownload();

        } else {

            // The flag is set before the request so onRequestPermissionsResult sends the grant to
            // the bulk path rather than the single-song one.
            backgroundDownload = true;
            // Alert user for permissions, and start the background download if permissions are granted.
            requestPermissions(this, getBaseContext(), snackbarView, mediaLayout, 0);
        }
    }

    /**
     * Schedules a persisted periodic job with DownloadJobService; the download folder's path is
     * its only extra. Scheduling again with the same Config ID replaces the earlier job.
     */
    private void processBackgroundDownload() {

        downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            PersistableBundle songIndexes = new PersistableBundle();
            songIndexes.putString("downloadLocation", downloadLocation.getAbsolutePath());

            ComponentName serviceName = new ComponentName(this, DownloadJobService.class);

            // The period is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. setPersisted(true) asks
            // for the job to outlive a reboot, and infoType sets the network it waits for.
            JobInfo jobInfo = new JobInfo.Builder(Config.DOWNLOAD_JOB_SCHEDULER_ID, serviceName)
                    .setRequiredNetworkType(infoType)
                    .setPersisted(true)
                    .setPeriodic(24 * 60 * 60 * 1000)
                    .setExtras(songIndexes)
                    .build();

            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // Stays RESULT_FAILURE when no scheduler service is available, so that case reports a
            // failed download.
            int result = JobScheduler.RESULT_FAILURE;
            if (jobScheduler != null) {
                result = jobScheduler.schedule(jobInfo);
            }

            // A missing scheduler service leaves result at RESULT_FAILURE, so that case shows the
            // failure message as well.
            if (result == JobScheduler.RESULT_SUCCESS) {
                // If execution is reached here, download was scheduled successfully.
                showConfirmation("Download in progress...");
            } else {
                // If execution is reached here, download failed.
                showError(snackbarView, getString(R.string.message_download_failed2));
            }
        }
    }

    /**
     * User-defined method exit playback.
     */
    private void exitPlayback() {

        // Stop media player service
        if (musicService != null && musicService.isPlaying()) {
            // Only a playing service is paused; a paused or stopped one is left as is.
            musicService.pausePlayer();
        }

        // unbindService throws when the connection is not bound, which happens on a second exit or
        // before binding, so the exception is ignored.
        try {
            unbindService(musicConnection);
        } catch (Exception e) {
        }
        stopService(playIntent);

        // Clearing the reference makes the null checks in the play and pause methods skip the
        // stopped service.
        musicService = null;

        // The playback notification with Constants.NOTIFY_ID is removed along with the service.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(Constants.NOTIFY_ID);
        }
        finish();
    }

    /**
     * Same teardown as exitPlayback without finish(), for the menu actions that call recreate
     * right after.
     */
    private void exitPlaybackNotFinish() {

        // Stop media player service
        if (musicService != null && musicService.isPlaying()) {
            musicService.pausePlayer();
        }

        try {
            unbindService(musicConnection);
        } catch (Exception e) {
        }
        stopService(playIntent);

        musicService = null;

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(Constants.NOTIFY_ID);
        }
    }

    /**
     * User-defined method for on destroy.
     */
    @Override
    public void onDestroy() {
        // Also runs on each recreate from the menu actions and onRestart, so the service is
        // stopped and unbound every time the activity is rebuilt.
        super.onDestroy();

        //Stop media service
        stopService(playIntent);
        if (musicConnection != null) {
            try {
                unbindService(musicConnection);
            } catch (Exception e) {
            }

            musicService = null;
        }

        // Unregister the receiver
        if (songUpdateReceiver != null) {
            if (isSongUpdateReceiverRegistered) {
                unregisterReceiver(songUpdateReceiver);
                isSongUpdateReceiverRegistered = false;
            }
        }
        // Unregister the receiver
        if (downloadUpdateReceiver != null) {
            if (isDownloadUpdateReceiverRegistered) {
                unregisterReceiver(downloadUpdateReceiver);
                isDownloadUpdateReceiverRegistered = false;
            }
        }

        // Unregister the receiver
        if (isBroadcastAudioBecomingNoisyReceiverRegistered) {
            // The noisy receiver is registered by playback, not by onResume, so only its own flag
            // decides whether it is removed here.
            unregisterReceiver(broadcastAudioBecomingNoisyReceiver);
            isBroadcastAudioBecomingNoisyReceiverRegistered = false;
        }

        // clear() disposes the pending download subscriptions, so their onComplete no longer
        // starts playback on this instance.
        disposables.clear();
        // Removing the runnable ends the 100 ms loop, which would otherwise keep reposting and
        // writing to the view after destruction.
        durationHandler.removeCallbacks(updateSongElapsedTime);

    }

    /**
     * User-defined method for back press.
     */
    @Override
    public void onBackPressed() {

        // Unregister the receiver
        if (songUpdateReceiver != null) {
            // The local receivers are removed before exitPlayback finishes the activity; finish()
            // closes the screen, so super is not called.
            if (isSongUpdateReceiverRegistered) {
                unregisterReceiver(songUpdateReceiver);
                isSongUpdateReceiverRegistered = false;
            }
        }
        // Unregister the receiver
        if (downloadUpdateReceiver != null) {
            if (isDownloadUpdateReceiverRegistered) {
                unregisterReceiver(downloadUpdateReceiver);
                isDownloadUpdateReceiverRegistered = false;
            }
        }

        exitPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister local updates.
        if (songUpdateReceiver != null && isSongUpdateReceiverRegistered) {
            // Song and download updates are received only while the activity is in the foreground;
            // onResume registers them again.
            unregisterReceiver(songUpdateReceiver);
            isSongUpdateReceiverRegistered = false;
        }

        if (downloadUpdateReceiver != null && isDownloadUpdateReceiverRegistered) {
            unregisterReceiver(downloadUpdateReceiver);
            isDownloadUpdateReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register local updates.
        if (songUpdateReceiver == null) {
            // Each receiver object is created once and reused for every later registration.
            songUpdateReceiver = new SongUpdateReceiver();
        }

        if (downloadUpdateReceiver == null) {
            downloadUpdateReceiver = new DownloadUpdateReceiver();
        }

        // Song change, song waiting for download, and song download success are the three actions
        // SongUpdateReceiver handles.
        final IntentFilter songUpdateIntentFilter = new IntentFilter();
        songUpdateIntentFilter.addAction(Config.broadcastSongChanged);
        songUpdateIntentFilter.addAction(Config.broadcastSongToBeDownloaded);
        songUpdateIntentFilter.addAction(Config.broadcastSongDownloadSuccess);

        if (!isSongUpdateReceiverRegistered) {
            registerReceiver(songUpdateReceiver, songUpdateIntentFilter);
            isSongUpdateReceiverRegistered = true;
        }

        // Register background download updates.
        final IntentFilter downloadIntentFilter = new IntentFilter();
        // Background job success, error and completion all reach DownloadUpdateReceiver.
        downloadIntentFilter.addAction(Config.broadcastSongBackgroundDownloadSuccess);
        downloadIntentFilter.addAction(Config.broadcastSongBackgroundDownloadError);
        downloadIntentFilter.addAction(Config.broadcastSongBackgroundDownloadComplete);

        if (!isDownloadUpdateReceiverRegistered) {
            registerReceiver(downloadUpdateReceiver, downloadIntentFilter);
            isDownloadUpdateReceiverRegistered = true;
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Every restart runs a full destroy and create, so the list, the service binding and the
        // receivers are all set up again.
        recreate();
    }

    /**
     * Reacts to broadcasts about the song the service is on: refreshes the controls and the label
     * when the song changes, and reports downloads of that song.
     */
    private class SongUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message;
            int songId;

            try {
                // The ID comes from the song at the service's current position; an out-of-range
                // position drops the broadcast. This relies on musicService being connected.
                songId = songs.get(musicService.getSongPosition()).getID();
            } catch (IndexOutOfBoundsException ie) {
                return;
            }

            if ((intent != null) && (intent.getAction() != null)) {
                if (intent.getAction().equals(Config.broadcastSongChanged)) {

                    prepareMediaLayout();
                    songPlaying.setVisibility(View.VISIBLE);
                    // This local shadows the playSong field, which keeps the song last picked from
                    // the list.
                    Song playSong = songs.get(musicService.getSongPosition());
                    // Same "<ID> <title>" label format as songPicked, so the lyric click handler
                    // can still parse it.
                    String songEntryInList = playSong.getID() + " " + new RomanSongUtil().getSongTitle(playSong, language);
                    songPlaying.setText(songEntryInList);

                }

                if (intent.getAction().equals(Config.broadcastSongToBeDownloaded)) {
                    message = "Please wait until song " + songId + " download is complete";
                    showWarning(message);
                }

                if (intent.getAction().equals(Config.broadcastSongDownloadSuccess)) {
                    message = "Song " + songId + " download is complete";
                    showConfirmation(message);
                }
            }
        }
    }

    /**
     * Turns the bulk job's broadcasts into snackbars, using the song ID sent as the
     * "songIdBackgroundDownload" extra.
     */
    private class DownloadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message;

            if ((intent != null) && (intent.getAction() != null)) {

                if (intent.getAction().equals(Config.broadcastSongBackgroundDownloadSuccess)) {
                    // A missing extra reads as 0.
                    int songId = intent.getIntExtra("songIdBackgroundDownload", 0);
                    message = "Song " + songId + " (" + new BiDirectionalMapUtil().getOldIndex(songId) + ") download is complete";
                    showConfirmation(message);
                }

                if (intent.getAction().equals(Config.broadcastSongBackgroundDownloadError)) {
                    int songId = intent.getIntExtra("songIdBackgroundDownload", 0);
                    // An ID of 0, sent or missing, gives the general error message; any other ID
                    // names the song and its old index.
                    if (songId == 0) {
                        message = "Error downloading songs";
                    } else {
                        message = "Error downloading song " + songId + " (" + new BiDirectionalMapUtil().getOldIndex(songId) + ")";
                    }

                    showError(snackbarView, message);
                }

                if (intent.getAction().equals(Config.broadcastSongBackgroundDownloadComplete)) {
                    message = "Songs download is complete";
                    showConfirmation(message);
                }
            }
        }

    }

    /**
     * The only message method that takes its anchor as a parameter; the confirmation and warning
     * methods always anchor to snackbarView.
     */
    private void showError(View rootView, String message) {
        Snackbar snackbar = Snackbar
                .make(rootView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackbar = new ColoredSnackBar();
        coloredSnackbar.error(snackbar);

        snackbar.show();
    }

    private void showConfirmation(String message) {
        Snackbar snackbar = Snackbar
                .make(snackbarView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackbar = new ColoredSnackBar();
        coloredSnackbar.confirm(snackbar);
        snackbar.show();
    }

    private void showWarning(String message) {
        Snackbar snackbar = Snackbar
                .make(snackbarView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackbar = new ColoredSnackBar();
        coloredSnackbar.warning(snackbar);
        snackbar.show();

    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY arrives when audio output is about to switch to the speaker, for
     * example when headphones are unplugged. pauseMusicPlayback also unregisters this receiver, so
     * it fires once per playback run.
     */
    private BroadcastReceiver broadcastAudioBecomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Pause playback when audio is about to become noisy.
            pauseMusicPlayback();
        }
    };

}
