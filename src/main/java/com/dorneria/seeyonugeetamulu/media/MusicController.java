/*
 * A MediaController whose show, hide and setAnchorView do nothing. The two-argument constructor
 * therefore attaches the anchor through the superclass method, since the override ignores it.
 */
package com.dorneria.seeyonugeetamulu.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

public class MusicController extends MediaController {

    public MusicController(Context context, View view) {
        super(context);
        super.setAnchorView(view);
    }

    public MusicController(Context c){
        super(c);
    }

    @Override
    public void hide() {}

    @Override
    public void setAnchorView(View view) {}

    @Override
    public void show() {}

    public void hideReally(){}
}
