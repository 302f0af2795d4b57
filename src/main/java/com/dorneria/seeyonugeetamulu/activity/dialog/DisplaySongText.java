package com.dorneria.seeyonugeetamulu.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.model.SongFormat;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.util.SongFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a song's lines as one plain-text message. The title is "Song <number>", taken from the
 * SongTitle argument, or the app name when there is no title.
 */
public class DisplaySongText extends DialogFragment {

	private Context context;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<String> dispLines = new ArrayList<String>();
		// A fragment recreated by the framework has no context from setContext; its activity is used.
		if (context == null) context = getActivity();
		String songNum = "";
		// Without a non-blank SongTitle argument, no lines are read, and the dialog shows an empty
		// message under the app-name title.
		if (getArguments() != null && StringUtils.isNotBlank(getArguments().getString("SongTitle"))) {
			String songTitle = getArguments().getString("SongTitle");
			// Song number is the part of the title before the first space
			int spaceIndex = (songTitle != null) ? songTitle.indexOf(" ") : -1;
			// The number is the title up to the first space, so "12 Yesu" gives "12". A title with
			// no space is used whole as the number.
			songNum = (songTitle != null) ? (spaceIndex >= 0 ? songTitle.substring(0, spaceIndex) : songTitle) : "";
			List<String> songText = getArguments().getStringArrayList("SongLines");
			// Language falls back to "Telugu" when the argument is absent.
			String language = getArguments().getString("Language", "Telugu");
			if (songText != null && songText.size() > 0) {
				SongFormatUtil songFormatUtil = new SongFormatUtil(context,false,false,false,0,0,false,false,0,0,language);
				for (int i = 0; i < songText.size(); i++) {
					// The TextViews are built from the field set by setContext, or from the
					// activity when the fragment was recreated.
					TextView tv = new TextView(context);
					String line = songText.get(i);
					boolean isVerse = false;
					// Blank lines are kept as empty entries, so the gaps between stanzas still
					// show in the message.
					if (StringUtils.isBlank(line)) {
						isVerse = false; tv.setText("");
					} else {  
						SongFormat songFormat = songFormatUtil.formatSongLine(line);
						isVerse = songFormat.isVerse(); 
						tv.setText(songFormat.getSpannableString(), TextView.BufferType.SPANNABLE);
					}
					if (isVerse) 
		        		tv.setTextColor(Constants.SONG_VERSE_COLOR);
		        	else
		        		tv.setTextColor(Constants.SONG_TEXT_COLOR);
					dispLines.add(tv.getText().toString());
				}
			}
		}
		// Every line, the last included, gets a trailing newline. Two lines "a" and "b" become
		// "a\nb\n".
		StringBuilder builder = new StringBuilder();
		for (String line : dispLines) {
			builder.append(line);
			builder.append("\n");
		}
		// Instantiate builder class
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		
		// Set dialog title, message and button
		dialogBuilder.setTitle((StringUtils.isNotBlank(songNum)) ? "Song " + songNum : getString(R.string.app_name_telugu));
		dialogBuilder.setMessage(builder.toString());
		dialogBuilder.setPositiveButton("OK", (dialog, id) -> {});
		return dialogBuilder.create();
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
