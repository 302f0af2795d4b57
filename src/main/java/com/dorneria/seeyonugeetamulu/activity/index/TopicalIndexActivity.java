/*
 * Lists songs grouped by topic and opens the song display for a tapped entry. The header list and
 * child map come from fields in ReorderConfig, chosen by the "Language" preference. Only the
 * combined Telugu and Roman setting calls a loader with the app's assets, and it does so before
 * those fields are read. The click handler reads the song number from the first word of the entry.
 * The topical menu uses its own collapse and expand item ids.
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
import com.dorneria.seeyonugeetamulu.activity.help.TopicalIndexHelpInfoActivity;
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity;
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity;
import com.dorneria.seeyonugeetamulu.adapter.ExpandableListAdapter;
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig;
import com.dorneria.seeyonugeetamulu.setup.roman.IndexLoaderRomanAndTelugu;

import java.util.HashMap;
import java.util.List;

public class TopicalIndexActivity extends AppCompatActivity {

    /**
     * Refers to the lists held in ReorderConfig, not copies; they are used for any language value
     * except the two checked below.
     */
    List<String> listDataHeader = ReorderConfig.topicalIndexListDataHeader;
    HashMap<String, List<String>> listDataChild = ReorderConfig.topicalIndexListDataChild;
    ExpandableListAdapter listAdapter;
    ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topical_index);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar_song_display);
        toolbar.setTitle(getString(R.string.title_topical_index));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        displayExpandableListView();
    }

    private void displayExpandableListView() {
        // Assigned only in the combined-language branch.
        IndexLoaderRomanAndTelugu indexLoaderRomanAndTelugu;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String songLanguage = sharedPreferences.getString("Language", "Telugu");
        if(songLanguage.equalsIgnoreCase("Roman_Telugu")) {
            // The Roman lists are read straight from ReorderConfig with no loader call, unlike the
            // combined branch.
            listDataHeader = ReorderConfig.topicalIndexListDataHeaderRoman;
            listDataChild = ReorderConfig.topicalIndexListDataChildRoman;
        } else if (songLanguage.equalsIgnoreCase("Telugu_And_Roman_Telugu")) {
            indexLoaderRomanAndTelugu = new IndexLoaderRomanAndTelugu();
            // This call must come before the two ReorderConfig fields below are read.
            indexLoaderRomanAndTelugu.prepareTopicalListDataRomanAndTelugu(getAssets());
            listDataHeader = ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu;
            listDataChild = ReorderConfig.topicalIndexListDataChildRomanAndTelugu;
        }
        // The adapter can be built before listView is found because it only needs the chosen pair.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        listView = findViewById(R.id.topicalIndexList);
        // Must come after findViewById, because processBackgroundColor sets the colour on
        // listView.
        processBackgroundColor();
        listView.setAdapter(listAdapter);

        // Returning false keeps the default expand and collapse behaviour on a group tap.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        listView.setOnGroupExpandListener(groupPosition -> {});
        listView.setOnGroupCollapseListener(groupPosition -> {});
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent = new Intent(getBaseContext(), SongDisplayRxSwipeActivity.class);
            // The header at groupPosition keys the map, and childPosition indexes that header's
            // list.
            String listDataEntry = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            // the song number is the first word of the entry
            int firstIndexOfSpace = listDataEntry.indexOf(" ");
            // For "12 Praise Song", indexOf gives 2 and the substring is "12". An entry with no
            // space gives -1, and substring(0, -1) throws StringIndexOutOfBoundsException. A first
            // word that is not an int makes Integer.parseInt throw NumberFormatException.
            String songIndexStr = listDataEntry.substring(0, firstIndexOfSpace);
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
        backgroundColorHelper.processBackgroundColorTopicalIndex(nightModeOn);
        // The colour applied is whatever this constant holds after
        // processBackgroundColorTopicalIndex has run with the night-mode flag, which is false when
        // "DayNight" is unset.
        listView.setBackgroundColor(Constants.TOPICAL_INDEX_DISPLAY_BACKGROUND_COLOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This menu uses collapse_topical and expand_topical as its ids, which are the cases
        // handled below.
        menuInflater.inflate(R.menu.menu_index_topical, menu);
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
                intent = new Intent(this, TopicalIndexHelpInfoActivity.class);
                startActivity(intent);
                return true;
            case R.id.collapse_topical:
                // Loops over every index of listDataHeader, the same list handed to the adapter.
                for (int i = 0; i < listDataHeader.size(); i++) {
                    listView.collapseGroup(i);
                }
                return true;
            case R.id.expand_topical:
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
