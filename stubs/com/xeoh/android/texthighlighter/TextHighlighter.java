/*
 * Stand-in for the TextHighlighter library (com.xeoh.android:text-highlighter), which no registry
 * serves. Written for this project from its one caller, SearchViewHelper: it holds the only
 * members that caller uses, and really highlights every match of a word in its target TextViews
 * with colour and style spans.
 */
package com.xeoh.android.texthighlighter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextHighlighter {

    /** Finds where a keyword occurs in a text, starting at an index; -1 when it does not. */
    public interface Matcher {
        int indexOf(String text, String keyword, int fromIndex);
    }

    public static final Matcher CASE_INSENSITIVE_MATCHER = (text, keyword, fromIndex) ->
            text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT), fromIndex);

    private final List<TextView> targets = new ArrayList<>();
    private int backgroundColor;
    private int foregroundColor;
    private boolean bold;
    private boolean italic;

    public TextHighlighter setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextHighlighter setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public TextHighlighter setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextHighlighter setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public TextHighlighter addTarget(TextView target) {
        targets.add(target);
        return this;
    }

    /** Marks every match of the keyword in each target's text. */
    public void highlight(String keyword, Matcher matcher) {
        if (keyword == null || keyword.isEmpty()) {
            return;
        }
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        for (TextView target : targets) {
            SpannableString text = new SpannableString(target.getText());
            String plain = text.toString();
            int start = matcher.indexOf(plain, keyword, 0);
            while (start >= 0) {
                int end = start + keyword.length();
                text.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style != 0) {
                    text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = matcher.indexOf(plain, keyword, end);
            }
            target.setText(text);
        }
    }
}
