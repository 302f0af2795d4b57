/*
 * Highlights each case-insensitive occurrence of a search word in a TextView, showing it in red,
 * bold and italic on a yellow background.
 */
package com.dorneria.seeyonugeetamulu.search

import android.graphics.Color
import android.widget.TextView
import com.xeoh.android.texthighlighter.TextHighlighter

class SearchViewHelper {

    private val DEFAULT_BG_COLOR = Color.YELLOW
    private val DEFAULT_FG_COLOR = Color.RED
    private val textHighlighter: TextHighlighter =
        TextHighlighter().setBackgroundColor(DEFAULT_BG_COLOR).setForegroundColor(DEFAULT_FG_COLOR)
    private val matcher: TextHighlighter.Matcher = TextHighlighter.CASE_INSENSITIVE_MATCHER

    fun highlightText(line: String, searchWord: String, songLineView: TextView) {
        // Each call builds its own highlighter and applies it to songLineView.
        TextHighlighter().setBackgroundColor(DEFAULT_BG_COLOR)
            .setForegroundColor(DEFAULT_FG_COLOR).setBold(true)
            .setItalic(true)
            .addTarget(songLineView)
            .highlight(searchWord, TextHighlighter.CASE_INSENSITIVE_MATCHER)

    }
}
