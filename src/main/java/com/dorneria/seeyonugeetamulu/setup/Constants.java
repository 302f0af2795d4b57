/*
 * Static, app-wide state and helpers for song display: marker and spacing strings, colours, font
 * sizes, file names, the song index range and a shared list of Bible references. It also owns one
 * MediaPlayer kept in a private static field. getMediaPlayer creates it on demand, and
 * stopPlayingSong or resetPausedSong release it and drop the reference, so the next getMediaPlayer
 * call builds a fresh player. The font helpers only apply typefaceGautami when
 * NEED_FONT_FOR_DISPLAY is true, so that field must be assigned before the flag is turned on.
 */
package com.dorneria.seeyonugeetamulu.setup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.model.BibleReference;

import java.util.ArrayList;
import java.util.List;

/**
 * All the common constants
 * 
 */
public class Constants {
	/**
	 * Joining the two literals gives the string "com.dorneria.seeyonugeetamulu".
	 */
	public static String packageName = "com.dorneria" + ".seeyonugeetamulu";

    /**
     * Stays null unless assigned from outside. The setFont and setTypeface helpers pass it to
     * views only while NEED_FONT_FOR_DISPLAY is true.
     */
    public static Typeface typefaceGautami;
    public static final String TELUGU_BIBLE_PACKAGE = "com.dorneria.telugubible";
    public static final String TELUGU_BIBLE_ACTIVITY = "com.dorneria.telugubible.activity.TeluguBibleActivity";
    public static final String SIYYON_KE_GEET_PACKAGE = "com.dorneria.siyyonkegeet";
    public static final String SIYYON_KE_GEET_ACTIVITY = "com.dorneria.siyyonkegeet.activity.song.SongDisplayRxSwipeActivity";

    public static final String TELUGU_LISTEN = "\u0c2a\u0c3e\u0c1f\u0c32\u0c41 \u0c35\u0c3f\u0c28\u0c41\u0c1f";
    public static final String TELUGU_SONG_OF_DAY_HISTORY = "\u0c30\u0c4b\u0c1c\u0c41 \u0c2a\u0c3e\u0c1f\u0c32\u0c41";
    public static final String TELUGU_TOPICAL_INDEX = "\u0c35\u0c3f\u0c37\u0c2f \u0c38\u0c42\u0c1a\u0c3f\u0c15";

	/**
	 * The only player handed out by getMediaPlayer. A null value means the next call creates a new
	 * one.
	 */
	private static MediaPlayer mediaPlayer;
	public static final String WELCOME_FILE = "ZionSongsWelcomeData.txt";

	public static final String CONSTANT_VERSE = "v:";
	public static final String CONSTANT_PALLAVI = "c:";
	public static final String CONSTANT_PALLAVI_SPACE = "           ";
	public static final String CONSTANT_PALLAVI_SPACE_ROMAN = "              ";
	public static final String CONSTANT_ANU_PALLAVI = "ec:";
	public static final String CONSTANT_ANU_PALLAVI_SPACE = "                    ";
	public static final String CONSTANT_CHORUS = "ch:";
	public static final String CONSTANT_CHORUS_SPACE = "     ";
	public static final String CONSTANT_ENGLISH_PALLAVI = "engch:";
	public static final String CONSTANT_ENGLISH_PALLAVI_SPACE = "               ";
	public static final String CONSTANT_ENGLISH_CHORUS = "ench:";
	public static final String CONSTANT_ENGLISH_VACHANAMU = "engsta";
    public static final String CONSTANT_VACHANAMU = "s";
    public static final String CONSTANT_VACHANAMU_SPACE_1 = "    ";
    public static final String CONSTANT_VACHANAMU_SPACE_2 = "      ";
    /**
     * One mutable list shared app-wide. The getter returns this same instance, so changes made by
     * a caller are seen everywhere, and setSongVerses replaces it outright.
     */
    public static List<BibleReference> songVerses = new ArrayList<>();
    public static final String CONSTANT_SHUFFLE_LISTEN_SONGS = "SHUFFLE_LISTEN_SONGS";
    public static final String CONSTANT_FONT_SIZE_BOOKMARK = "FONT_SIZE_BOOKMARK";
    public static final String CONSTANT_FONT_SIZE_SEARCH = "CONSTANT_FONT_SIZE_SEARCH";
    public static int CHAPTER_DISPLAY_PADDING_PIXEL = 16;

    // true: for using custom Gautami font for telugu, false: use regular sans-serif font
    public static boolean NEED_FONT_FOR_DISPLAY = false;

    public static final int FONT_SIZE_TINY = 10;
    public static final int FONT_SIZE_SMALL = 15;
    public static final int FONT_SIZE_NORMAL = 20;
    public static final int FONT_SIZE_LARGE = 25;
    public static final int FONT_SIZE_HUGE = 30;

    public static final int COLOR_INDEX_TEXT = Color.BLACK;
	/**
	 * Parsed once when the class is loaded, from a hex RGB string.
	 */
	public static final int COLOR_INDEX_BACKGROUND = Color.parseColor("#B0E0E6");
    public static final String TEXT_VERSION_MESSAGE = " Version: ";

    public static int WELCOME_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int HISTORY_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int HISTORY_BUTTON_COLOR = Color.LTGRAY;
    public static int HISTORY_TEXT_COLOR = Color.BLACK;
    public static int BOOKMARK_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int BOOKMARK_BUTTON_COLOR = Color.LTGRAY;
    public static int BOOKMARK_TEXT_COLOR = Color.BLACK;
    public static int FEEDBACK_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int TOPICAL_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int ALPHA_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int SCRIPTURE_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
    public static int INDEX_TEXT_COLOR = Color.BLACK;
    public static int INDEX_TEXT_COLOR_MP3 = Color.BLUE;
    public static int INDEX_HEADING_BACKGROUND_COLOR = Color.LTGRAY;
    public static int INDEX_HEADING_TEXT_COLOR = Color.BLUE;
	public static int SONG_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
	public static int SONG_VERSE_COLOR = Color.BLUE;
	public static int SONG_TEXT_COLOR = Color.BLACK;
	public static int MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR = Color.BLACK;
	public static int SEARCH_DISPLAY_BACKGROUND_COLOR = Color.WHITE;
	public static int SEARCH_BUTTON_COLOR = Color.LTGRAY;
	public static int SEARCH_TEXT_COLOR = Color.BLACK;

	// for showing in display screen
	public static String lineDelimiter = "--";

    // Settings
    public static float FONT_SIZE = FONT_SIZE_NORMAL;

    public static String HISTORY_FILE_NAME = "history";
    public static String BOOKMARKS_FILE_NAME = "bookmarks";
    public static String SETUP_FILE_NAME = "setup";
    public static String WELCOME_FILE_NAME = "welcome";

	public static final Integer FIRST_SONG_INDEX = 1;
	/**
	 * Together with FIRST_SONG_INDEX (1), bounds the song numbers at 1 to 818, matching
	 * Config.totalSongCount.
	 */
	public static final Integer LAST_SONG_INDEX = 818;
	public static final Integer SONG_INDEX_LIST_EMPTY =  9999;

	public static int COLOR_VOD_TITLE_TEXT = Color.YELLOW;
	public static int COLOR_VOD_TEXT = Color.BLACK;
	public static int COLOR_VOD_BACKGROUND_LAYOUT = Color.LTGRAY;
	public static int COLOR_VOD_BACKGROUND_ITEM = Color.WHITE;

    public static final int NOTIFY_ID = 119176;
	
	// Common methods used for song display
	public static MediaPlayer getMediaPlayer() {
		// Lazy creation: repeated calls return the same player until one of the release helpers
		// clears the field.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}
	
	/**
	 * Only clears the reference and calls nothing on the player. stopPlayingSong and
	 * resetPausedSong call reset and release first, then call this.
	 */
	public static void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer = null;
		}
	}
	
	public static void stopPlayingSong() {
		if (Constants.mediaPlayer != null) {
			// stop is called only while the player is playing. After that, reset and release
			// always run, then the reference is cleared, so getMediaPlayer next returns a new
			// player.
			if (Constants.mediaPlayer.isPlaying()) {
				Constants.mediaPlayer.stop();
			}
			Constants.mediaPlayer.reset();
			Constants.mediaPlayer.release();
			releaseMediaPlayer();
		}
	}

	/**
	 * Same teardown as stopPlayingSong but without stop, for a player that is not playing.
	 */
	public static void resetPausedSong() {
		if (Constants.mediaPlayer != null) {
			Constants.mediaPlayer.reset();
			Constants.mediaPlayer.release();
			releaseMediaPlayer();
		}
	}

	public static void setFont(TextView view) {
	    // With the flag false, which is the default, this does nothing and the view keeps its own
	    // typeface.
	    if (Constants.NEED_FONT_FOR_DISPLAY) {
            view.setTypeface(Constants.typefaceGautami);
        }
    }

    public static void setFont(Button button) {
        if (Constants.NEED_FONT_FOR_DISPLAY) {
            button.setTypeface(Constants.typefaceGautami);
        }
    }

    public static void setTypeface(TextView view) {
        if (Constants.NEED_FONT_FOR_DISPLAY) {
            // Applies the shared typeface in bold, again only when the flag is set.
            view.setTypeface(Constants.typefaceGautami, Typeface.BOLD);
        }
    }

    public static void setText(TextView textView, String value) {
        // Only applied on API level 16 and below
        if (Build.VERSION.SDK_INT <= 16) {
            textView.setText(value);
        }
    }

    public static void setTextSize(TextView textView) {
        // Only applied on API level 16 and below
        if (Build.VERSION.SDK_INT <= 16) {
            textView.setTextSize(Constants.FONT_SIZE_TINY);
        }
    }

    public static void setTitle(Toolbar toolbar, String mainActivity, String title) {
        // Only title is used. The mainActivity argument has no effect on the result.
        toolbar.setTitle(title);
    }

    public static List<BibleReference> getSongVerses() {
        return songVerses;
    }

    public static void setSongVerses(List<BibleReference> songVerses) {
        Constants.songVerses = songVerses;
    }
}
