/*
 * Serves song-title search suggestions to the Android search framework. On first use, query builds
 * one list: the ReorderConfig titles, followed by the Roman titles. A suggestion query keeps the
 * titles that contain the typed text, ignoring case, up to the requested limit. A numeric path
 * instead returns the single title at that position. Each row's id and intent data id are its
 * position in the combined list, and the UriMatcher set up in onCreate chooses between the two
 * paths.
 */
package com.dorneria.seeyonugeetamulu.activity.search

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns

import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig

import java.util.Locale

class SongSuggestionProvider : ContentProvider() {

    /**
     * Routes each incoming URI to one of query's two branches; it is built in onCreate, which must
     * run before query uses it.
     */
    private lateinit var mUriMatcher: UriMatcher
    /**
     * Combined title list, loaded lazily; a title's position in it is the id handed out in
     * suggestion rows.
     */
    private var songs: MutableList<String>? = null

    companion object {
        private const val AUTHORITY = "com.dorneria.seeyonugeetamulu.songsuggestion"
        private const val TYPE_ALL_SUGGESTIONS = 1
        private const val TYPE_SINGLE_SUGGESTION = 2
    }

    override fun onCreate(): Boolean {
        mUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        // The "#" wildcard only matches a numeric segment, which query parses as a list position.
        mUriMatcher.addURI(AUTHORITY,
                "/#",
                TYPE_SINGLE_SUGGESTION)
        // The search framework appends the user's typed text as the last path segment.
        mUriMatcher
                .addURI(
                        AUTHORITY,
                        SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                        TYPE_ALL_SUGGESTIONS)
        return false
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // Because the check covers empty as well as null, an empty source is re-read on every
        // query.
        if(songs == null || songs!!.isEmpty()) {
            songs = ReorderConfig.songIndexTitles.toMutableList()
            // Roman titles come after the native ones, so with 3 native titles the first Roman
            // title gets position 3.
            songs!!.addAll(ReorderConfig.songIndexTitlesRoman)
        }

        // TEXT_1 is the text shown to the user; INTENT_DATA_ID is passed on to the intent fired
        // when a suggestion is picked.
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))
        if (mUriMatcher.match(uri) == TYPE_ALL_SUGGESTIONS) {
            if(songs != null) {
                // Both sides are uppercased with the same locale, so matching ignores case.
                val query = uri.lastPathSegment!!.uppercase(Locale.getDefault())
                val limit = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT)!!.toInt()

                if (songs!!.isNotEmpty()) {
                    // The index is the position in the combined list, not a count of matches, so
                    // ids in the cursor can skip numbers.
                    for ((index, s) in songs!!.withIndex()) {
                        // Stop once the requested number of suggestions is reached
                        if (cursor.count >= limit) {
                            break
                        }
                        val songUppercase = s.uppercase(Locale.getDefault())
                        if (songUppercase.contains(query)) {
                            cursor.addRow(arrayOf<Any>(index, s, index))
                        }
                    }
                }
            }
        }
        else if (mUriMatcher.match(uri) == TYPE_SINGLE_SUGGESTION) {
            val idStr = uri.lastPathSegment
            val id = idStr!!.toInt()
            // The title is read directly at the requested position in the combined list.
            cursor.addRow(arrayOf<Any>(id, songs!![id], id))
        }
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not yet implemented")
    }

}
