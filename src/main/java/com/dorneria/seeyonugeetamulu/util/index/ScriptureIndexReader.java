/*
 * Builds the scripture index: a list of Bible book names that have songs and, for each book, the
 * entries of a scripture line file that name that book. It walks the book list and the line file
 * together in one pass, so the line file must list books in the same order as the book list. Each
 * header is then rewritten to the getBookNameTelugu result followed by the English name in
 * parentheses, and the child map is keyed by that new header. After the first build, later calls
 * return early.
 */
package com.dorneria.seeyonugeetamulu.util.index;

import android.content.res.AssetManager;

import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader;
import com.dorneria.seeyonugeetamulu.util.BibleBook;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class ScriptureIndexReader {
  public static List<String> bibleBooksWithSongs = new ArrayList<>();
  private static List<String> scriptureIndexLines = new ArrayList<>();
  private static List<String> scriptureIndexListDataHeader = new ArrayList<>();
  private static HashMap<String, List<String>> scriptureIndexListDataChild = new HashMap<String, List<String>>();
  
  public static List<String> getScriptureIndexListDataHeader() {
    return scriptureIndexListDataHeader;
  }
  
  public static HashMap<String, List<String>> getScriptureIndexListDataChild() {
    return scriptureIndexListDataChild;
  }
  
  public static void prepareScriptureIndex(AssetManager assetManager) {
    // The header list becomes the same object as bibleBooksWithSongs, so renaming headers below
    // also renames the entries of that public list.
    scriptureIndexListDataHeader = getBibleBooksWithSongs(assetManager);

    scriptureIndexLines = getScriptureIndexLines(assetManager);

    // Once the child map has entries, the headers are already renamed and would no longer match
    // the lines, so a second pass is skipped.
    if (ScriptureIndexReader.getScriptureIndexListDataChild().size() > 0) {
      return;
    }

    List<String> scriptureChild = new ArrayList<>();
   
    String scriptureIndexLine = scriptureIndexLines.get(0);
    
    // counter points one past the line held in scriptureIndexLine.
    int counter = 1;
    for (int i = 0; i < scriptureIndexListDataHeader.size(); i++) {
      String scriptureIndexEntry = scriptureIndexListDataHeader.get(i);
      // Reading looks one line ahead; past the last line an empty line ends the book.
      while (scriptureIndexLine.contains(scriptureIndexEntry)) {
        // Takes the text starting one character after the book name up to the last hyphen and
        // removes every ":0"; the trimmed text after the last "-->" is the song token.
        String scriptureRemainingPart = scriptureIndexLine.substring((scriptureIndexLine.indexOf(scriptureIndexEntry) + scriptureIndexEntry.length() + 1), scriptureIndexLine.lastIndexOf("-")).replace(":0", "");
        String songToken = (scriptureRemainingPart.substring(scriptureRemainingPart.lastIndexOf("-->") + 3)).trim();
        // A numeric token is looked up through IndexLoader and its title appended; otherwise the
        // entry is kept as cut.
        if (StringUtils.isNumeric(songToken)) {
          String songTitle = new IndexLoader().getSongTitle(Integer.parseInt(songToken));
          scriptureRemainingPart += " " + songTitle;
        }
        scriptureChild.add(scriptureRemainingPart);
        scriptureIndexLine = counter < scriptureIndexLines.size() ? scriptureIndexLines.get(counter) : "";
        counter++;
      }
      // Duplicate entries within one book are dropped, keeping first-seen order.
      LinkedHashSet<String> uniqueEntries = new LinkedHashSet<>(scriptureChild);
      ArrayList<String> uniqueEntriesList = new ArrayList<>(uniqueEntries);
      String englishBookName = scriptureIndexListDataHeader.get(i);
      BibleBook bibleBook = BibleBook.getBibleBookByName(englishBookName);
      // A name that BibleBook can't match gets an empty first part, e.g. " (Ruth)".
      scriptureIndexListDataHeader.set(i, ((bibleBook == null) ? "" : bibleBook.getBookNameTelugu()) + " (" + englishBookName + ")");
      ScriptureIndexReader.getScriptureIndexListDataChild().put(scriptureIndexListDataHeader.get(i), uniqueEntriesList);
      // Each book gets its own fresh list, so entries never carry over to the next book.
      scriptureChild = new ArrayList<>();
    }


  }
  
  public static List<String> getBibleBooksWithSongs(AssetManager assetManager) {
    // The list is cached after the first non-empty read; a missing asset leaves it empty, so the
    // next call tries the file again.
    if (bibleBooksWithSongs.size() > 0) {
      return bibleBooksWithSongs;
    }
    try (InputStream in = assetManager.open("index/scripture/bibleBooksWithSongs.txt")) {
      bibleBooksWithSongs = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    return bibleBooksWithSongs;
  }

  public static List<String> getScriptureIndexLines(AssetManager assetManager) {
    // The same caching rule applies here: only a non-empty read is reused.
    if (scriptureIndexLines.size() > 0) {
      return scriptureIndexLines;
    }
    try (InputStream in = assetManager.open("reorder/newScriptureIndexLines.txt")) {
      scriptureIndexLines = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    return scriptureIndexLines;
  }
}
