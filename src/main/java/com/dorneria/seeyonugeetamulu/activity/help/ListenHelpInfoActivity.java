/*
 * Shows a fixed help page for the song listening screen. onCreate inflates the shared help layout,
 * keeps the screen on, titles the toolbar, and then calls displayHelpInfo. displayHelpInfo depends
 * on the layout already being inflated, because it finds the scroll view, heading and list
 * container by id. It turns each helpText entry into a selectable TextView and colours the group
 * headings green and italic.
 */
package com.dorneria.seeyonugeetamulu.activity.help;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.R;
import com.dorneria.seeyonugeetamulu.setup.Constants;

public class ListenHelpInfoActivity extends AppCompatActivity {

	/**
	 * There are three heading entries, each followed by its bullet lines. The empty strings
	 * between groups render as blank white lines.
	 */
	static String[] helpText = { "Shuffle:",
							     "- Change order of Songs.",
							     "",
								  "Lyrics:",
								  "- You can view song lyrics while listening a song.",
								  "- Just touch playing song's title on the top, below media controls.",
								  "",
								  "Listen:",
								  "- Each Group Heading is expandable and collapsible.",
								  "- Just touch any Group Heading to expand.",
								  "- Just touch again the same Group Heading to collapse.",
								  "- All Group Headings can be expanded touching toolbar arrow down icon.",
								  "- All Group Headings can be collapsed touching toolbar arrow up icon.",
								  "- Touch any song in the expanded list to listen.",
								  "- Internet connection is needed to download each mp3 file for the FIRST time.",
								  "- To avoid data plan usage try downloading or playing songs when using free wi-fi.",
								  "- Tick symbol after song means song is already downloaded.",
								  "- Arrow down symbol after song means song is not downloaded.",
								  "- If you have issues please let us know."
								};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_help_info);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Toolbar toolbar = findViewById(R.id.toolbar_song_display);
		toolbar.setTitle(getString(R.string.title_listen_help));
		setSupportActionBar(toolbar);
		displayHelpInfo();
	}

	private void displayHelpInfo() {

		ScrollView scrollView = findViewById(R.id.help_info_scroll_view);
		scrollView.setBackgroundColor(Color.BLACK);
		// The heading view is only centred and sized here; its text is not set in this class.
		TextView textView = findViewById(R.id.help_heading);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(Constants.FONT_SIZE);
		LinearLayout layout = findViewById(R.id.help_info_layout);

		for (int i = 0; i < helpText.length; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setText(helpText[i]);
			tv.setTextSize(Constants.FONT_SIZE);
			tv.setPadding(26, 0, 26, 0);
			tv.setTextIsSelectable(true);
			// The "Lyrics" test has no colon, but it is case-sensitive. So "- You can view song
			// lyrics..." stays white while "Lyrics:" turns green. Any later bullet containing the
			// capitalised word would also be styled as a heading.
			if (helpText[i].contains("Shuffle:") || helpText[i].contains("Listen:") || helpText[i].contains("Lyrics")) {
				tv.setTextColor(Color.parseColor("#00FF00"));
				tv.setTypeface(null, Typeface.ITALIC);
			} else {
				tv.setTextColor(Color.WHITE);
				tv.setTypeface(null, Typeface.NORMAL);
			}
			// Each addView appends at the end of help_info_layout, so the rows appear in helpText
			// order.
			layout.addView(tv);
		}
	}
}
