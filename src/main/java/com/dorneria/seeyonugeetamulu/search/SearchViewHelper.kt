package com.dorneria.seeyonugeetamulu.search

import android.widget.TextView
import com.xeoh.android.texthighlighter.TextHighlighter

class SearchViewHelper {

    /**
     * ARGB ints: -0x100 is 0xFFFFFF00 (opaque yellow) and -0x10000 is 0xFFFF0000 (opaque red).
     */
    private val DEFAULT_BG_COLOR = -0x100
    private val DEFAULT_FG_COLOR = -0x10000
    private val textHighlighter: TextHighlighter =
        TextHighlighter().setBackgroundColor(DEFAULT_BG_COLOR).setForegroundColor(DEFAULT_FG_COLOR)
    private val matcher: TextHighlighter.Matcher = TextHighlighter.CASE_INSENSITIVE_MATCHER

    /**
     * Highlights searchWord in the view case-insensitively as bold italic red text on yellow.
     */
    fun highlightText(line: String, searchWord: String, songLineView: TextView) {
        TextHighlighter().setBackgroundColor(DEFAULT_BG_COLOR)
            .setForegroundColor(DEFAULT_FG_COLOR).setBold(true)
            .setItalic(true)
            .addTarget(songLineView)
            .highlight(searchWord, TextHighlighter.CASE_INSENSITIVE_MATCHER)

    }
}
