/*
 * Shows the songs as an expandable list of headers with child entries, and opens the song display
 * for a tapped entry. onCreate sets up the window and toolbar, then displayExpandableListView
 * chooses the header list and child map from the "Language" preference, colours the list, binds
 * the adapter and wires the child click. The click turns the entry text into a songIndex extra for
 * SongDisplayRxSwipeActivity. Each header string keys its own child list, and that same pair
 * drives the adapter, the click lookup and the expand and collapse menu loops. Coming back to this
 * screen recreates it, so changed preferences are applied again.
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
import com.dorneria.seeyonugeetamulu.activity.help.AlphaIndexHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.adapter.ExpandableListAdapter;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig;
import com.dorneria.seeyonugeetamulu.setup.roman.AlphaIndexLoaderRoman;

import java.util.HashMap;
import java.util.List;

public class AlphaIndexActivity extends AppCompatActivity {

    /**
     * Holds a reference to the list kept in ReorderConfig, not a copy; it is used for every
     * language value except Roman_Telugu.
     */
    List<String> listDataHeader = ReorderConfig.alphaIndexListDataHeader;
    /**
     * Keys are the strings in listDataHeader, and each value is the list of entries shown under
     * that header.
     */
    HashMap<String, List<String>> listDataChild = ReorderConfig.alphaIndexListDataChild;
    ExpandableListAdapter listAdapter;
    ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_index);

        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar_song_display);
        toolbar.setTitle(getString(R.string.title_alpha_index));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        displayExpandableListView();
    }

    /**
     * The Roman lists replace the field defaults before the adapter is built, so the adapter, the
     * click handler and the menu loops all work on the same pair.
     */
    private void displayExpandableListView() {
        listView = findViewById(R.id.alphaIndexList);
        // Must come after findViewById, because processBackgroundColor sets the colour on
        // listView.
        processBackgroundColor();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference falls back to "Telugu", and equalsIgnoreCase means "roman_telugu"
        // also selects the Roman lists.
        String songLanguage = sharedPreferences.getString("Language", "Telugu");
        if (songLanguage.equalsIgnoreCase("Roman_Telugu")) {
            AlphaIndexLoaderRoman alphaIndexLoaderRoman = new AlphaIndexLoaderRoman();
            alphaIndexLoaderRoman.prepareAlphaIndexRoman();
            listDataHeader = alphaIndexLoaderRoman.alphaIndexListDataHeaderRoman;
            listDataChild = alphaIndexLoaderRoman.alphaIndexListDataChildRoman;
        }
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        listView.setAdapter(listAdapter);

        // Returning false leaves the tap unhandled, so the list still expands or collapses the
        // group itself.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        listView.setOnGroupExpandListener(groupPosition -> {});
        listView.setOnGroupCollapseListener(groupPosition -> {});
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent = new Intent(getBaseContext(), SongDisplayRxSwipeActivity.class);
            // The header at groupPosition is the map key, and childPosition indexes that header's
            // list.
            String listDataEntry = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            // the song number is the last word of the entry
            int lastIndexOfSpace = listDataEntry.lastIndexOf(" ");
            // For "Some Title 123", lastIndexOf finds the final space and the substring is "123".
            // With no space, lastIndexOf is -1 and the whole entry is taken. The text must be an
            // int, or Integer.parseInt throws NumberFormatException.
            String songIndexStr = listDataEntry.substring(lastIndexOfSpace + 1);
            // The song screen gets the result of getOldIndex, not the number shown in the entry.
            int songIndex = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(songIndexStr));
            intent.putExtra("songIndex", songIndex);
            startActivity(intent);
            return false;
        });
    }

    private void processBackgroundColor() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean nightModeOn = sharedPreferences.getBoolean("DayNight", false);
        BackgroundColorHelper backgroundColorHelper = new BackgroundColorHelper();
        backgroundColorHelper.processBackgroundColorAlphaIndex(nightModeOn);
        // The colour applied is whatever this constant holds after
        // processBackgroundColorAlphaIndex has run with the night-mode flag, which is false when
        // "DayNight" is unset.
        listView.setBackgroundColor(Constants.ALPHA_INDEX_DISPLAY_BACKGROUND_COLOR);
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
            // After finish, break falls through to the super call instead of returning true.
            case android.R.id.home:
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
                intent = new Intent(this, AlphaIndexHelpInfoActivity.class);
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
        super.onRestart();
        recreate();
    }

}
