/*
 * Shows a fixed help page for the scripture-based song index. onCreate inflates the shared help
 * layout, keeps the screen on, sets the toolbar title and installs the toolbar as the action bar.
 * Only after that does it call displayHelpInfo, which needs the inflated views. displayHelpInfo
 * adds one selectable TextView per helpText entry, with heading entries in green italic and the
 * rest in white.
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

public class ScriptureIndexHelpInfoActivity extends AppCompatActivity {
	/**
	 * Example subjects in the bullets, such as Genesis, are plain text. Only entries containing
	 * "Scripture Index:" or "Refresh:" become headings.
	 */
	static String[] helpText = { "Scripture Index:",
							"- Each Scripture Heading is expandable and collapsible.",
							"- Just touch any Scripture Heading (example Genesis) to expand.",
							"- Just touch again the same Scripture Heading (example Genesis) to collapse.",
							"- All Scripture Headings can be expanded touching toolbar arrow down icon.",
							"- All Scripture Headings can be collapsed touching toolbar arrow up icon.",
							"- Touch any song in the expanded list to view lyrics. If song has mp3 available you can listen too.",
							"- If you notice any missing song please let us know.", 
							"",
							"Refresh:",
							"- Refresh to show any updated bookmarks with * at the end of song name."
							};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_help_info);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Toolbar toolbar = findViewById(R.id.toolbar_song_display);
		toolbar.setTitle(getString(R.string.title_scripture_index_help));
		setSupportActionBar(toolbar);
		displayHelpInfo();
	}
	
	private void displayHelpInfo() {

		// The black background keeps the white body text and the green headings readable.
		ScrollView scrollView = findViewById(R.id.help_info_scroll_view);
		scrollView.setBackgroundColor(Color.BLACK);
		TextView textView = findViewById(R.id.help_heading);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(Constants.FONT_SIZE);
		
		LinearLayout layout = findViewById(R.id.help_info_layout);
		
		for (int i=0; i<helpText.length; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		    tv.setText(helpText[i]);
		    tv.setTextSize(Constants.FONT_SIZE);
		    tv.setPadding(26, 0,26, 0);
			// Making each line selectable lets the user copy the help text.
			tv.setTextIsSelectable(true);
			// This is a case-sensitive substring match. "- Refresh to show..." has no colon after
			// Refresh, so it stays white.
			if (helpText[i].contains("Scripture Index:") || helpText[i].contains("Refresh:")) {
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
