/*
 * Holds the app's in-memory state in static fields: song lines cached by song number, viewed-song
 * history, bookmarks, a setup map of string keys to integers, and lyrics search results cached by
 * normalized search text. Getters hand out the live collections, so callers such as the file
 * utilities read and change the same objects this class uses. History and bookmark lists can be
 * swapped for lists read from storage, but only when those lists are non-empty.
 */
package com.dorneria.seeyonugeetamulu.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Store {
  private static String previousHistory = "";
  private static List<String> historySongList = new ArrayList<String>();
  private static Map<String, Integer> setupMap = new HashMap<String, Integer>();
  private static List<Integer> bookmarkList = new ArrayList<Integer>();
  private static Map<Integer, List<String>> songMap = new HashMap<Integer, List<String>>();
  private static Map<String, Map<Integer, List<String>>> lyricsSearchResults = new HashMap<String, Map<Integer,List<String>>>();
  private static List<Integer> previousSearchResults = new ArrayList<Integer>();
  
  public static List<String> getSongFromMemory(Integer songNumber) {
    return songMap.get(songNumber);
  }
  
  public static void storeSongIntoMemory(Integer songNumber, List<String> strippedSongLines) {
    songMap.put(songNumber, strippedSongLines);
  }
  
  public static void storeHistoryIntoMemory(String lastViewedSongTitle) {
    // A title is recorded only when it is non-blank and its part before the last comma differs,
    // ignoring case, from that part of the previous entry; e.g. "Song A,12" right after "song a,7"
    // is skipped, so viewing the same song twice in a row adds one entry.
    if (StringUtils.isNotBlank(lastViewedSongTitle) && (StringUtils.isBlank(previousHistory) || !lastViewedSongTitle.substring(0, lastViewedSongTitle.lastIndexOf(",")).equalsIgnoreCase(previousHistory.substring(0, previousHistory.lastIndexOf(","))))) {
      previousHistory = lastViewedSongTitle;
      historySongList.add(lastViewedSongTitle);
    }
  }
  
  public static void clearHistory() {
    historySongList.clear();
    previousHistory = "";
  }
  
  public static List<String> getHistorySongList() {
    return historySongList;
  }
  
  /**
   * A null or empty list leaves the current history in place; otherwise the given list becomes the
   * store's own, so later adds go into it. previousHistory is not touched, so the repeat check
   * still compares against the last title stored in this run.
   */
  public static void overLayHistory(List<String> historySongListFromFile) {
    if (historySongListFromFile != null && historySongListFromFile.size() > 0) {
      historySongList = historySongListFromFile;
    }
  }
  
  public static void overLayBookmarks(List<Integer> bookmarkListFromFile) {
    if (bookmarkListFromFile != null && bookmarkListFromFile.size() > 0) {
      bookmarkList = bookmarkListFromFile;
    }
  }

  public static boolean isBookmarked(Integer songNumber) {
    return bookmarkList.contains(songNumber);
  }
  
  public static void bookmarkSong(Integer songNumber) {
    // Non-positive numbers are ignored, and a number already present is not added again, so the
    // list holds each song at most once.
    if (songNumber > 0 && !bookmarkList.contains(songNumber)) {
      bookmarkList.add(songNumber);
    }
  }
  
  public static void removeBookmarkedSong(Integer songNumber) {
    if (songNumber > 0) {
      // Because songNumber is an Integer, remove(Object) is the overload chosen, so the matching
      // value is dropped rather than the element at that position.
      bookmarkList.remove(songNumber);
    }
  }

  public static List<Integer> getBookmarkList() {
    return bookmarkList;
  }

  public static void clearBookmarks() {
    bookmarkList.clear();
  }

  public static Map<String, Integer> getSetupMap() {
    return setupMap;
  }
  
  public static void storeLyricsSearchResults(String normalizedSearchText,
      Map<Integer, List<String>> finalSearchResultsMap) {
    // The first result stored for a search text is kept; later calls with the same text do not
    // replace it.
    if (lyricsSearchResults.get(normalizedSearchText) == null) {
      lyricsSearchResults.put(normalizedSearchText, finalSearchResultsMap);
    }
  }

  public static Map<Integer, List<String>> getLyricsSearchResults(String normalizedSearchText) {
    Map<Integer, List<String>> searchResultsMap = lyricsSearchResults.get(normalizedSearchText);
    if (searchResultsMap != null) {
      return searchResultsMap;
    }
    // A miss returns a fresh empty map rather than null, and that map is not cached.
    return new HashMap<Integer, List<String>>();
  }

  public static void clearLyricsSearchResults() {
    lyricsSearchResults.clear();
  }

  public static List<Integer> getPreviousSearchResults() {
    return previousSearchResults;
  }

  public static void clearPreviousSearchResults() {
    previousSearchResults.clear();
  }
}
