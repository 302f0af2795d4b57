/*
 * Turns touches on a view into left and right swipe callbacks. onTouch passes each event to a
 * GestureDetector, whose inner listener judges each fling and calls onSwipeLeft or onSwipeRight.
 * Both hooks do nothing here, so a subclass overrides them to react to swipes.
 */
package com.dorneria.seeyonugeetamulu.activity.swipe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal fling apart from taps and scrolls: a fling to the left calls onSwipeLeft, to
 * the right onSwipeRight.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Raw MotionEvent coordinates, so this is 100 pixels and does not scale with screen density.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    /**
     * GestureDetector reports fling velocity in pixels per second.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Lets a caller pass events to this same detector without going through onTouch.
     */
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true on a down event because onDown claims it, so the view keeps delivering the
        // rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Without true here the detector ignores the rest of the gesture, and onFling is never
            // reached.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // With no start event there is nothing to measure from.
            if (start == null) {
                return false;
            }
            float distanceX = end.getX() - start.getX();
            float distanceY = end.getY() - start.getY();
            // Example: a move of 150 right and 40 down is mostly horizontal and over 100, so it
            // counts if velocityX also tops 100. A move of 90 right does not count.
            if (Math.abs(distanceX) > Math.abs(distanceY)
                    && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                // Positive means the finger ended to the right of where it started.
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            // Returning false leaves the fling unhandled.
            return false;
        }
    }
}
