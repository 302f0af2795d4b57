/*
 * A MediaController that stays on screen: hide shows it again, and only hideReally hides it. When
 * its size changes, it sets the anchor view's bottom margin to the controller's new height,
 * keeping the anchor above it.
 */
package com.dorneria.seeyonugeetamulu.media;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

public class MusicController2 extends MediaController {

    private FrameLayout anchorView;

    public MusicController2(Context context, FrameLayout anchorView) {
        super(context);
        this.anchorView = anchorView;
    }

    public MusicController2(Context c){
        super(c);
    }

    // Keeps the controller visible instead of hiding it
    @Override
    public void hide() {
        super.show();
    }

    public void hideReally(){
        super.hide();
    }

    /**
     * Needs the two-argument constructor and an anchor inside a RelativeLayout; otherwise
     * anchorView is null or the cast fails.
     */
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        params.setMargins(0, 0, 0, h);
        anchorView.setLayoutParams(params);
        anchorView.requestLayout();
    }
}
