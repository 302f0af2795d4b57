/*
 * Shows song search results and opens songs from them. onCreate handles two kinds of launch. An
 * ACTION_VIEW launch (a suggestion picked in a search dialog) runs an asynchronous query on the
 * intent's data through MyHandler, whose callback passes the first row's title to goToSong. An
 * ACTION_SEARCH launch passes the query text to searchForSong, which either opens a song at once
 * or fills the result list with buttons handled by songOnClickListener. A song opened from
 * goToSong reports back through onActivityResult, which sets forSkippingActivity so that onResume
 * closes this screen.
 */
package com.dorneria.seeyonugeetamulu.activity.search;

import android.app.SearchManager;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.activity.help.SearchHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.search.SearchUtil;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.FontSizeHelper;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig;
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil;
import com.dorneria.seeyonugeetamulu.util.SongReader;
import com.dorneria.seeyonugeetamulu.util.Store;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang3.StringUtils;

public class SearchSongTitleActivity extends AppCompatActivity {
    String language;
    CoordinatorLayout searchView;
    TextView searchResultsMessage;
    CardView cardViewSearchResultsMessage;
    CardView cardViewSearchResults;
    /**
     * Set only for ACTION_VIEW launches; goToSong forwards it to the song screen so that screen
     * can send it back in its result.
     */
    boolean fromMainActivitySearch = false;
    /**
     * Set by onActivityResult and read by onResume, so that returning from a song opened through a
     * suggestion closes this screen instead of showing it again.
     */
    boolean forSkippingActivity = false;
    /**
     * Still 0 when showSearchView builds its first message, so the screen reads "Found 0 songs"
     * until a search replaces the text.
     */
    int searchResultsCount = 0;
    /**
     * Kept so showSongsFound can echo the query in its message; stays "" on ACTION_VIEW launches.
     */
    String searchStringGot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The query starts before the layout is set, which is harmless because its callback only
        // starts another activity and touches no views.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            fromMainActivitySearch = true;
            //handles search result given by main activity search dialog
            new MyHandler(this).startQuery(0, null,
                    intent.getData(), null, null, null, null);
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "Telugu" when no preference is saved; the value drives both the search and
        // how each result title is displayed.
        language = (settings.getString("Language", "Telugu"));
        setContentView(R.layout.activity_search_title);
        searchView = findViewById(R.id.smart_search_view);
        // Must follow the lookup of searchView, which this call colours.
        processBackgroundColor();
        Toolbar toolbar = findViewById(com.dorneria.seeyonugeetamulu.R.id.toolbar);
        toolbar.setTitle("Search Results");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must run before searchForSong, because the found and not-found paths write to the
        // message view and result card that this method looks up.
        showSearchView();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // A missing extra gives null, which searchForSong treats like blank text.
            searchStringGot = intent.getStringExtra(SearchManager.QUERY);
            searchForSong(searchStringGot);
        }
    }

    /**
     * Holds the activity only weakly, so a pending query does not keep a closed activity alive; if
     * it is gone, the result is dropped.
     */
    static class MyHandler extends AsyncQueryHandler {
        WeakReference<SearchSongTitleActivity> activity;

        public MyHandler(SearchSongTitleActivity activity) {
            super(activity.getContentResolver());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Only the first row is used, and the cursor is closed on both non-null paths; a null
            // cursor does nothing.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String title = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                // The title is read before closing, because a closed cursor can no longer be read.
                cursor.close();
                if (activity.get() != null) {
                    activity.get().goToSong(title);
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void processBackgroundColor() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        BackgroundColorHelper backgroundColorHelper = new BackgroundColorHelper();
        // The DayNight preference (false when unset) goes to the helper before the search
        // background colour is read from Constants.
        backgroundColorHelper.processBackgroundColorForSearch(settings.getBoolean("DayNight", false));
        searchView.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
    }

    private void showSearchView() {
        cardViewSearchResultsMessage = findViewById(R.id.search_results_message_card_view);
        cardViewSearchResultsMessage.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
        searchResultsMessage = findViewById(R.id.smart_search_results_message);
        String msg = "Found " + searchResultsCount + " songs";
        searchResultsMessage.setText(msg);
        searchResultsMessage.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
        searchResultsMessage.setTextColor(this.getBaseContext().getResources().getColor(R.color.colorPrimaryDarkLightGreen));
        int fontSize = new FontSizeHelper().getFontSize(this.getBaseContext());
        searchResultsMessage.setTextSize(fontSize);
        cardViewSearchResults = findViewById(R.id.search_results_card_view);
        cardViewSearchResults.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
    }

    private void searchForSong(String searchText) {
        if (StringUtils.isBlank(searchText)) {
            // isBlank also covers null, so a missing query lands here.
            showResultsNotFound("Please enter search text");
            return;
        }
        // The first space decides the route. "Yesu" has no space and is searched as text; "45
        // Yesu" has the numeric first word 45 and opens that song directly; "Yesu raja" has a
        // non-numeric first word, so songId stays 0 and it is searched as text.
        int index = searchText.indexOf(" ");
        if (index == -1) {
            List<Integer> songs = SearchUtil.INSTANCE.getSongs(searchText, language);
            if (songs.size() == 0) {
                showResultsNotFound("Song '" + searchText + "' Not Found");
            } else {
                showSongsFound(songs, false);
            }
            return;
        }
        int songId = 0;
        // isNumeric accepts digits only, so "0 abc" also leaves songId at 0 and falls back to a
        // text search.
        if (StringUtils.isNumeric(searchText.substring(0, index)))
            songId = Integer.parseInt(searchText.substring(0, index));
        if (songId == 0) {
            List<Integer> songs = SearchUtil.INSTANCE.getSongs(searchText, language);
            if (songs.size() == 0) {
                showResultsNotFound("Song '" + searchText + "' Not Found");
            } else {
                showSongsFound(songs, false);
            }
        } else {
            // go directly to song
            Intent intent = new Intent(this.getBaseContext(), SongDisplayRxSwipeActivity.class);
            // "songIndex" gets the old index from BiDirectionalMapUtil, and "indexOfIndex" is
            // looked up from that old index, as the song files are filed by it.
            intent.putExtra("songIndex", new BiDirectionalMapUtil().getOldIndex(songId));
            // Both extras come from the mapped old index; songOnClickListener passes only
            // "songIndex", so only this route sends "indexOfIndex".
            int songIndex = SongReader.getSongIndexOfIndex(new BiDirectionalMapUtil().getOldIndex(songId));
            intent.putExtra("indexOfIndex", songIndex);
            startActivity(intent);
        }
    }

    /**
     * When previousSearchResults is false, the stored previous results are replaced by this list.
     * The elements are copied in before the in-place sort, so the store keeps the order the search
     * returned.
     */
    private void showSongsFound(List<Integer> songList, boolean previousSearchResults) {
        if (!previousSearchResults) {
            Store.clearPreviousSearchResults();
            Store.getPreviousSearchResults().addAll(songList);
        }
        cardViewSearchResults = findViewById(R.id.search_results_card_view);
        LinearLayout linearLayout = findViewById(R.id.search_results_list);
        linearLayout.removeAllViews();
        Button button;
        // Converts the density-independent padding constant to pixels: for example, 10 at density
        // 2.0 gives 20 px. The vertical padding of 30 is in raw pixels.
        int padding = (int) (Constants.CHAPTER_DISPLAY_PADDING_PIXEL * (this.getBaseContext().getResources().getDisplayMetrics().density));
        // Sorts the caller's list in place, so results appear in ascending song number.
        Collections.sort(songList);
        ListIterator<Integer> songIterator = songList.listIterator();
        // Both branches below add exactly one per song, so the count equals the number of songs,
        // not buttons: three songs, one of them with an English title, give four buttons and
        // "Found 3 songs".
        searchResultsCount = 0;
        while (songIterator.hasNext()) {
            Integer songId = songIterator.next();
            boolean songEnglishTitlePresent = StringUtils.isNotBlank(ReorderConfig.songIndexMapEnglish.get(songId));
            button = new Button(this);
            button.setTextSize(new FontSizeHelper().getFontSize(this.getBaseContext()));
            button.setPadding(padding, 30, padding, 30);
            button.setText(new RomanSongUtil().getDisplayString(songId, language));
            // Clears the button's text transformation, so titles are not shown in capitals.
            button.setTransformationMethod(null);
            Constants.setFont(button);
            button.setTextColor(Constants.SEARCH_TEXT_COLOR);
            button.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
            // MULTIPLY tints the background drawable with the search button colour.
            button.getBackground().setColorFilter(Constants.SEARCH_BUTTON_COLOR, PorterDuff.Mode.MULTIPLY);
            button.setOnClickListener(songOnClickListener);
            // The tag holds the displayed number; songOnClickListener maps it to the old index
            // when the button is clicked.
            button.setTag(songId);
            linearLayout.addView(button);
            // A song with a non-blank English title gets a second button that opens the same song,
            // labelled with its number and English title.
            if (songEnglishTitlePresent) {
                searchResultsCount += 1;
                Button englishButton = new Button(this);
                englishButton.setTextSize(new FontSizeHelper().getFontSize(this.getBaseContext()));
                englishButton.setPadding(padding, 30, padding, 30);
                String displayString = songId + " " + ReorderConfig.songIndexMapEnglish.get(songId);
                englishButton.setTransformationMethod(null);
                englishButton.setText(displayString);
                Constants.setFont(englishButton);
                englishButton.setTextColor(Constants.SEARCH_TEXT_COLOR);
                englishButton.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
                englishButton.getBackground().setColorFilter(Constants.SEARCH_BUTTON_COLOR, PorterDuff.Mode.MULTIPLY);
                englishButton.setOnClickListener(songOnClickListener);
                englishButton.setTag(songId);
                linearLayout.addView(englishButton);
            } else {
                searchResultsCount += 1;
            }
        }
        if (searchResultsCount == 0) {
            cardViewSearchResults.setVisibility(View.GONE);
        } else {
            String msg = "Found " + searchResultsCount + " songs searching for '" + searchStringGot + "'";
            searchResultsMessage.setText(msg);
        }
    }

    /**
     * Hides the result card and shows the message in a different colour resource from
     * showSearchView's.
     */
    private void showResultsNotFound(String message) {
        searchResultsMessage.setText(message);
        searchResultsMessage.setBackgroundColor(Constants.SEARCH_DISPLAY_BACKGROUND_COLOR);
        searchResultsMessage.setTextColor(this.getBaseContext().getResources().getColor(R.color.colorPrimaryPurple));
        int fontSize = new FontSizeHelper().getFontSize(this.getBaseContext());
        searchResultsMessage.setTextSize(fontSize);
        cardViewSearchResults.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_song_titles, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        int id = mi.getItemId();

        switch (id) {
            case android.R.id.home:
                // After finishing, control falls through to the superclass, whose return value is
                // used.
                finish();
                break;
            case R.id.help_info:
                Intent intent = new Intent(this, SearchHelpInfoActivity.class);
                startActivity(intent);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(mi);
    }

    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, while the flag is still false, so only a return from
        // a suggestion-opened song closes the screen.
        if (forSkippingActivity) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                if (data.getExtras().getBoolean("fromMainActivitySearch"))
                    forSkippingActivity = true;
            }
        }
    }

    /**
     * Opens with startActivity, so no result comes back and forSkippingActivity is never set from
     * list clicks.
     */
    private final View.OnClickListener songOnClickListener = view -> {
        Integer songId = (Integer) view.getTag();
        songId = new BiDirectionalMapUtil().getOldIndex(songId);
        Intent intent = new Intent(view.getContext(), SongDisplayRxSwipeActivity.class);
        intent.putExtra("songIndex", songId);
        startActivity(intent);
    };

    /**
     * The title must contain a space. Its first word is used as the song number without old-index
     * mapping, and "12 Abc" gives 12; a non-numeric first word leaves 0.
     */
    private void goToSong(String title) {
        int songId = 0;
        int index = title.indexOf(" ");
        if (StringUtils.isNumeric(title.substring(0, index)))
            songId = Integer.parseInt(title.substring(0, index));
        Intent intent = new Intent(this.getBaseContext(), SongDisplayRxSwipeActivity.class);
        intent.putExtra("songIndex", songId);
        intent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songId));
        if (fromMainActivitySearch)
            intent.putExtra("fromMainActivitySearch", true);
        // Request code 1 routes the song screen's result to onActivityResult.
        startActivityForResult(intent, 1);
    }
}
