/*
 * Shows one song's lyrics in a vertical layout, moves to neighbouring songs on swipe, and lets the
 * user bookmark, share, download and play the song's audio. onCreate reads preferences, then
 * displaySong works out the song number in old numbering and its index block from the intent,
 * reads the lines for the chosen language and passes them to processSongLines. processSongLines
 * builds text views and clickable verse buttons and keeps the plain text in songLyrics for
 * sharing. playSong checks permissions, then either prepares a local file through doSong or
 * downloads it on an io thread and calls doSong when the download observable completes. A shared
 * MediaPlayer from Constants backs the play, pause, rewind and forward buttons, whose seeks depend
 * on startTime, which a handler chain refreshes every 100 ms; history and bookmarks stay in Store
 * until home or back writes them to files.
 */
package com.dorneria.seeyonugeetamulu.activity.song;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.activity.dialog.ColoredSnackBar;
import com.dorneria.seeyonugeetamulu.activity.help.SongDisplayHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.swipe.OnSwipeTouchListener;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;
import com.dorneria.seeyonugeetamulu.model.SongFormat;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.FontSizeHelper;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader;
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil;
import com.dorneria.seeyonugeetamulu.setup.roman.SongReaderRoman;
import com.dorneria.seeyonugeetamulu.util.BibleReadUtil;
import com.dorneria.seeyonugeetamulu.util.NetworkUtil;
import com.dorneria.seeyonugeetamulu.util.NumberUtil;
import com.dorneria.seeyonugeetamulu.util.ShareSongUtil;
import com.dorneria.seeyonugeetamulu.util.SongFormatUtil;
import com.dorneria.seeyonugeetamulu.util.SongReader;
import com.dorneria.seeyonugeetamulu.util.StartBibleUtil;
import com.dorneria.seeyonugeetamulu.util.StartSiyyonKeGeetUtil;
import com.dorneria.seeyonugeetamulu.util.StorageUtil;
import com.dorneria.seeyonugeetamulu.util.Store;
import com.dorneria.seeyonugeetamulu.util.file.BookmarkFileUtil;
import com.dorneria.seeyonugeetamulu.util.file.HistoryFileUtil;
import com.dorneria.seeyonugeetamulu.util.index.IndexReader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Implements the permission result callback so onRequestPermissionsResult receives the answer to
 * the request raised from the Snackbar action in requestPermissions.
 */
public class SongDisplayRxSwipeActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int PERMISSION_REQUEST_INTERNET = 0;
    /**
     * Request code sent by the Snackbar's OK action and matched in onRequestPermissionsResult;
     * other codes are ignored there.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static and set by downloadSong before createObservable runs; sampleObservable reads it later
     * on the io thread, so downloadSong has to run first.
     */
    static File downloadLocation;
    BookmarkFileUtil bookmarkFileUtil;
    /**
     * Starts false in every new instance, so onCreate builds the song views once per creation,
     * including each recreate from onRestart.
     */
    private boolean dataLoaded;
    public TextView elapsedTime;
    int fontSize;
    ImageButton forwardButton;
    HistoryFileUtil historyFileUtil;
    /**
     * Zero means the index block is not known yet, and displaySong then looks it up from
     * songIndex. The readers receive this value plus one.
     */
    Integer indexOfIndex = 0;
    LinearLayout mediaLayout;
    private Menu menu;
    /**
     * Holds the last file probed by mp3Available or cleanupDownloadedFile.
     * onRequestPermissionsResult uses it to choose download or play, and a null value leads to
     * doSong.
     */
    private File mp3File;
    /**
     * songIndex converted to the new numbering; used for the audio availability flag, the
     * streaming URL and the user-facing messages.
     */
    int newSongNumber;
    ImageButton pauseButton;
    ImageButton playButton;
    ImageButton rewindButton;
    LinearLayout songLayout;
    /**
     * Plain text of every displayed line, blanks and verse lines included, in display order;
     * shareFullSong joins it.
     */
    List<String> songLyrics;
    public TextView totalDuration;
    View snackbarView;
    /**
     * Song number in old numbering. The default 3 applies only when the intent carries no extras
     * at all.
     */
    Integer songIndex = 3;
    boolean fromMainActivitySearch = false;
    boolean showPlay = false;
    boolean songBookmarked = false;
    /**
     * Playback position in milliseconds, refreshed by the handler chain and by startPlayingSong;
     * rewind and forward step from it.
     */
    private double startTime = 0;
    /**
     * Duration in milliseconds, set once the player is prepared in initializeViews; it caps the
     * forward seek.
     */
    private double finalTime = 0;
    /**
     * Seek step in milliseconds for the forward and rewind buttons, so 2000 means one press moves
     * two seconds.
     */
    private int forwardTime = 2000;
    private int backwardTime = 2000;
    /**
     * Created in a field initializer while the activity is built on the main thread, so posted
     * runnables update views on the UI thread.
     */
    private Handler durationHandler = new Handler();
    /**
     * Replaced in onCreate by the Language preference; it decides which reader displaySong uses
     * and which title string appears.
     */
    String language = "Telugu";
    /**
     * Holds the download subscription; clearing it in onDestroy keeps onComplete from calling
     * doSong after the screen is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Swiping left displays the next song, swiping right displays the previous song
     */
    private OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(getBaseContext()) {
        public void onSwipeRight() {
            gotoPreviousSong();
        }

        public void onSwipeLeft() {
            gotoNextSong();
        }
    };

    /**
     * Attached by initializeViews; it starts or resumes the shared player and restarts the
     * elapsed-time chain.
     */
    private View.OnClickListener playButtonListener = (View v) -> startPlayingSong();

    private View.OnClickListener pauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The null and playing checks avoid pausing a missing or idle player, but the buttons
            // are swapped in every case.
            if (Constants.getMediaPlayer() != null && Constants.getMediaPlayer().isPlaying()) {
                Constants.getMediaPlayer().pause();
            }
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener rewindButtonListener = (View view) -> {
        // Example: at startTime 5000 it seeks to 3000. At 1500 the result is -500 and nothing
        // happens, and at exactly 2000 the result is 0, which is also refused.
        if ((int) startTime - backwardTime > 0) {
            startTime = startTime - backwardTime;
            Constants.getMediaPlayer().seekTo((int) startTime);
        }
    };

    private View.OnClickListener forwardButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: with finalTime 180000, a press at 179000 would reach 181000 and is ignored,
            // while a press at 178000 seeks to exactly 180000.
            if ((int) startTime + forwardTime <= finalTime) {
                startTime = startTime + forwardTime;
                Constants.getMediaPlayer().seekTo((int) startTime);
            }
        }
    };

    /**
     * Refreshes startTime and the label every 100 ms. It reposts itself, so the chain keeps
     * running once started, until the screen is destroyed. The rewind and forward buttons rely on
     * startTime being current.
     */
    private Runnable updateSongElapsedTime = new Runnable() {
        public void run() {
            if (Constants.getMediaPlayer() != null) {
                // Without a player, the previous startTime stays and is shown again.
                startTime = Constants.getMediaPlayer().getCurrentPosition();
            }

            elapsedTime.setTextColor(Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR);
            // Seconds are the total seconds minus the whole minutes in seconds: 125000 ms gives 2
            // min and 125 - 120 = 5 sec.
            elapsedTime.setText(String.format("Elapsed Time: %d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

            durationHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_display);
        snackbarView = findViewById(R.id.snackbarPosition);
        // Keeps the display on while this window is visible, so the lyrics stay readable without
        // touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "Telugu");
        historyFileUtil = new HistoryFileUtil(this.getBaseContext());
        bookmarkFileUtil = new BookmarkFileUtil(this.getBaseContext());

        // load song list into media ds
        MediaUtil.prepareSongList();

        // fontSize has to be read before displaySong, because processSongLines sizes every line
        // and button with it.
        FontSizeHelper fontSizeHelper = new FontSizeHelper();
        fontSize = fontSizeHelper.getFontSize(this.getBaseContext());

        // displaySong also resolves songIndex, which the toolbar title below depends on.
        if (!dataLoaded) {
            displaySong();
            dataLoaded = true;
        }

        Toolbar toolbar = findViewById(R.id.toolbar_song_display);
        mediaLayout = findViewById(R.id.media_layout_display);

        // Runs after displaySong, so the title shows the song actually displayed: the new number,
        // then the old number in brackets. If the map gave 12 for old 15, the title would read "12
        // (15)".
        if (language.equalsIgnoreCase("Telugu")) {
            Constants.setTitle(toolbar, getString(R.string.song_telugu), new BiDirectionalMapUtil().getNewIndex(songIndex) + " (" + songIndex + ")");
        } else {
            Constants.setTitle(toolbar, getString(R.string.song_english), new BiDirectionalMapUtil().getNewIndex(songIndex) + " (" + songIndex + ")");
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void displaySong() {
        songLayout = findViewById(R.id.layoutSong);
        // Swipes over the lyrics area reach onSwipeTouchListener here; dispatchTouchEvent also
        // passes every event to the same detector.
        songLayout.setOnTouchListener(onSwipeTouchListener);
        boolean dayNight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DayNight", false);
        BackgroundColorHelper backgroundColorHelper = new BackgroundColorHelper();
        // Called with the DayNight preference, which is false when unset, before the background
        // colour is taken from Constants on the next line.
        backgroundColorHelper.processBackgroundColorForSong(dayNight);
        songLayout.setBackgroundColor(Constants.SONG_DISPLAY_BACKGROUND_COLOR);

        // Swipe navigation passes both keys. A caller from search also sets
        // fromMainActivitySearch, and its number is converted below.
        if (getIntent().getExtras() != null) {
            indexOfIndex = getIntent().getExtras().getInt("indexOfIndex");
            songIndex = getIntent().getExtras().getInt("songIndex");

            if (getIntent().getExtras().getBoolean("fromMainActivitySearch")) {
                fromMainActivitySearch = true;
                // the search index is by new numbering but songIndex now internally stored / used as old number
                songIndex = new BiDirectionalMapUtil().getOldIndex(songIndex);
                // Reset so the index block is looked up again for the converted number.
                indexOfIndex = 0;
            }
        }

        // Zero marks an unknown index block, whether it was missing from the extras, passed as
        // zero or reset above.
        if (indexOfIndex == 0) {
            indexOfIndex = SongReader.getSongIndexOfIndex(songIndex);
        }
        newSongNumber = new BiDirectionalMapUtil().getNewIndex(songIndex);

        List<String> lines;
        RomanSongUtil romanSongUtil = new RomanSongUtil();

        // The Telugu path reads the standard lines and a header from the Hindi index map, which
        // becomes a tappable title. Other languages use Roman lyrics where available and get no
        // header.
        if (romanSongUtil.isTeluguOrTeluguAndRoman(language)) {
            // The reader receives indexOfIndex + 1; for example, a stored 4 is passed as 5.
            lines = SongReader.getSong(this.getAssets(), indexOfIndex + 1, songIndex);
            String header = IndexReader.getSongIndexMapHindi().get(songIndex);
            processSongLines(lines, language, header);
        } else {
            if (romanSongUtil.isRomanLyricsAvailable(songIndex)) {
                SongReaderRoman songReaderRoman = new SongReaderRoman();
                lines = songReaderRoman.getSong(this.getAssets(), indexOfIndex + 1, songIndex);
            } else {
                lines = SongReader.getSong(this.getAssets(), indexOfIndex + 1, songIndex);
            }

            // Only this branch checks for null or empty lines; an empty song adds no views but is
            // still saved to history below.
            if (lines != null && lines.size() > 0) {
                processSongLines(lines, language, null);
            }
        }

        // History and flags are recorded for whatever was shown. setFlags has to run before
        // onCreateOptionsMenu, which reads showPlay and songBookmarked.
        saveSongToHistory(songIndex);
        setFlags();
    }

    private void processSongLines(List<String> lines, String lang, String header) {
        // The formatter is built with fixed options and the current language. formatSongLine
        // returns both the styled text and whether the line is a verse reference.
        SongFormatUtil songFormatUtil = new SongFormatUtil(this.getBaseContext(), false, false, false, 0, 0, false, false, 0, 0, lang);

        TextView songLine;
        songLyrics = new ArrayList<>();
        // The verse list is reset for each song, so verse button tags count from 1 within this
        // song.
        Constants.setSongVerses(new ArrayList<>());
        // Turned off at the first non-blank plain line; the header is inserted just before that
        // line.
        boolean firstLine = true;

        for (int i = 0; i < lines.size(); i++) {
            songLine = new TextView(this);

            String line = lines.get(i);
            boolean verseUpdated = false;

            // Blank lines stay as empty, non-selectable TextViews to keep the spacing between
            // stanzas.
            if (StringUtils.isBlank(line)) {
                songLine.setText("");
            } else {
                SongFormat songFormat = songFormatUtil.formatSongLine(line);

                songLine.setText(songFormat.getSpannableString(), TextView.BufferType.SPANNABLE);
                songLine.setTextIsSelectable(true);
                verseUpdated = songFormat.isVerse();
            }
            Constants.setFont(songLine);
            songLine.setTextSize(fontSize);

            songLine.setPadding(16, 0, 16, 0);
            if (verseUpdated) {
                songLine.setTextColor(Constants.SONG_VERSE_COLOR);
            } else {
                songLine.setTextColor(Constants.SONG_TEXT_COLOR);
            }

            // Verse lines become full-width buttons instead of text views. songLine itself is not
            // added, but it still provides the button text and the entry in songLyrics.
            if (verseUpdated) {
                Button button = new Button(this);
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                        , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

                button.setLayoutParams(layoutParams);
                button.setBackgroundColor(Constants.SONG_DISPLAY_BACKGROUND_COLOR);
                button.setBackgroundResource(0);
                button.setText(songLine.getText().toString());
                // The parsed reference is appended before the tag is set, so the tag equals the
                // list size after the append: the first verse button gets 1, the second gets 2.
                Constants.getSongVerses().add(BibleReadUtil.processBookChapterVerse(songLine.getText().toString()));
                button.setTextColor(songLine.getCurrentTextColor());
                button.setGravity(Gravity.START);
                // A null transformation shows the verse text as written instead of the button's
                // default all-caps form.
                button.setTransformationMethod(null);
                Constants.setFont(button);
                button.setTextSize(fontSize);
                songLayout.addView(button);
                button.setTag(Constants.getSongVerses().size());
                // The position passed to startReadChapterActivity comes from the tag, not a
                // captured variable.
                button.setOnClickListener((View v) -> {
                    int verseIndex = (int) v.getTag();
                    StartBibleUtil.INSTANCE.startReadChapterActivity(getBaseContext(), getFragmentManager(), verseIndex, fontSize);
                });
            } else {
                // The header goes in once, above the first non-blank plain line, so leading blank
                // lines and verse buttons stay above it.
                if (StringUtils.isNotBlank(songLine.getText()) && firstLine) {
                    firstLine = false;
                    if (header != null) {
                        processHindiTitle(header);
                    }
                }
                songLayout.addView(songLine);
            }
            // Every line is recorded, including blanks and verse lines, so sharing keeps the
            // song's layout.
            songLyrics.add(songLine.getText().toString());
        }
    }

    private void processHindiTitle(String hindiTitle) {
        if (hindiTitle != null) {
            Button button = new Button(this);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                    , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

            button.setLayoutParams(layoutParams);
            button.setBackgroundColor(Constants.SONG_DISPLAY_BACKGROUND_COLOR);
            button.setBackgroundResource(0);
            button.setText(hindiTitle);
            button.setTextColor(Constants.SONG_VERSE_COLOR);
            button.setGravity(Gravity.START);
            Constants.setFont(button);
            button.setTextSize(fontSize);
            songLayout.addView(button);
            // The text before the first space is tested. For "45 title" the button is tagged 45,
            // and a non-numeric token leaves it untagged.
            int end = hindiTitle.indexOf(" ");
            if (StringUtils.isNumeric(hindiTitle.substring(0, end))) {
                button.setTag(Integer.parseInt(hindiTitle.substring(0, end)));
            }

            button.setOnClickListener((View v) -> {
                // A header with no leading number has no tag, so it opens nothing.
                if (v.getTag() == null) {
                    return;
                }
                int geetIndex = (int) v.getTag();
                StartSiyyonKeGeetUtil.INSTANCE.displaySiyyonKeGeetSong(getBaseContext(), getFragmentManager(), geetIndex, fontSize);
            });

            // An empty TextView after the title leaves a blank line before the lyrics.
            TextView songLine = new TextView(this);
            songLine.setText("");
            songLayout.addView(songLine);
        }
    }

    private void setFlags() {
        // Audio availability is looked up by the new number, while bookmarks are keyed by the old
        // number.
        showPlay = MediaUtil.isAudioAvailable(newSongNumber);
        songBookmarked = Store.isBookmarked(songIndex);
    }

    private void saveSongToHistory(Integer songNumber) {
        // Each entry is the number, a comma and the current DateTime's string form; it stays in
        // memory until saveHistoryToFile runs.
        String history = songNumber + "," + new DateTime();
        Store.storeHistoryIntoMemory(history);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_song_display, menu);
        // Kept so the bookmark case in onOptionsItemSelected can change the icon later.
        this.menu = menu;

        // When no audio is listed, the play item keeps the visibility set by the menu resource.
        if (showPlay) {
            menu.findItem(R.id.play).setVisible(true);
        }

        MenuItem menuItem = menu.findItem(R.id.bookmark);
        if (songBookmarked) {
            menuItem.setIcon(R.drawable.ic_action_menu_bookmark_selected);
        } else {
            menuItem.setIcon(R.drawable.ic_action_menu_bookmark_not_selected);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // History and bookmarks are written to file before the default up handling, as in
            // onBackPressed.
            case android.R.id.home:
                historyFileUtil.saveHistoryToFile();
                bookmarkFileUtil.saveBookmarksToFile();
                return super.onOptionsItemSelected(item);

            case R.id.bookmark:
                MenuItem menuItem = menu.findItem(R.id.bookmark);

                Drawable bookmarkedIcon = getResources().getDrawable(R.drawable.ic_action_menu_bookmark_selected);
                Drawable notBookmarkedIcon = getResources().getDrawable(R.drawable.ic_action_menu_bookmark_not_selected);
                // Store is checked each time instead of songBookmarked, which is not updated here,
                // so repeated taps keep toggling.
                if (Store.isBookmarked(songIndex)) {
                    // remove the bookmark
                    Store.removeBookmarkedSong(songIndex);
                    showConfirmation(R.string.message_bookmark_removed);
                    menuItem.setIcon(notBookmarkedIcon);
                } else {
                    // add the bookmark
                    Store.bookmarkSong(songIndex);
                    showConfirmation(R.string.message_bookmarked);
                    menuItem.setIcon(bookmarkedIcon);
                }
                return true;

            // Stops playback, finishes this screen and starts the same intent again with
            // NO_HISTORY, so the song is rebuilt from the same extras.
            case R.id.stop_play:
                Constants.stopPlayingSong();
                finish();
                Intent intent = getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                return true;

            case R.id.play:
                playSong();
                return true;

            case R.id.cleanup:
                cleanupDownloadedFile();
                return true;

            case R.id.shareSong:
                shareFullSong();
                return true;

            case R.id.settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;

            case R.id.help_info:
                Intent helpIntent = new Intent(this, SongDisplayHelpInfoActivity.class);
                startActivity(helpIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void shareFullSong() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "share song");
        String shareData = "";

        // Nothing is joined when no lines were shown; a blank result leads to the "Nothing to
        // share" snackbar instead of the chooser.
        if (songLyrics != null && songLyrics.size() > 0) {
            shareData = ShareSongUtil.getFullSongLinesToShare(songLyrics);
        }

        if (StringUtils.isNotBlank(shareData)) {
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareData);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareSong)));
        } else {
            Snackbar.make(snackbarView, "Nothing to share", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a new instance of this activity for the previous song from IndexLoader and passes its
     * index block, so displaySong skips the lookup. No search flag is sent, so the number is taken
     * as old numbering, and this screen stays in the back stack.
     */
    private void gotoPreviousSong() {
        Intent intent = new Intent(getBaseContext(), SongDisplayRxSwipeActivity.class);
        IndexLoader indexLoader = new IndexLoader();
        Integer songNumber = indexLoader.getPreviousSongIndex(songIndex);
        intent.putExtra("songIndex", songNumber);
        intent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songNumber));

        startActivity(intent);
    }

    /**
     * Same as gotoPreviousSong, but uses the next song from IndexLoader.
     */
    private void gotoNextSong() {
        Intent intent = new Intent(getBaseContext(), SongDisplayRxSwipeActivity.class);
        IndexLoader indexLoader = new IndexLoader();
        Integer songNumber = indexLoader.getNextSongIndex(songIndex);
        intent.putExtra("songIndex", songNumber);
        intent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songNumber));

        startActivity(intent);
    }

    private void cleanupDownloadedFile() {
        Constants.stopPlayingSong();
        // Playback is stopped before deletion. The path is the same one built in mp3Available,
        // downloadSong and initializeViews.
        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/zionsongs/" + MediaUtil.getLocalAudioFileName(songIndex);
        mp3File = new File(filename);

        if (mp3File.exists()) {
            boolean deleted = mp3File.delete();
            if (deleted) {
                showConfirmation(R.string.message_song_deleted);
            } else {
                showConfirmation(R.string.message_unable_to_delete_song);
            }
        } else {
            showConfirmation(R.string.message_song_not_found);
        }
    }

    private void playSong() {
        // Both branches need INTERNET and WRITE_EXTERNAL_STORAGE. A local file is played at once,
        // while a missing one is downloaded and doSong runs when the observable completes.
        if (mp3Available()) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                doSong();
            } else {
                requestPermissions(this, getBaseContext(), snackbarView, mediaLayout, songIndex);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showWarning("Please wait until song " + newSongNumber + "(" + songIndex + ") download is complete");
                downloadSong(snackbarView, songIndex, getBaseContext());
            } else {
                requestPermissions(this, getBaseContext(), snackbarView, mediaLayout, songIndex);
            }
        }
    }

    private void requestPermissions(final Activity activity, Context context, View view, final View mediaLayout, int songIndex) {
        // Below API level M this does nothing, because those permissions are granted at install
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                    activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                int permissionInternet = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET);
                int permissionWriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                List<String> listPermissionsNeeded = new ArrayList<>();
                if (permissionInternet != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.INTERNET);
                }

                if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (!listPermissionsNeeded.isEmpty()) {
                    // The request is sent only when the user taps OK on an indefinite snackbar;
                    // the answer comes back in onRequestPermissionsResult.
                    Snackbar snackBar = Snackbar.make(mediaLayout, "Internet and Writing to external storage permission is needed to download. Please wait until song " + newSongNumber + "(" + songIndex + ") download is complete", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });
                    View snackBarView = snackBar.getView();
                    TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                    // Six lines let the long message show in full instead of being cut at the
                    // default limit.
                    textView.setMaxLines(6);
                    snackBar.show();

                }

            } else {
                // Both permissions are already held, so the download starts directly.
                downloadSong(view, songIndex, context);
            }
        }
    }

    private void doSong() {
        // Stops any current playback before the player is reset. The media layout is shown first,
        // and initializeViews hides it again on failure.
        Constants.stopPlayingSong();
        mediaLayout.setVisibility(View.VISIBLE);
        if (initializeViews(mediaLayout)) {
            startPlayingSong();
        }
    }

    public void downloadSong(View view, int songIndex, Context context) {
        // Sets the static downloadLocation that sampleObservable reads later.
        downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fileToDownload = downloadLocation.getAbsolutePath() + "/zionsongs/" + MediaUtil.getLocalAudioFileName(songIndex);

        File mp3File = new File(fileToDownload);
        if (mp3File.exists()) {
            showConfirmation(R.string.message_song_already_downloaded);
        }

        StorageUtil storageUtil = new StorageUtil();
        // Storage is checked before the network; either failure shows an error and starts no
        // download.
        if (!storageUtil.isExternalStorageAvailableAndWritable()) {
            showError(view, R.string.message_external_storage_error);
        } else {
            NetworkUtil networkUtil = new NetworkUtil();
            if (!networkUtil.isNetworkAvailable(context)) {
                showError(view, R.string.message_internet_connection_not_available);
            } else {
                createObservable();
            }
        }
    }

    private void createObservable() {
        // The download runs on an io thread and onComplete arrives on the main thread. The
        // callable catches its own exceptions and always returns a one-item Observable, so
        // onComplete follows every attempt, and doSong streams from the URL when no local file was
        // written.
        disposables.add(sampleObservable()
                // Run on a background thread
                .subscribeOn(Schedulers.io())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        doSong();
                    }
                }));
    }

    private Observable<String> sampleObservable() {
        // defer delays doDownload until subscription, so it runs on the io scheduler chosen in
        // createObservable instead of the caller's thread.
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                // Do some long running operation
                try {
                    // The old number is passed as a string, and doDownload parses it back with
                    // Integer.parseInt.
                    doDownload(downloadLocation.getAbsolutePath(), "" + NumberUtil.getThreeDigitNumber(songIndex));
                } catch (Exception ex) {
                    showError(snackbarView, R.string.message_unable_to_download_song);
                }
                return Observable.just("Download Success");
            }
        });
    }

    /**
     * downloadParams[0] is the download base folder and downloadParams[1] is the old song number.
     * The URL is built from the new number, while the local file name uses the old number,
     * matching the lookups in mp3Available and initializeViews.
     */
    private void doDownload(String... downloadParams) {
        try {

            // Only the URL uses the new number; the local file name below keeps the old one.
            int newIndex = new BiDirectionalMapUtil().getNewIndex(Integer.parseInt(downloadParams[1]));
            URL url = new URL(MediaUtil.getSongSourceUrl(newIndex));

            // A missing zionsongs folder is created with mkdirs before the copy.
            File file = new File(downloadParams[0] + "/zionsongs");
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    showError(snackbarView, R.string.message_unable_to_create_folder);
                }
            }

            File outputFile = new File(file, MediaUtil.getLocalAudioFileName(Integer.parseInt(downloadParams[1])));

            // copyURLToFile blocks until the whole response is written to outputFile, which is
            // fine here because this runs on the io thread.
            FileUtils.copyURLToFile(url, outputFile);
            showConfirmation(R.string.message_download_success);
        } catch (Exception ex) {
            showError(snackbarView, R.string.message_unable_to_download_song);
        }
    }

    private boolean mp3Available() {
        String mp3Filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/zionsongs/" + MediaUtil.getLocalAudioFileName(songIndex);
        // Also stores the probed file in mp3File, which onRequestPermissionsResult checks after a
        // grant.
        mp3File = new File(mp3Filename);

        return mp3File.exists();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Both entries start as PERMISSION_GRANTED. A permission not listed in this result
                // therefore counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result, as when the request is interrupted, shows the not-granted
                // error; a denial leads to nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.INTERNET)
                            == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        // A missing file is downloaded first; otherwise the song is prepared and
                        // played.
                        if (mp3File != null && !mp3File.exists()) {
                            downloadSong(snackbarView, songIndex, this.getBaseContext());
                        } else {
                            doSong();
                        }
                    }
                } else {
                    showError(snackbarView, R.string.message_internet_permission_not_granted);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns false, after showing an error and hiding the media controls, when the song cannot be
     * prepared.
     */
    private boolean initializeViews(View linearLayout) {
        // reset returns the shared player to its idle state, so a new data source can be set even
        // after earlier playback.
        Constants.getMediaPlayer().reset();
        Constants.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/zionsongs/" + MediaUtil.getLocalAudioFileName(songIndex);

            File mp3File = new File(filename);

            // A local download is used first; otherwise the player streams from the source URL for
            // the new number.
            if (mp3File.exists()) {
                Constants.getMediaPlayer().setDataSource(this.getBaseContext(), Uri.parse(filename));
            } else {
                Constants.getMediaPlayer().setDataSource(this.getBaseContext(), Uri.parse(MediaUtil.getSongSourceUrl(newSongNumber)));
            }

            // prepare blocks until the source is ready, so the duration read below is known.
            Constants.getMediaPlayer().prepare();
        } catch (IOException e) {
            showError(snackbarView, R.string.message_unable_to_play_song);
            linearLayout.setVisibility(View.GONE);
            return false;
        }

        // Both values are read after prepare, so the duration is known and the position starts at
        // the beginning.
        finalTime = Constants.getMediaPlayer().getDuration();
        startTime = Constants.getMediaPlayer().getCurrentPosition();

        elapsedTime = linearLayout.findViewById(R.id.elapsed_time);
        elapsedTime.setTextColor(Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR);
        elapsedTime.setText(String.format("Elapsed Time: %d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

        playButton = linearLayout.findViewById(R.id.media_play);
        playButton.setOnClickListener(playButtonListener);

        pauseButton = linearLayout.findViewById(R.id.media_pause);
        pauseButton.setOnClickListener(pauseButtonListener);
        // Pause starts hidden; startPlayingSong swaps it with play.
        pauseButton.setVisibility(View.GONE);

        rewindButton = linearLayout.findViewById(R.id.media_rewind);
        rewindButton.setOnClickListener(rewindButtonListener);

        forwardButton = linearLayout.findViewById(R.id.media_forward);
        forwardButton.setOnClickListener(forwardButtonListener);

        // When playback ends, the buttons return to play, while the elapsed-time chain keeps
        // running.
        Constants.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });
        return true;
    }

    private void startPlayingSong() {
        // start is skipped if the player is already playing. The update chain is restarted, so only
        // one runs.
        if (Constants.getMediaPlayer() != null && !Constants.getMediaPlayer().isPlaying()) {
            Constants.getMediaPlayer().start();
        }
        // Refreshed right away so a seek made before the first tick starts from the current
        // position.
        startTime = Constants.getMediaPlayer().getCurrentPosition();

        durationHandler.removeCallbacks(updateSongElapsedTime);
        durationHandler.postDelayed(updateSongElapsedTime, 100);
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Saves history and bookmarks, then returns a result flag only to a caller that came from
        // search, before finishing.
        historyFileUtil.saveHistoryToFile();
        bookmarkFileUtil.saveBookmarksToFile();
        Intent intent = new Intent();

        if (fromMainActivitySearch) {
            intent.putExtra("fromMainActivitySearch", true);
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get every event through super, but its result is replaced by the gesture
        // detector's, so swipes anywhere on screen, even over buttons, change the song.
        super.dispatchTouchEvent(event);
        return onSwipeTouchListener.getGestureDetector().onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the download subscription, and removing the callback ends the
        // elapsed-time chain, which would otherwise keep posting itself.
        disposables.clear();
        durationHandler.removeCallbacks(updateSongElapsedTime);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // recreate rebuilds the screen when the user returns, so Language, DayNight and font size
        // are read again in onCreate.
        recreate();
    }

    private void showConfirmation(int messageResourceId) {
        // The three snackbar helpers differ only in ColoredSnackBar styling and anchor:
        // confirmation and warning always use snackbarView, while showError takes its view as a
        // parameter.
        Snackbar snackbar = Snackbar
                .make(snackbarView, messageResourceId, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackBar = new ColoredSnackBar();
        coloredSnackBar.confirm(snackbar);
        snackbar.show();
    }

    private void showWarning(String snackWarningText) {
        Snackbar snackbar = Snackbar
                .make(snackbarView, snackWarningText, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackBar = new ColoredSnackBar();
        coloredSnackBar.warning(snackbar);
        snackbar.show();
    }

    private void showError(View view, int messageResourceId) {
        Snackbar snackbar = Snackbar
                .make(view, messageResourceId, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        ColoredSnackBar coloredSnackBar = new ColoredSnackBar();
        coloredSnackBar.error(snackbar);
        snackbar.show();
    }
}
