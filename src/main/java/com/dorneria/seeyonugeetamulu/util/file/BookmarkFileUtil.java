/*
 * Writes the bookmark list held in Store to an app-private file, one song number per line, and
 * reads such a file back into a new list. Reading leaves Store untouched, so the result can be
 * handed to Store.overLayBookmarks.
 */
package com.dorneria.seeyonugeetamulu.util.file;

import android.content.Context;

import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.util.Store;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class BookmarkFileUtil {
  Context context;
  
  public BookmarkFileUtil(Context context) {
    this.context = context;
  }

  public void saveBookmarksToFile() {
    List<Integer> currentBookmarks = Store.getBookmarkList();
    try {
      // MODE_PRIVATE overwrites the file, so each save replaces the earlier contents with the
      // current list; any error is silently ignored.
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(Constants.BOOKMARKS_FILE_NAME, Context.MODE_PRIVATE));

      for (Integer i : currentBookmarks) {
        outputStreamWriter.write(i + "\n");
      }
      outputStreamWriter.close();
    }
    catch (Exception e) {
    }
  }

  public List<Integer> readBookmarksFromFile() {
    List<Integer> bookmarks = new ArrayList<>();
    try {
      // A missing file raises FileNotFoundException, which is caught below, so the result is an
      // empty list.
      InputStream inputStream = context.openFileInput(Constants.BOOKMARKS_FILE_NAME);
   
      if ( inputStream != null ) {
          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          String bookmarkEntryString = "";

          while ((bookmarkEntryString = bufferedReader.readLine()) != null ) {
            // A line that is not an integer throws, is caught below, and the numbers parsed before
            // it are still returned.
            bookmarks.add(Integer.parseInt(bookmarkEntryString));
          }

          inputStream.close();
          return bookmarks;
      }
    }
    catch (java.io.FileNotFoundException e) {
    } 
    catch (Exception e) {
    }
    return bookmarks;
  }
}
