/*
 * Lists songs under scripture headers and opens the song display for a tapped entry, in the same
 * way as the other index screens. The default lists come from ScriptureIndexReader. The
 * "Roman_Telugu" and "Telugu_And_Roman_Telugu" preferences instead load their lists through a
 * loader that is given the app's AssetManager. The click handler takes the number after the last
 * arrow in the entry and opens a song only when that text is all digits, so entries without a
 * usable number are ignored. Returning to the screen recreates it and re-reads the preferences.
 */
package com.dorneria.seeyonugeetamulu.activity.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.activity.help.ScriptureIndexHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.adapter.ExpandableListAdapter;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.roman.ScriptureIndexLoaderRoman;
import com.dorneria.seeyonugeetamulu.setup.roman.ScriptureIndexLoaderRomanAndTelugu;
import com.dorneria.seeyonugeetamulu.util.index.ScriptureIndexReader;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ScriptureIndexActivity extends AppCompatActivity {

    /**
     * These initializers run when the activity object is built, before onCreate. The two
     * alternate-language branches replace them.
     */
    List<String> listDataHeader = ScriptureIndexReader.getScriptureIndexListDataHeader();
    HashMap<String, List<String>> listDataChild = ScriptureIndexReader.getScriptureIndexListDataChild();
    ExpandableListAdapter listAdapter;
    ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the alpha index layout, so the list below is found by the alphaIndexList id.
        setContentView(R.layout.activity_alpha_index);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar_song_display);
        toolbar.setTitle(getString(R.string.title_scripture_index));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        displayExpandableListView();
    }

    private void displayExpandableListView() {
        listView = findViewById(R.id.alphaIndexList);
        processBackgroundColor();
        // Any language value other than the two below, compared case-insensitively, keeps the
        // ScriptureIndexReader lists.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String songLanguage = sharedPreferences.getString("Language", "Telugu");
        if(songLanguage.equalsIgnoreCase("Roman_Telugu")) {
            ScriptureIndexLoaderRoman scriptureIndexLoaderRoman = new ScriptureIndexLoaderRoman();
            // The prepare call is given the app's assets and runs before the getters below are
            // read.
            scriptureIndexLoaderRoman.prepareScriptureIndexRoman(getAssets());
            listDataHeader = scriptureIndexLoaderRoman.getScriptureIndexListDataHeaderRoman();
            listDataChild = scriptureIndexLoaderRoman.getScriptureIndexListDataChildRoman();
        } else if (songLanguage.equalsIgnoreCase("Telugu_And_Roman_Telugu")) {
            ScriptureIndexLoaderRomanAndTelugu scriptureIndexLoaderRomanAndTelugu = new ScriptureIndexLoaderRomanAndTelugu();
            // Same prepare-then-read order as the Roman branch, using the combined loader.
            scriptureIndexLoaderRomanAndTelugu.prepareScriptureIndexRomanAndTelugu(getAssets());
            listDataHeader = scriptureIndexLoaderRomanAndTelugu.getScriptureIndexListDataHeaderRomanAndTelugu();
            listDataChild = scriptureIndexLoaderRomanAndTelugu.getScriptureIndexListDataChildRomanAndTelugu();
        }
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // Adapter, click lookup and menu loops all use whichever pair was chosen above.
        listView.setAdapter(listAdapter);

        // Returning false keeps the default expand and collapse behaviour on a group tap.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        listView.setOnGroupExpandListener(groupPosition -> {});
        listView.setOnGroupCollapseListener(groupPosition -> {});
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent = new Intent(getBaseContext(), SongDisplayRxSwipeActivity.class);
            String listDataEntry = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            // the song number follows the last "--> " and ends at the next space
            int startingIndex = listDataEntry.lastIndexOf("-->");
            String songIndexString = listDataEntry.substring(startingIndex + 4);
            int endingIndex = songIndexString.indexOf(" ");
            songIndexString = songIndexString.substring(0, endingIndex);
            // isNumeric is false for empty text and for any non-digit such as a sign, dot or
            // letter, so those entries open nothing instead of reaching Integer.parseInt.
            if(StringUtils.isNumeric(songIndexString)) {
                // The song screen gets the result of getOldIndex, not the number shown in the
                // entry.
                int songIndex = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(songIndexString));
                intent.putExtra("songIndex", songIndex);
                startActivity(intent);
            }
            // Returns false whether or not a song was opened.
            return false;
        });
    }

    private void processBackgroundColor() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean nightModeOn = sharedPreferences.getBoolean("DayNight", false);
        BackgroundColorHelper backgroundColorHelper = new BackgroundColorHelper();
        backgroundColorHelper.processBackgroundColorScriptureIndex(nightModeOn);
        // The colour applied is whatever this constant holds after
        // processBackgroundColorScriptureIndex has run with the night-mode flag.
        listView.setBackgroundColor(Constants.SCRIPTURE_INDEX_DISPLAY_BACKGROUND_COLOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finish, break falls through to the super call instead of returning true.
                finish();
                break;
            case R.id.refresh:
                // recreate runs onCreate again, so the language and night-mode preferences are
                // read afresh.
                recreate();
                return true;
            case R.id.settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.help_info:
                intent = new Intent(this, ScriptureIndexHelpInfoActivity.class);
                startActivity(intent);
                return true;
            case R.id.collapse:
                // Loops over every index of listDataHeader, the same list handed to the adapter.
                for (int i = 0; i < listDataHeader.size(); i++) {
                    listView.collapseGroup(i);
                }
                return true;
            case R.id.expand:
                for (int i = 0; i < listDataHeader.size(); i++) {
                    listView.expandGroup(i);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRestart() {
        // Rebuilds the screen each time it returns from the stopped state, so changes made in
        // Settings take effect.
        super.onRestart();
        recreate();
    }

}
