/*
 * Runs the app's home screen. On creation it wires the toolbar and navigation drawer, schedules a
 * daily repeating broadcast to AlarmReceiver, and loads the index, song, history and bookmark
 * data, guarded by dataLoaded. It then orders the listen list by the ShuffleListenSongs preference
 * and fills a welcome card with the date, the time and the song of the day. Drawer items, toolbar
 * menu items and welcome buttons each start another activity. The file utilities created in
 * processSetup are shared with onBackPressed, which writes their data back, and onRestart
 * recreates the activity so onCreate runs again with current preferences.
 */
package com.dorneria.seeyonugeetamulu.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.dorneria.seeyonugeetamulu.activity.dialog.PopupActivity
import com.dorneria.seeyonugeetamulu.activity.index.AlphaIndexActivity
import com.dorneria.seeyonugeetamulu.activity.index.ScriptureIndexActivity
import com.dorneria.seeyonugeetamulu.activity.index.TopicalIndexActivity
import com.dorneria.seeyonugeetamulu.activity.listen.ListenRxGroupListActivity
import com.dorneria.seeyonugeetamulu.activity.other.BookmarkActivity
import com.dorneria.seeyonugeetamulu.activity.other.FeedbackActivity
import com.dorneria.seeyonugeetamulu.activity.other.HistoryActivity
import com.dorneria.seeyonugeetamulu.activity.other.SongOfDayActivity
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongLyricsActivity
import com.dorneria.seeyonugeetamulu.activity.search.SearchSongTitleActivity
import com.dorneria.seeyonugeetamulu.activity.settings.SettingsActivity
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity
import com.dorneria.seeyonugeetamulu.activity.util.ShareUtil
import com.dorneria.seeyonugeetamulu.media.MediaUtil
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper
import com.dorneria.seeyonugeetamulu.setup.Config
import com.dorneria.seeyonugeetamulu.setup.Constants
import com.dorneria.seeyonugeetamulu.setup.reorder.AlphaIndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.ListenUtil
import com.dorneria.seeyonugeetamulu.setup.roman.IndexLoaderRoman
import com.dorneria.seeyonugeetamulu.songofday.AlarmReceiver
import com.dorneria.seeyonugeetamulu.songofday.SongOfDayHelper
import com.dorneria.seeyonugeetamulu.util.Store
import com.dorneria.seeyonugeetamulu.util.file.BookmarkFileUtil
import com.dorneria.seeyonugeetamulu.util.file.HistoryFileUtil
import com.dorneria.seeyonugeetamulu.util.file.SetupFileUtil
import com.dorneria.seeyonugeetamulu.util.index.ScriptureIndexReader

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

import kotlin.properties.Delegates

import org.joda.time.LocalDate

class Main2Activity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    lateinit var title:String
    lateinit var linerLayout: LinearLayout
    lateinit var bookmarkFileUtil: BookmarkFileUtil;
    /**
     * Guards the one-time loading block in processSetup; it belongs to this instance, so the
     * activity built by recreate() starts with false again.
     */
    var dataLoaded: Boolean = false;
    private lateinit var historyFileUtil: HistoryFileUtil;
    lateinit var setupFileUtil: SetupFileUtil;
    /**
     * Set from the song of the day in displayWelcome; reading it earlier throws
     * IllegalStateException, and the click listeners that read it are only attached after it is
     * set.
     */
    private var songOfDaySongNumber by Delegates.notNull<Int>();
    /**
     * Overwritten in onCreate from the "Language" preference; nullable because
     * SharedPreferences.getString may return null.
     */
    var language: String? = "Telugu"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // Must be assigned before processSetup, because processBackgroundColor reads this lateinit
        // field and would otherwise throw UninitializedPropertyAccessException.
        linerLayout = findViewById<LinearLayout>(R.id.main_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // Syncs the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // Read before processSetup because prepareListenList and the search hint in
        // onCreateOptionsMenu both depend on this value.
        this.language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "Telugu");
        processSetup();
    }

    private fun processSetup() {
        // Keeps the screen on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        historyFileUtil = HistoryFileUtil(baseContext)
        bookmarkFileUtil = BookmarkFileUtil(baseContext)
        setupFileUtil = SetupFileUtil(baseContext)

        // Scheduled on every run of processSetup, outside the dataLoaded guard; see
        // setNotificationAlarm for why repeated calls do not stack alarms.
        setNotificationAlarm();
        // Loading runs only while dataLoaded is false, and the flag is set at the end of the
        // block.
        if(!this.dataLoaded) {
            BiDirectionalMapUtil().loadNewToOldMap()
            BiDirectionalMapUtil().loadBiMap()
            IndexLoader().prepareTopicalListData(assets)
            AlphaIndexLoader().prepareAlphaIndex()
            IndexLoader().loadSiyyonKeGeetMapping(assets)
            ScriptureIndexReader.prepareScriptureIndex(assets)
            IndexLoaderRoman().prepareTopicalListDataRoman(assets)
            MediaUtil.prepareSongList()
            setupFileUtil.loadSetupFromFile();
            Store.overLayHistory(historyFileUtil.readHistoryFromFile())
            Store.overLayBookmarks(bookmarkFileUtil.readBookmarksFromFile())
            this.dataLoaded = true;
        }
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val shuffleSongs = sharedPref.getBoolean("ShuffleListenSongs",false)
        // The song list is reordered before it is passed to prepareListenList. The second argument
        // is true only when the list has been sorted ascending, so the flag always matches the
        // order just applied.
        if (shuffleSongs) {
            MediaUtil.shuffleListenSongs();
            val listenUtil: ListenUtil = ListenUtil();
            listenUtil.prepareListenList(MediaUtil.songList, false, this.language);
        } else {
            // sort ASC
            MediaUtil.sortListenSongsBySongNumberAscending();
            val listenUtil: ListenUtil = ListenUtil();
            listenUtil.prepareListenList(MediaUtil.songList, true, this.language);
        }
        // Runs last, after the data above has been loaded.
        displayWelcome()
    }

    private fun displayWelcome() {
        processBackgroundColor();
        // setClipToOutline exists only from API 21, so the card is clipped to its outline only on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val cardView = findViewById<CardView>(R.id.cardWelcome);
            cardView.setClipToOutline(true);
        }
        Constants.typefaceGautami = Typeface.createFromAsset(getAssets(),  "font/gautami.ttf");
        // On KitKat and earlier the flag is raised so display code knows to apply the font loaded
        // from assets just above.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Constants.NEED_FONT_FOR_DISPLAY = true;
        }
        // Takes today's date from Joda-Time and stores the song's index for takeToSongOfDay.
        val songOfDay: SongOfDayHelper.SongOfDay = SongOfDayHelper().getSongOfDay(assets, LocalDate.now());
        this.songOfDaySongNumber = songOfDay.songIndex;
        val heading = findViewById<TextView>(R.id.heading)
        heading.gravity = Gravity.CENTER;
        heading.textSize = Constants.FONT_SIZE;
        // Date and time labels share one Date so they agree, but they are captured once and do not
        // update while the screen is shown.
        val date = Date()
        val dateView = findViewById<TextView>(R.id.date)
        dateView.gravity = Gravity.CENTER;
        dateView.movementMethod = ScrollingMovementMethod()
        // LONG date and time styles are formatted in the device's default locale.
        val dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(date)
        dateView.text = dateStr
        dateView.textSize = Constants.FONT_SIZE;
        val timeView = findViewById<TextView>(R.id.time)
        timeView.gravity = Gravity.CENTER;
        timeView.movementMethod = ScrollingMovementMethod()
        val timeStr = DateFormat.getTimeInstance(DateFormat.LONG).format(date)
        timeView.text = timeStr
        timeView.textSize = Constants.FONT_SIZE;
        val songOfDayHeading = findViewById<Button>(R.id.songOfDayHeading)
        songOfDayHeading.gravity = Gravity.CENTER;
        songOfDayHeading.text = resources.getString(R.string.songOfDayHeading);
        songOfDayHeading.textSize = Constants.FONT_SIZE;
        songOfDayHeading.setPadding(26, 30, 26, 0);
        // A background resource of 0 removes the button's default background, so it shows as plain
        // text on the card.
        songOfDayHeading.setBackgroundResource(0);
        Constants.setFont(songOfDayHeading)
        songOfDayHeading.setOnClickListener {
            // The heading, title and verse all route to takeToSongOfDay, so the whole song-of-day
            // block acts as one tap target.
            if (it != null) takeToSongOfDay(it)
        }
        val songOfDayTitle = findViewById<Button>(R.id.songOfDayTitle)
        songOfDayTitle.gravity = Gravity.CENTER;
        songOfDayTitle.text = songOfDay.songTitle;
        songOfDayTitle.textSize = Constants.FONT_SIZE;
        songOfDayTitle.setPadding(26, 30, 26, 0);
        songOfDayTitle.setBackgroundResource(0);
        Constants.setFont(songOfDayTitle)
        // A null transformation method turns off any all-caps transformation the button theme
        // applies, so the title is shown as stored.
        songOfDayTitle.transformationMethod = null
        songOfDayTitle.setOnClickListener { if (it != null) takeToSongOfDay(it) }
        val songOfDayVerse = findViewById<Button>(R.id.songOfDayVerse)
        songOfDayVerse.gravity = Gravity.CENTER;
        songOfDayVerse.text = songOfDay.songVerse;
        songOfDayVerse.textSize = Constants.FONT_SIZE;
        songOfDayVerse.setPadding(26, 0, 26, 0);
        songOfDayVerse.setBackgroundResource(0);
        Constants.setFont(songOfDayVerse)
        songOfDayVerse.transformationMethod  = null
        songOfDayVerse.setOnClickListener { if (it != null) takeToSongOfDay(it) }
        val songOfDayHistoryButton = findViewById<Button>(R.id.buttonSongOfDay)
        songOfDayHistoryButton.text = "\u0C30\u0C4B\u0C1C\u0C41 \u0C2A\u0C3E\u0C1F\u0C32\u0C41\nSong Of Day History"
        songOfDayHistoryButton.textSize = Constants.FONT_SIZE;
        songOfDayHistoryButton.setBackgroundResource(0);
        Constants.setFont(songOfDayHistoryButton)
        songOfDayHistoryButton.setOnClickListener { view ->
            val intent = Intent(view.context, SongOfDayActivity::class.java)
            startActivity(intent)
        }
        val topicalIndexButton = findViewById<Button>(R.id.buttonTopicalIndex)
        topicalIndexButton.text ="\u0C35\u0C3F\u0C37\u0C2F \u0C38\u0C42\u0C1A\u0C3F\u0C15\nTopical Index"
        topicalIndexButton.textSize = Constants.FONT_SIZE;
        topicalIndexButton.setBackgroundResource(0);
        Constants.setFont(topicalIndexButton)
        topicalIndexButton.setOnClickListener { view ->
            val intent = Intent(view.context, TopicalIndexActivity::class.java)
            startActivity(intent)
        }
        val listenSongsButton = findViewById<Button>(R.id.buttonListen)
        listenSongsButton.text = "\u0C2A\u0C3E\u0C1F\u0C32\u0C41 \u0C35\u0C3F\u0C28\u0C41\u0C1F\nListen Songs"
        listenSongsButton.textSize = Constants.FONT_SIZE;
        listenSongsButton.setBackgroundResource(0);
        Constants.setFont(listenSongsButton)
        listenSongsButton.setOnClickListener { view ->
            val intent = Intent(view.context, ListenRxGroupListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Opens the song display at the song-of-day index. FLAG_ACTIVITY_CLEAR_TOP removes any
     * activities above an existing instance of that screen instead of stacking a new one on top.
     */
    private fun takeToSongOfDay(it: View) {
        var intent = Intent(it.context, SongDisplayRxSwipeActivity::class.java)
        intent.putExtra("songIndex", this.songOfDaySongNumber)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * The helper is called first with the DayNight preference (default false), then the layout
     * takes its color from Constants.WELCOME_DISPLAY_BACKGROUND_COLOR.
     */
    private fun processBackgroundColor() {
        var enableDayTime = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DayNight", false);
        BackgroundColorHelper().processBackgroundColorMain(enableDayTime);
        linerLayout.setBackgroundColor(Constants.WELCOME_DISPLAY_BACKGROUND_COLOR);
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        val search = menu.findItem(R.id.search);

        val searchView = search.actionView as SearchView
        searchView.setOnQueryTextListener(this)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // Tying the widget to SearchSongTitleActivity's searchable info makes SearchManager send
        // submitted queries to that activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(ComponentName(this, SearchSongTitleActivity::class.java)))
        searchView.setIconifiedByDefault(false) // Do not iconify the widget; expand it by default;

        // Only "Telugu" and "Roman_Telugu" are matched, ignoring case; any other value keeps the
        // hint defined in the menu layout.
        if(this.language.equals("Telugu", ignoreCase = true)) {
            searchView.queryHint = resources.getString(R.string.search_hint);
        } else if(this.language.equals("Roman_Telugu", ignoreCase = true)) {
            searchView.queryHint = resources.getString(R.string.roman_search_hint);
        }
        return true
    }

    /**
     * Returning false leaves the query to SearchView's default action, which launches the
     * searchable activity configured above.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Each recognised item returns true to mark the selection as handled; unknown ids go
            // to the superclass.
            R.id.stop_play -> {
                Constants.stopPlayingSong()
                true
            }
            R.id.settings -> {
                startActivity(Intent(this, SettingsActivity::class.java));
                true
            }
            R.id.app_info -> {
                // The popup is started from applicationContext rather than from this activity.
                val myIntent = Intent(applicationContext, PopupActivity::class.java)
                this.startActivity(myIntent)
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
// Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
        } else if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.dataString
        }
    }

    /**
     * History, bookmarks and setup are saved on every back press, including one that only closes
     * the drawer, and always before the activity may finish.
     */
    override fun onBackPressed() {
        historyFileUtil.saveHistoryToFile();
        bookmarkFileUtil.saveBookmarksToFile();
        setupFileUtil.saveSetupToFile();
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returning false keeps SearchView's default behaviour for text changes.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }


    /**
     * Each known id starts one activity, or shares the app through ShareUtil. Unknown ids start
     * nothing, yet the drawer still closes and true is returned, which marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_alpha_index -> {
                startActivity(Intent(this, AlphaIndexActivity::class.java));
            }
            R.id.nav_history -> {
                startActivity(Intent(this, HistoryActivity::class.java));
            }
            R.id.nav_bookmarks -> {
                startActivity(Intent(this, BookmarkActivity::class.java));
            }
            R.id.nav_listen -> {
                startActivity(Intent(this, ListenRxGroupListActivity::class.java));
            }
            R.id.nav_search -> {
                startActivity(Intent(this, SearchSongLyricsActivity::class.java));
            }
            R.id.nav_scripture_index -> {
                startActivity(Intent(this, ScriptureIndexActivity::class.java));
            }
            R.id.nav_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java));
            }
            R.id.nav_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java));
            }
            R.id.nav_share -> {
                ShareUtil().shareApp(this.baseContext);
            }
            R.id.nav_topical_index -> {
                startActivity(Intent(this, TopicalIndexActivity::class.java));
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * If the configured start time has already passed, it moves one day ahead: at 09:30 a start of
     * 08:00 becomes 08:00 the next day, so the first trigger is in the future. The PendingIntent
     * uses a fixed request code 0 and FLAG_UPDATE_CURRENT, so every call yields the same broadcast
     * intent and AlarmManager replaces the earlier alarm instead of adding one.
     * setInexactRepeating then repeats it roughly daily, and RTC_WAKEUP wakes the device when it
     * fires.
     */
    private fun setNotificationAlarm() {
        Config.setAlarmStartTime()
        if (Calendar.getInstance().after(Config.alarmStartTime)) {
            Config.alarmStartTime.add(Calendar.DATE, 1)
        }
        val intent = Intent(this, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, Config.alarmStartTime.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }

    /**
     * recreate() rebuilds the activity when it returns from the background, so onCreate,
     * processSetup and displayWelcome run again with fresh preferences, colors, date and song of
     * the day.
     */
    override fun onRestart() {
        super.onRestart()
        recreate()
    }

    override fun onResume() {
        super.onResume()
    }
}
