package com.dorneria.seeyonugeetamulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorneria.seeyonugeetamulu.activity.help.AlphaIndexHelpInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void alphaIndexHelpShowsItsTitleAndLines() {
        AppCompatActivity activity = Robolectric.setupActivity(AlphaIndexHelpInfoActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_song_display);
        assertEquals("Alphabetical Index Help", toolbar.getTitle().toString());
        LinearLayout layout = activity.findViewById(R.id.help_info_layout);
        // The heading, then one line per help text entry.
        assertEquals(12, layout.getChildCount());
        assertEquals("Alpha Index:", ((TextView) layout.getChildAt(1)).getText().toString());
        assertTrue(((TextView) layout.getChildAt(11)).getText().toString().startsWith("- Refresh"));
    }
}
