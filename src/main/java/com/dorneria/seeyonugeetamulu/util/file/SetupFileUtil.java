/*
 * Saves Store's setup map to an app-private file as key,value lines and loads such lines back,
 * putting each pair straight into Store's map. Loading merges into what the map already holds:
 * keys from the file replace matching ones, and other keys stay as they are.
 */
package com.dorneria.seeyonugeetamulu.util.file;

import android.content.Context;

import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.util.Store;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

public class SetupFileUtil {
  Context context;
  
  public SetupFileUtil(Context context) {
    this.context = context;
  }

  public void saveSetupToFile() {
    try {
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(Constants.SETUP_FILE_NAME, Context.MODE_PRIVATE));
      for (Map.Entry<String, Integer> entry : Store.getSetupMap().entrySet()) {
        outputStreamWriter.write(entry.getKey() + "," + entry.getValue() + "\n");
      }
      outputStreamWriter.close();
    } 
    catch (Exception e) {
    }
  }

  public void loadSetupFromFile() {
    try {
      // If the file is missing, the exception is caught and the map is left unchanged.
      InputStream inputStream = context.openFileInput(Constants.SETUP_FILE_NAME);
   
      if ( inputStream != null ) {
          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          String receiveString = "";

          while ((receiveString = bufferedReader.readLine()) != null ) {
            // Split on commas, the first field is the key and the second the value, e.g. "a,18"
            // puts a to 18; a line without a comma or with a non-numeric value throws, ending the
            // load with the pairs already put kept.
            String[] setupEntry = receiveString.split(",");
            Store.getSetupMap().put(setupEntry[0], Integer.parseInt(setupEntry[1]));
          }

          inputStream.close();
      }
    }
    catch (java.io.FileNotFoundException e) {
    } 
    catch (Exception e) {
    }
  }
}
