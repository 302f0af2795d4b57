/*
 * Feeds an expandable index list of header titles, each with child strings found by the header
 * title in a map. getChildView fills a child row, pulls a song number out of its text and, when
 * audio exists for that number, colours the row for audio and appends " *" if the song is
 * bookmarked. getGroupView styles the header rows. IDs are plain positions, and hasStableIds
 * reports that they are not stable.
 */
package com.dorneria.seeyonugeetamulu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.util.Store;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * The lists and map are stored by reference, so later changes to them show up on the next
     * redraw.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every header title must be a key in the child map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        TextView txtListChild = null;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(com.dorneria.seeyonugeetamulu.R.layout.list_item, null);
            }
        }
        if (convertView != null) {
            txtListChild = convertView
                    .findViewById(R.id.lblListItem);
            // The colour is reset on every bind because a recycled row may still carry the audio
            // colour from an earlier item.
            txtListChild.setTextColor(Constants.INDEX_TEXT_COLOR);
            txtListChild.setText(childText);
            Constants.setFont(txtListChild);
        }
        // The child text must contain a space. The song number may be the first word, the last
        // word, or the word after "-->". For "Abc --> 12 Def", the +4 skips the arrow and the
        // space, giving "12 Def", which is cut to "12"; a part with no space is kept whole.
        int index = childText.indexOf(" ");
        String firstPart = childText.substring(0, index);
        index = childText.lastIndexOf(" ");
        String secondPart = childText.substring(index + 1);
        // Without "-->", lastIndexOf gives -1, so the third part starts at the fourth character;
        // it is only used when neither earlier part is numeric.
        index = childText.lastIndexOf("-->");
        String thirdPart = childText.substring(index + 4);
        index = thirdPart.indexOf(" ");
        thirdPart = index >= 0 ? thirdPart.substring(0, index) : thirdPart;
        int songId = 0;
        // The parts are tried in order: "12 Abc" matches on the first word, and "Abc Def 34" on
        // the last word.
        if (StringUtils.isNotBlank(firstPart) && (StringUtils.isNumeric(firstPart))) {
            songId = getSongNumber(txtListChild, firstPart);
        } else if (StringUtils.isNotBlank(secondPart) && (StringUtils.isNumeric(secondPart))) {
            songId = getSongNumber(txtListChild, secondPart);
        } else if (StringUtils.isNotBlank(thirdPart) && StringUtils.isNumeric(thirdPart)) {
            songId = getSongNumber(txtListChild, thirdPart);
        }
        // songId stays 0 unless a number was found and audio exists for it, so the star is only
        // ever added to songs with audio.
        if (songId > 0) {
            if (Store.isBookmarked(songId)) {
                // Replaces the text set above, so the star is appended to the full child text.
                String textToDisplay = childText + " *";
                if (txtListChild != null)
                    txtListChild.setText(textToDisplay);
            }
        }
        return convertView;
    }

    /**
     * Audio is checked by the displayed (new) number, which keys MediaUtil's map, and the old
     * number, which keys the bookmarks, is returned. The MP3 colour is set as a side effect.
     */
    private int getSongNumber(TextView txtListChild, String songNumberText) {
        if (MediaUtil.isAudioAvailable(Integer.parseInt(songNumberText))) {
            txtListChild.setTextColor(Constants.INDEX_TEXT_COLOR_MP3);
            return new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(songNumberText));
        }
        // Returning 0 marks the song as having no audio, which skips the bookmark check in
        // getChildView.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

        if (convertView != null) {
            convertView.setBackgroundColor(Constants.INDEX_HEADING_BACKGROUND_COLOR);
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            Constants.setTypeface(lblListHeader);
            lblListHeader.setText(headerTitle);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are positions, so they change whenever the data is reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
