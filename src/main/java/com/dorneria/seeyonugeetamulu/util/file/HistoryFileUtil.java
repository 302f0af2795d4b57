/*
 * Saves the history list held in Store to an app-private file, one title per line, and reads that
 * file back into a new list. Before saving, it trims Store's own list to the newest entries up to
 * the limit, so the trim also changes what the app holds in memory.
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

public class HistoryFileUtil {
  /**
   * Largest number of history entries kept; older ones are dropped on save.
   */
  private static int HISTORY_LIMIT = 300;
  Context context;
  
  public HistoryFileUtil(Context context) {
    this.context = context;
  }

  public List<String> readHistoryFromFile() {
    List<String> history = new ArrayList<String>();
    try {
      // A missing file is caught below and yields an empty list; every line read, blank ones
      // included, becomes one entry.
      InputStream inputStream = context.openFileInput(Constants.HISTORY_FILE_NAME);
   
      if ( inputStream != null ) {
          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          String receiveString = "";

          while ((receiveString = bufferedReader.readLine()) != null ) {
            history.add(receiveString);
          }

          inputStream.close();
          return history;
      }
    }
    catch (java.io.FileNotFoundException e) {
    } 
    catch (Exception e) {
    }
    return history;
  }

  public void saveHistoryToFile() {
    List<String> currentHistory = Store.getHistorySongList();
    if (currentHistory.size() > HISTORY_LIMIT) {
      // Clearing the subList view removes the oldest entries from Store's own list, not a copy;
      // with 305 entries, indices 0 to 4 go and 300 remain.
      currentHistory.subList(0, (currentHistory.size() - HISTORY_LIMIT)).clear();
    }
    try {
      // MODE_PRIVATE overwrites the file, so it always matches the trimmed list; errors are
      // ignored.
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(Constants.HISTORY_FILE_NAME, Context.MODE_PRIVATE));

      for (String s : currentHistory) {
        outputStreamWriter.write(s + "\n");
      }
      outputStreamWriter.close();
    }
    catch (Exception e) {
    }
  }
}
