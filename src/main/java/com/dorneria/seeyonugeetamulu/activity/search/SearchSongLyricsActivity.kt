/*
 * Runs a lyrics search in the language saved in preferences and lists each matching song as a
 * button followed by its highlighted matching lines. A search first looks in Store under the key
 * "language:text", and a hit is drawn at once. Otherwise the progress dialog appears and
 * LyricsSearchUtil runs on a new thread. The result map reaches searchResultsObserver on the main
 * thread: onNext merges it into searchResult and appends views, and onComplete caches a non-empty
 * result. showDialog must build progressDialog through onCreateDialog before createObservables
 * calls show on it.
 */
package com.dorneria.seeyonugeetamulu.activity.search

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity
import com.dorneria.seeyonugeetamulu.search.LyricsLoader
import com.dorneria.seeyonugeetamulu.search.LyricsSearchUtil
import com.dorneria.seeyonugeetamulu.search.SearchViewHelper
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper
import com.dorneria.seeyonugeetamulu.setup.Constants.CHAPTER_DISPLAY_PADDING_PIXEL
import com.dorneria.seeyonugeetamulu.setup.Constants.FONT_SIZE
import com.dorneria.seeyonugeetamulu.setup.Constants.SEARCH_BUTTON_COLOR
import com.dorneria.seeyonugeetamulu.setup.Constants.SEARCH_DISPLAY_BACKGROUND_COLOR
import com.dorneria.seeyonugeetamulu.setup.Constants.SEARCH_TEXT_COLOR
import com.dorneria.seeyonugeetamulu.setup.Constants.setFont
import com.dorneria.seeyonugeetamulu.setup.FontSizeHelper
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil
import com.dorneria.seeyonugeetamulu.util.SongReader
import com.dorneria.seeyonugeetamulu.util.Store

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang3.StringUtils

class SearchSongLyricsActivity : AppCompatActivity() {
    private var searchView: CoordinatorLayout? = null
    private var searchEditText: EditText? = null
    private var searchResultsMessage: TextView? = null
    /**
     * Id given to showDialog. onCreateDialog builds the progress dialog only for this value and
     * returns null for any other id.
     */
    private var DIALOG_KEY = 0
    lateinit var toolbar: Toolbar
    lateinit var linearLayoutText: LinearLayout
    lateinit var scrollView: ScrollView
    /**
     * Results for the current search, keyed by song index. createObservables replaces it, onNext
     * fills it, and onComplete stores it in Store.
     */
    var searchResult: MutableMap<Int, List<String>> = mutableMapOf<Int, List<String>>()
    lateinit var progressDialog: ProgressDialog
    /**
     * Read once in onCreate, with "Telugu" as the default. It chooses the hint, forms part of the
     * cache key, and is passed to the search and to the song-name lookup.
     */
    var language: String? = ""
    /**
     * Holds the cached result's size on a Store hit. During a live search it is incremented once
     * for every entry of each accepted batch. The toolbar title shows this value.
     */
    var searchResultSize = 0
    /**
     * Kept so the observer callbacks, which receive only the map, can highlight the text and build
     * the same cache key that searchLyrics looked up.
     */
    lateinit var globalSearchString: String
    /**
     * Set in onSubscribe. Each new search overwrites it, so onDestroy disposes only the latest
     * subscription.
     */
    private var searchDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_lyrics)
        searchView = findViewById<CoordinatorLayout>(R.id.search_view)
        searchEditText = searchView!!.findViewById<EditText>(R.id.search_lyrics_text)
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        language = sharedPrefs.getString("Language", "Telugu")
        // Any other language value keeps the hint defined in the layout.
        if (language.equals("Telugu", ignoreCase = true)) {
            searchEditText!!.hint = resources.getString(R.string.search_lyrics_hint)
        } else if (language.equals("Roman_Telugu", ignoreCase = true) || language.equals("Telugu_And_Roman_Telugu", ignoreCase = true)) {
            searchEditText!!.hint = resources.getString(R.string.roman_search_lyrics_hint)
        }
        toolbar = findViewById(com.dorneria.seeyonugeetamulu.R.id.toolbar)
        toolbar.title = "Search"
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Telugu and Roman lyrics are loaded from assets on the main thread, each by its own
        // loader, before the search view is set up.
        var lyricsLoader = LyricsLoader()
        lyricsLoader.loadLyrics(assets)
        lyricsLoader = LyricsLoader()
        lyricsLoader.loadRomanLyrics(assets)
        showSearchView()
    }

    private fun showSearchView() {
        processBackgroundColor()
        searchEditText!!.setHintTextColor(SEARCH_TEXT_COLOR)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard as soon as the screen appears, so the user can type
        // straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        val buttonSearch = findViewById<ImageView>(R.id.buttonSearch)
        buttonSearch.setOnClickListener(buttonSearchListener)
        val buttonClearText = findViewById<ImageView>(R.id.buttonClearText)
        buttonClearText.setOnClickListener(buttonClearTextListener)
        searchResultsMessage = findViewById<TextView>(R.id.search_results_message)
        searchResultsMessage!!.visibility = View.GONE
    }

    private val buttonSearchListener = View.OnClickListener { // perform search
        val searchString = searchEditText!!.text.toString()
        searchLyrics(searchString)
        hideKeyboard()
    }
    /**
     * The tag holds the original song index set in showSongsFound, not the reordered one used for
     * the title. It travels with its index-of-index from SongReader.
     */
    private val songOnClickListener = View.OnClickListener { view ->
        val songIndex = view.tag as Int
        val intent = Intent(view.context, SongDisplayRxSwipeActivity::class.java)
        intent.putExtra("songIndex", songIndex)
        intent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songIndex))
        startActivity(intent)
    }
    private val buttonClearTextListener = View.OnClickListener { searchEditText!!.setText("") }

    private fun processBackgroundColor() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Day mode is the default when the preference is missing. The helper runs before the
        // search colors are applied to the view and text.
        val dayNight = sharedPrefs.getBoolean("DayNight", false)
        val backgroundColorHelper = BackgroundColorHelper()
        backgroundColorHelper.processBackgroundColorForSearch(dayNight)
        searchView!!.setBackgroundColor(SEARCH_DISPLAY_BACKGROUND_COLOR)
        searchEditText!!.setTextColor(SEARCH_TEXT_COLOR)
    }

    private fun searchLyrics(searchString: String) {
        // These lateinit fields are set only here, so showSongsFound and the observer may run only
        // after a first call to searchLyrics.
        scrollView = findViewById(R.id.search_results_view)
        linearLayoutText = findViewById(R.id.search_results_list)
        linearLayoutText.removeAllViews()
        // Empty or whitespace-only text shows a message and starts no search or dialog.
        if (StringUtils.isBlank(searchString)) {
            showResultsNotFound("Please enter search text")
            return
        }
        // With language "Telugu" and text "abc" the key is "Telugu:abc". A different language or a
        // change in letter case gives a different key.
        val lyricsSearchResults = Store.getLyricsSearchResults("$language:$searchString")
        // An empty cached result counts as a miss. A search that found nothing is never stored, so
        // it runs again every time.
        if (lyricsSearchResults.isNotEmpty()) {
            searchResultSize = lyricsSearchResults.size
            showSongsFound(lyricsSearchResults, searchString, false)
        } else {
            showDialog(DIALOG_KEY)
            createObservables(searchString)
        }
    }

    private fun createObservables(searchString: String) {
        // Cleared before subscribing, so entries and counts from the previous search do not mix
        // into this one.
        searchResult = mutableMapOf()
        searchResultSize = 0
        globalSearchString = searchString
        // Emits the whole result map once, unless the subscription was disposed first, and then
        // completes. The work runs on a new thread and is delivered on the main thread.
        Observable.create { emitter: ObservableEmitter<Map<Int, List<String>>> ->
            if (!emitter.isDisposed) {
                emitter.onNext(LyricsSearchUtil().searchEntireSongLyrics(searchString, language, searchResultsObserver))
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(searchResultsObserver)
        // Shown after subscribing. Delivery is queued to the main thread, so no callback can
        // dismiss the dialog before this line runs.
        progressDialog.show()
    }

    private var searchResultsObserver: Observer<Map<Int, List<String>>> = object : Observer<Map<Int, List<String>>> {
        override fun onSubscribe(d: Disposable) {
            searchDisposable = d
        }
        // Any exception from the search ends in the same "None Found" message as an empty result.
        override fun onError(e: Throwable) {
            progressDialog.dismiss()
            showResultsNotFound("None Found")
        }

        override fun onComplete() {
            progressDialog.dismiss()
            // Only a search that collected something is cached, under the language and the exact
            // search text, so repeating it in the same language takes the Store path.
            if (searchResultSize == 0) {
                showResultsNotFound("None Found")
            } else {
                Store.storeLyricsSearchResults("$language:$globalSearchString", searchResult)
            }
        }

        // The dialog is dismissed on the first batch. The merge is posted to the main looper as a
        // later message and does not run inside this callback.
        override fun onNext(searchResults: Map<Int, List<String>>) {
            progressDialog.dismiss()
            if (searchResults.isNotEmpty()) {
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        // Skip a batch whose first entry matches the one already collected. The
                        // collected map is read here, on the main thread that writes it.
                        if (searchResult.isEmpty() || searchResult.entries.iterator().next() != searchResults.entries.iterator().next()) {
                            searchResults.entries.forEach { entry: Map.Entry<Int, List<String>> ->
                                searchResult[entry.key] = entry.value
                                // Counts every entry of the batch, including a key already present
                                // in searchResult.
                                searchResultSize++
                            }
                            // Append mode adds this batch below the songs already shown.
                            showSongsFound(searchResults, globalSearchString, true)
                        }
                    }
                })
            }
        }
    }

    /**
     * The title uses searchResultSize, not the size of this map. For example, a cached result of 3
     * songs gives "Found 3 Songs". With append false, the list is cleared before the buttons are
     * added.
     */
    internal fun showSongsFound(searchResults: Map<Int, List<String>>, searchString: String, append: Boolean) {
        if (searchResults.isNotEmpty()) {
            toolbar.setTitle("Found " + searchResultSize + " Songs")
        }
        searchResultsMessage!!.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
        if (!append) {
            linearLayoutText.removeAllViews()
        }
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(scrollView.windowToken, 0)
        val scale = baseContext.resources.displayMetrics.density
        // Converts the padding constant from dp to pixels. For example, a value of 10 at density
        // 2.0 gives 20 pixels. The vertical padding of 30 is applied in raw pixels.
        val pixels = (CHAPTER_DISPLAY_PADDING_PIXEL * scale).toInt()
        ArrayList(searchResults.keys).listIterator(0).forEach { index: Int ->
            val button = Button(this)
            val fontSizeHelper = FontSizeHelper()
            button.textSize = fontSizeHelper.getFontSize(baseContext).toFloat()
            button.setPadding(pixels, 30, pixels, 30)
            val biDirectionalMapUtil = BiDirectionalMapUtil()
            // The reordered index is used only to look up the display name. The tag set below
            // keeps the original index for opening the song.
            val newIndex = biDirectionalMapUtil.getNewIndex(index)
            val songName = RomanSongUtil().getDisplayString(newIndex, language)
            // Clearing the transformation method keeps the song name in its own case instead of
            // the button's default all-caps styling.
            button.transformationMethod = null
            button.text = songName
            button.transformationMethod = null
            button.gravity = Gravity.START
            setFont(button)
            button.setTextColor(SEARCH_TEXT_COLOR)
            val searchViewHelper = SearchViewHelper()
            searchViewHelper.highlightText(songName, searchString, button)
            button.background.setColorFilter(SEARCH_BUTTON_COLOR, PorterDuff.Mode.MULTIPLY)
            button.setOnClickListener(songOnClickListener)
            button.tag = index
            linearLayoutText.addView(button)
            // The keys come from this same map, so each lookup finds its entry unless the stored
            // list itself is null.
            val value = searchResults[index]
            value!!.forEach { text: String ->
                val tv = TextView(this)
                tv.text = text
                tv.setTextColor(SEARCH_TEXT_COLOR)
                setFont(tv)
                val fontSize = FontSizeHelper()
                tv.setTextSize(fontSize.getFontSize(baseContext).toFloat())
                tv.setPadding(pixels, 30, pixels, 30)
                searchViewHelper.highlightText(text, searchString, tv)
                linearLayoutText.addView(tv)
            }
        }
    }

    /**
     * Looks up the result views itself instead of using the lateinit fields. It hides and empties
     * the list, then shows the message on a green background.
     */
    internal fun showResultsNotFound(message: String) {
        val scrollView = findViewById<ScrollView>(R.id.search_results_view)
        scrollView.visibility = View.GONE
        val linearLayout = findViewById<LinearLayout>(R.id.search_results_list)!!
        linearLayout.removeAllViews()
        searchResultsMessage!!.text = message
        searchResultsMessage!!.textSize = FONT_SIZE.toFloat()
        searchResultsMessage!!.setPadding(16, 0, 16, 0)
        searchResultsMessage!!.setBackgroundColor(Color.GREEN)
        searchResultsMessage!!.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        // Check if no view has focus:
        val view = this.currentFocus
        if (view != null) {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search_song_lyrics, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up button closes this screen and returns to the previous one.
            android.R.id.home -> {
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any "None Found" or blank-text message when the screen returns to the foreground.
        searchResultsMessage!!.visibility = View.GONE
    }

    override fun onDestroy() {
        // A search still running no longer delivers its results to this screen.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Activity calls this the first time showDialog is used with an id and reuses the dialog
     * afterwards. Because the dialog cannot be cancelled, it stays up until an observer callback
     * dismisses it.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == DIALOG_KEY) {
            progressDialog = ProgressDialog(this)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage("Retrieving Search Results...")
            progressDialog.setCancelable(false)
            return progressDialog
        }
        return null
    }

    companion object {
        internal var refresh = false
    }
}
