/*
 * Shows a fixed help page for the search screen. onCreate inflates the shared help layout, keeps
 * the screen on, titles the toolbar and then calls displayHelpInfo, which looks up views inside
 * that layout. Each helpText entry becomes a selectable TextView appended in order. Entries
 * containing one of three heading strings are shown in green italic, and all others in white.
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

public class SearchHelpInfoActivity extends AppCompatActivity {

	/**
	 * The headings are "Search Help:" and the two Text Size entries. Each group is separated by an
	 * empty string, which renders as a blank line.
	 */
	static String[] helpText = { "Search Help:",
								 "- Type song number (example 11) and select from pop-up list. Touch go.",
								 "- Type telugu word (example yesu) and select from pop-up list. Touch go.",
								 "- You can scroll through pop-up list.",
								 "- Type telugu word (example యేసు)and touch go.",
								 "- Touch X to clear search box and type or paste any word(s).",
								 "- If you find any song missing please let us know.",
								 "",
								 "Text Size +:",
								 "- Increase text size when search results are displayed.",
								 "",
								 "Text Size -:", 
								 "- Decrease text size when search results are displayed."
								};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_help_info);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Toolbar toolbar = findViewById(R.id.toolbar_song_display);
		toolbar.setTitle(getString(R.string.title_search_help));
		setSupportActionBar(toolbar);
		displayHelpInfo();
	}
	
	private void displayHelpInfo() {

		ScrollView scrollView = findViewById(R.id.help_info_scroll_view);
		scrollView.setBackgroundColor(Color.BLACK);
		TextView textView = findViewById(R.id.help_heading);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(Constants.FONT_SIZE);
		// displayHelpInfo only appends rows to this layout and never removes any.
		LinearLayout layout = findViewById(R.id.help_info_layout);

		for (int i=0; i<helpText.length; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		    tv.setText(helpText[i]);
		    tv.setTextSize(Constants.FONT_SIZE);
		    tv.setPadding(26, 0,26, 0);
			tv.setTextIsSelectable(true);
			// The "+" and "-" are matched as literal characters, because contains does no pattern
			// matching. The bullets beneath use lowercase "text size", so they never match.
			if (helpText[i].contains("Search Help:") || helpText[i].contains("Text Size +:") || helpText[i].contains("Text Size -:")) {
		    	tv.setTextColor(Color.parseColor("#00FF00"));
		    	tv.setTypeface(null, Typeface.ITALIC);
		    }
		    else {
		    	tv.setTextColor(Color.WHITE);
		    	tv.setTypeface(null, Typeface.NORMAL);
		    }
		    layout.addView(tv);
		}
	}
}
