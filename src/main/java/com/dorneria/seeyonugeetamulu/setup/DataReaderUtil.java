/*
 * Reads the welcome text asset as UTF-8 lines and pairs them into a map sorted by integer key.
 * Even-indexed lines start an entry and the following odd-indexed line finishes it.
 */
package com.dorneria.seeyonugeetamulu.setup;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;

public class DataReaderUtil {
	
	public static Map<Integer, String> readWelcomeData(AssetManager assetManager) {
		Map<Integer, String> welcomeData = new TreeMap<Integer, String>();

		List<String> list = new ArrayList<String>();
		// If the asset cannot be opened or read, the exception is swallowed and list stays empty,
		// so an empty map is returned.
		try (InputStream in = assetManager.open("welcome/" + Constants.WELCOME_FILE)) {
			list = IOUtils.readLines(in, "UTF-8");
		} catch (IOException e) {
		}

		String content = "";
		for (int i = 0; i < list.size(); i++) {
			int toCombine = i % 2;
			if (toCombine == 0) {
				content = content + list.get(i);
			} else {
				// Example: lines "12) Title" and "Body" become "12) Title--Body". The text before
				// the first ")" with whitespace removed gives key 12, and " Title--Body" is
				// stored. Each pair must contain ")" with an integer before it, or substring or
				// Integer.valueOf throws. With an odd number of lines, the last one is never
				// stored.
				content += Constants.lineDelimiter + list.get(i);
				int indexDelimeter = content.indexOf(")");
				String keyString = content.substring(0, indexDelimeter).replaceAll("\\s", "");
				if (i == 1) {
					// The first pair is always stored under key 0, whatever its prefix.
					keyString = "0";
				}
				// A repeated key overwrites the earlier entry. The TreeMap returns entries in
				// ascending key order.
				welcomeData.put(Integer.valueOf(keyString), content.substring(content.indexOf(")") + 1));
				content = "";
			}
		}
		return welcomeData;
	}

}
