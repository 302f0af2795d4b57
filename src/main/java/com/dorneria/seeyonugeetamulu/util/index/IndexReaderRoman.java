/*
 * Builds the English topical index from assets: a header list from the level-one file and, for
 * each header, the lines of its numbered level-two file, stored in a map keyed by header text. The
 * header list is cached after the first non-empty read, while the child map and its files are
 * rebuilt on every prepare call. The getters return the live structures.
 */
package com.dorneria.seeyonugeetamulu.util.index;

import android.content.res.AssetManager;

import com.dorneria.seeyonugeetamulu.util.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class IndexReaderRoman {
  static List<String> englishTopicalIndexListDataHeader = new ArrayList<String>();
  static HashMap<String, List<String>> englishTopicalIndexListDataChild;

  public static void prepareEnglishTopicalListData(AssetManager assetManager) {
    englishTopicalIndexListDataHeader = getEnglishLevelOneIndex(assetManager);

    englishTopicalIndexListDataChild = new HashMap<String, List<String>>();
    for (int i = 0; i < englishTopicalIndexListDataHeader.size(); i++) {
      // Headers with the same text share one key, so the later file's list replaces the earlier
      // one.
      englishTopicalIndexListDataChild.put(englishTopicalIndexListDataHeader.get(i), getEnglishLevelTwoIndex(assetManager, i));
    }
  }

  private static List<String> getEnglishLevelOneIndex(AssetManager assetManager) {
    // A non-empty header list means the file was already read, so it is reused.
    if (englishTopicalIndexListDataHeader.size() > 0) {
      return englishTopicalIndexListDataHeader;
    }
    try (InputStream in = assetManager.open("index/english/levelOneIndexEnglish.txt")) {
      englishTopicalIndexListDataHeader = IOUtils.readLines(in, "UTF-8");
      if (englishTopicalIndexListDataHeader.size() > 0) {
        // The first line is dropped as a header.
        englishTopicalIndexListDataHeader.remove(0);
      }
    } catch (IOException e) {
    }
    return englishTopicalIndexListDataHeader;
  }

  private static List<String> getEnglishLevelTwoIndex(AssetManager assetManager, int i) {
    List<String> levelTwoIndex = null;
    // Header position i pairs with the file numbered i + 1 in the two-digit form NumberUtil gives.
    String levelTwoIndexFileName = "index/english/levelTwoIndexEnglish" + NumberUtil.getTwoDigitNumber(i + 1) + ".txt";
    try (InputStream in = assetManager.open(levelTwoIndexFileName)) {
      levelTwoIndex = IOUtils.readLines(in, "UTF-8");
    } catch (IOException e) {
    }
    // A missing file leaves null, which prepareEnglishTopicalListData stores as that header's
    // child list.
    if (levelTwoIndex != null) {
      levelTwoIndex.remove(0);
    }
    return levelTwoIndex;
  }

  public static List<String> getEnglishTopicalIndexListDataHeader() {
    return englishTopicalIndexListDataHeader;
  }

  public static HashMap<String, List<String>> getEnglishTopicalIndexListDataChild() {
    return englishTopicalIndexListDataChild;
  }
}
