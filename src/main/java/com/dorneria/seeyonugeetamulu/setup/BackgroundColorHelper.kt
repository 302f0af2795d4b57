/*
 * Sets the shared color fields in Constants to a light or dark palette, with one method per
 * screen; passing true picks white backgrounds with dark text and false picks black backgrounds
 * with light text. The methods only write state and return nothing, so a screen must read
 * Constants after its method has run. INDEX_TEXT_COLOR is written by the listen, topical,
 * alphabetical and scripture methods, INDEX_TEXT_COLOR_MP3 by the last three, and
 * MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR by the listen and song methods. Whichever of these methods
 * ran last decides those shared values for every screen that reads them.
 */
package com.dorneria.seeyonugeetamulu.setup

import android.graphics.Color

class BackgroundColorHelper {

    /**
     * Sets the listen index background plus the shared index and elapsed-time text colors, so a
     * later call to the song, topical, alphabetical or scripture method can overwrite one of those
     * text colors.
     */
    fun processBackgroundColorForListen(dayNight: Boolean) {

        if (dayNight) {
            Constants.LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR = Color.BLACK
            Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR = Color.BLACK
        } else {
            Constants.LISTEN_INDEX_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR = Color.WHITE
            Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR = Color.WHITE
        }
    }

    /**
     * Song verses get their own accent color, blue on white or yellow on black, distinct from the
     * body text.
     */
    fun processBackgroundColorForSong(dayNight: Boolean) {

        if (dayNight) {
            Constants.SONG_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.SONG_TEXT_COLOR = Color.BLACK
            Constants.SONG_VERSE_COLOR = Color.BLUE
            Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR = Color.BLACK
        } else {
            Constants.SONG_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.SONG_TEXT_COLOR = Color.WHITE
            Constants.SONG_VERSE_COLOR = Color.YELLOW
            Constants.MEDIA_SONG_ELAPSED_TIME_TEXT_COLOR = Color.WHITE
        }
    }

    /**
     * Only the welcome background changes here; no text color is touched.
     */
    fun processBackgroundColorMain(dayNight: Boolean) {

        if (dayNight) {
            Constants.WELCOME_DISPLAY_BACKGROUND_COLOR = Color.WHITE
        } else {
            Constants.WELCOME_DISPLAY_BACKGROUND_COLOR = Color.BLACK
        }
    }

    /**
     * The MP3 index text color is blue by day and green by night, matching the alphabetical and
     * scripture methods.
     */
    fun processBackgroundColorTopicalIndex(dayNight: Boolean) {
        if (dayNight) {
            Constants.TOPICAL_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR_MP3 = Color.BLUE
        } else {
            Constants.TOPICAL_INDEX_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR_MP3 = Color.GREEN
        }
    }

    /**
     * Same text palette as the topical and scripture methods; only the background field differs.
     */
    fun processBackgroundColorAlphaIndex(dayNight: Boolean) {
        if (dayNight) {
            Constants.ALPHA_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR_MP3 = Color.BLUE
        } else {
            Constants.ALPHA_INDEX_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR_MP3 = Color.GREEN
        }
    }

    fun processBackgroundColorScriptureIndex(dayNight: Boolean) {
        if (dayNight) {
            Constants.SCRIPTURE_INDEX_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR_MP3 = Color.BLUE
        } else {
            Constants.SCRIPTURE_INDEX_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.INDEX_TEXT_COLOR = Color.WHITE
            Constants.INDEX_TEXT_COLOR_MP3 = Color.GREEN
        }
    }

    /**
     * Buttons use a mid-gray, light gray on the white background and dark gray on the black one,
     * so they stand apart from both background and text.
     */
    fun processBackgroundColorForSearch(dayNight: Boolean) {

        if (dayNight) {
            Constants.SEARCH_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.SEARCH_BUTTON_COLOR = Color.LTGRAY
            Constants.SEARCH_TEXT_COLOR = Color.BLACK
        } else {
            Constants.SEARCH_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.SEARCH_BUTTON_COLOR = Color.DKGRAY
            Constants.SEARCH_TEXT_COLOR = Color.WHITE
        }
    }

    /**
     * Mirrors the search palette field for field, but writes the separate bookmark fields.
     */
    fun processBackgroundColorForBookmarks(dayNight: Boolean) {

        if (dayNight) {
            Constants.BOOKMARK_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.BOOKMARK_BUTTON_COLOR = Color.LTGRAY
            Constants.BOOKMARK_TEXT_COLOR = Color.BLACK
        } else {
            Constants.BOOKMARK_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.BOOKMARK_BUTTON_COLOR = Color.DKGRAY
            Constants.BOOKMARK_TEXT_COLOR = Color.WHITE
        }
    }
}
