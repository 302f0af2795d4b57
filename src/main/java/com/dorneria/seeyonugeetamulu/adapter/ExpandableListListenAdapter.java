/*
 * Feeds an expandable list of songs to listen to, grouped under header titles, with each header's
 * children looked up by title in a map. Each child string is split at its first space into a song
 * number and a title, shown in a freshly inflated song row. The row's icon shows whether that
 * song's audio file is already in the public Downloads folder, under a "zionsongs" subfolder.
 * Header rows are bound in bold from the header list.
 */
package com.dorneria.seeyonugeetamulu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.domain.Song;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ExpandableListListenAdapter extends BaseExpandableListAdapter {

    private List<Song> songs;
    private LayoutInflater songInflater;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListListenAdapter(Context context, List<Song> songList,
                                       List<String> listDataHeader,
                                       HashMap<String, List<String>> listChildData) {
        this._context = context;
        // The inflater is created once from the context and reused for every child row.
        this.songInflater = LayoutInflater.from(context);
        this.songs = songList;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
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
        String childText = (String) getChild(groupPosition, childPosition);
        // The child text must contain a space, and its first word must be a decimal number because
        // it is parsed below: "12 Abc def" gives "12" and "Abc def".
        String songText = childText.substring(0, childText.indexOf(" "));
        String titleText = childText.substring(childText.indexOf(" ") + 1);
        // Inflates against the parent without attaching it, so the row gets the parent's layout
        // parameters; convertView is ignored, so every call builds a new row.
        LinearLayout songLayout = (LinearLayout) songInflater.inflate
                (R.layout.song, parent, false);
        // The row's tag holds the displayed song number as text.
        songLayout.setTag(songText);
        TextView songView = songLayout.findViewById(R.id.song_id);
        songView.setText(songText + " ");
        songView.setTextColor(Constants.INDEX_TEXT_COLOR);
        TextView titleView = songLayout.findViewById(R.id.song_title);
        titleView.setText(titleText);
        titleView.setTextColor(Constants.INDEX_TEXT_COLOR);
        Constants.setFont(titleView);
        ImageView downloadView = songLayout.findViewById(R.id.song_download);
        // The path is rebuilt on every bind: the public Downloads directory plus "/zionsongs/".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        path = path + "/" + "zionsongs" + "/";
        // The file name comes from the song's old index, while the row shows the displayed number,
        // so the same mapping must be used wherever the file is saved.
        int oldIndex = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(songText));
        String fileExistsPath = path + MediaUtil.getLocalAudioFileName(oldIndex);
        File f = new File(fileExistsPath);
        // The check runs on every bind, so the icon reflects downloads completed since the row was
        // last drawn.
        if (f.exists()) {
            downloadView.setImageResource(R.drawable.ic_action_downloaded);
        } else {
            downloadView.setImageResource(R.drawable.ic_action_download);
        }
        return songLayout;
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
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        // A recycled header view is recoloured and relabelled, so it never keeps the previous
        // group's text.
        convertView.setBackgroundColor(Constants.INDEX_HEADING_BACKGROUND_COLOR);
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
