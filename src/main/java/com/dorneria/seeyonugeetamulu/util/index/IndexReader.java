/*
 * Loads song index text files from the app's assets into static maps and lists, and answers
 * next-song, previous-song and title lookups from them. prepareTopicalListData reads the topic
 * headers, then each topic's level-two file, which fills the number-to-title map and the position
 * mapping used for navigation; it also reads two English title files whose lines only join the
 * title list. The header list and each level-two list are cached, so a repeat call skips those
 * files, while the English files are read again on each call and their lines appended again.
 * loadSiyyonKeGeetMapping fills a separate map from another file.
 */
package com.dorneria.seeyonugeetamulu.util.index;

import android.content.res.AssetManager;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.util.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class IndexReader {
  /**
   * Level-two lines per zero-based topic position; a stored entry means that file is not read
   * again.
   */
  static Map<Integer, List<String>> levelTwoIndexMap = new LinkedHashMap<Integer, List<String>>();
  /**
   * Song number to title in first-seen order; this insertion order decides the next and previous
   * song.
   */
  static Map<Integer, String> songIndexMap = new LinkedHashMap<Integer, String>();
  static Map<Integer, String> songIndexMapHindi = new LinkedHashMap<Integer, String>();
  /**
   * Lines of every level-two file read, from all three folders, kept as read.
   */
  static List<String> songIndexTitle = new ArrayList<String>();
  static List<String> topicalIndexListDataHeader = new ArrayList<String>();
  static HashMap<String, List<String>> topicalIndexListDataChild;
  /**
   * Song numbers in songIndexMap order, so position n holds the nth song.
   */
  static List<Integer> songIndexMapArrayList;
  /**
   * Maps a position in that order to its song number; the inverse turns a song number back into
   * its position.
   */
  static BiMap<Integer, Integer> indexToSongNumbers;

  public static void prepareTopicalListData(AssetManager assetManager) {
    topicalIndexListDataHeader = getLevelOneIndex(assetManager);

    topicalIndexListDataChild = new HashMap<String, List<String>>();
    for (int i = 0; i < topicalIndexListDataHeader.size(); i++) {
      topicalIndexListDataChild.put(topicalIndexListDataHeader.get(i), getLevelTwoIndex(assetManager, i));
      getEnglishLevelTwoIndex(assetManager, i);
      getEnglishModifiedLevelTwoIndex(assetManager, i);
    }
  }

  private static List<String> getLevelOneIndex(AssetManager assetManager) {
    if (topicalIndexListDataHeader.size() > 0) {
      return topicalIndexListDataHeader;
    }
    try (InputStream in = assetManager.open("index/levelOneIndex.txt")) {
      // The first line of the file is dropped as a header, as is done for every level-two file.
      topicalIndexListDataHeader = IOUtils.readLines(in, "UTF-8");
      if (topicalIndexListDataHeader.size() > 0) {
        topicalIndexListDataHeader.remove(0);
      }
    } catch (IOException e) {
    }
    return topicalIndexListDataHeader;
  }

  private static List<String> getLevelTwoIndex(AssetManager assetManager, int levelOneHeaderIndex) {
    List<String> levelTwoIndex = levelTwoIndexMap.get(levelOneHeaderIndex);
    if (levelTwoIndex != null) {
      return levelTwoIndex;
    }
    // File numbers are one-based: topic position 0 reads the file named with the two-digit form
    // NumberUtil gives for 1.
    String levelTwoIndexFileName = "index/levelTwoIndex" + NumberUtil.getTwoDigitNumber(levelOneHeaderIndex + 1) + ".txt";
    try (InputStream in = assetManager.open(levelTwoIndexFileName)) {
      levelTwoIndex = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    // If the asset can't be opened, the list stays null, nothing is cached, and null becomes that
    // topic's child list.
    if (levelTwoIndex != null) {
      levelTwoIndex.remove(0);
      levelTwoIndexMap.put(levelOneHeaderIndex, levelTwoIndex);
      loadSongIndexMap(levelTwoIndex);
      loadSongIndexTitles(levelTwoIndex);
    }
    return levelTwoIndex;
  }

  private static void loadSongIndexTitles(List<String> levelTwoIndex) {
    songIndexTitle.addAll(levelTwoIndex);
  }

  private static void loadSongIndexMap(List<String> levelTwoIndex) {
    for (String s : levelTwoIndex) {
      // Each line is expected to be a song number, a space, then the title; a number already seen
      // in an earlier line or file keeps its first title.
      int space = s.indexOf(" ");
      if (songIndexMap.get(Integer.parseInt(s.substring(0, space))) == null) {
        songIndexMap.put(Integer.parseInt(s.substring(0, space)), s.substring(space + 1));
      }
    }
    
    // The position list and the bimap are rebuilt from the whole map after each file, so they
    // cover every song loaded so far.
    songIndexMapArrayList = new ArrayList<Integer>(songIndexMap.keySet());
    
    Integer indexCounter = 0;
    Map<Integer, Integer> indexSongMap = new HashMap<Integer, Integer>();
    for (Map.Entry<Integer, String> entry : songIndexMap.entrySet()) {
      indexSongMap.put(indexCounter, entry.getKey());
      indexCounter++;
    }
    
    // Positions and song numbers are each unique, so the bimap copy accepts them and can be
    // inverted.
    indexToSongNumbers = ImmutableBiMap.copyOf(Collections.unmodifiableMap(indexSongMap));
  }

  private static void getEnglishLevelTwoIndex(AssetManager assetManager, int i) {
    List<String> levelTwoIndex = null;
    String levelTwoIndexFileName = "index/english/levelTwoIndexEnglish" + NumberUtil.getTwoDigitNumber(i + 1) + ".txt";
    try (InputStream in = assetManager.open(levelTwoIndexFileName)) {
      levelTwoIndex = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    if (levelTwoIndex != null) {
      levelTwoIndex.remove(0);
      loadSongIndexTitles(levelTwoIndex);
    }
  }

  private static void getEnglishModifiedLevelTwoIndex(AssetManager assetManager, int i) {
    List<String> levelTwoIndex = null;
    String levelTwoIndexFileName = "index/englishModified/levelTwoIndexEnglish" + NumberUtil.getTwoDigitNumber(i + 1) + ".txt";
    try (InputStream in = assetManager.open(levelTwoIndexFileName)) {
      levelTwoIndex = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    if (levelTwoIndex != null) {
      levelTwoIndex.remove(0);
      loadSongIndexTitles(levelTwoIndex);
    }
  }
  
  public static Integer getNextSongIndex(Integer songNumber) {
    if (null == indexToSongNumbers || indexToSongNumbers.isEmpty()) {
      return Constants.SONG_INDEX_LIST_EMPTY;
    }
    // With songs 5, 9 and 12 in that order, song 9 is at position 1 and the next song is 12; from
    // the last position, FIRST_SONG_INDEX is returned instead of a song number.
    Integer songListIndex = indexToSongNumbers.inverse().get(songNumber);
    if (songListIndex == songIndexMapArrayList.size() - 1) {
      return Constants.FIRST_SONG_INDEX;
    }
    return songIndexMapArrayList.get((songListIndex + 1));
  }

  public static Integer getPreviousSongIndex(Integer songNumber) {
    if (null == indexToSongNumbers || indexToSongNumbers.isEmpty()) {
      return Constants.SONG_INDEX_LIST_EMPTY;
    }
    Integer songListIndex = indexToSongNumbers.inverse().get(songNumber);
    if (indexToSongNumbers.isEmpty()) {
      return Constants.SONG_INDEX_LIST_EMPTY;
    }
    // At position 0, LAST_SONG_INDEX is returned; otherwise the song before it, e.g. going back
    // from 9 gives 5.
    if (songListIndex == 0) {
      return Constants.LAST_SONG_INDEX;
    }
    return songIndexMapArrayList.get((songListIndex - 1));
  }

  public static void loadSiyyonKeGeetMapping(AssetManager assetManager) {
    List<String> hindiIndexTitles = null;
    try (InputStream in = assetManager.open("index/hindi/hindiSongsMapping.txt")) {
      hindiIndexTitles = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    if (hindiIndexTitles != null && hindiIndexTitles.size() > 0) {
      for (String title : hindiIndexTitles) {
        // Each line is split at " --> ": the number before it is the key, and the text after the
        // five-character arrow is the value. The first line for a number wins, and no header line
        // is dropped here.
        int arrow = title.indexOf(" --> ");
        if (songIndexMapHindi.get(Integer.parseInt(title.substring(0, arrow))) == null) {
          songIndexMapHindi.put(Integer.parseInt(title.substring(0, arrow)), title.substring(arrow + 5));
        }
      }
    }
  }

  public static String getSongTitle(Integer songNumber) {
    return songIndexMap.get(songNumber);
  }

  public static Map<Integer, String> getSongIndexMapHindi() {
    return songIndexMapHindi;
  }

}
