/*
 * Turns touches on a view into left and right swipe callbacks by passing every MotionEvent to a
 * GestureDetector whose inner listener judges each fling.
 */
package com.calvirel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    SwipeListener listener;

    public SwipeTouchListener(Context context, SwipeListener listener) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public interface SwipeListener {
        void onSwipeRight();

        void onSwipeLeft();
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * onTouch returns this value for ACTION_DOWN, and a view listener that declines the down
         * event gets no later events, so without true no fling would ever be seen.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when it is mostly horizontal and moves more than 10 px at more
            // than 10 px/s; e.g. dx -120, dy 30 gives a left swipe, while dx 8 gives none.
            float valueX = e2.getX() - e1.getX();
            float valueY = e2.getY() - e1.getY();
            if (Math.abs(valueX) > Math.abs(valueY) && Math.abs(valueX) > 10 && Math.abs(velocityX) > 10) {
                if (valueX > 0) {
                    listener.onSwipeRight();
                } else {
                    listener.onSwipeLeft();
                }
                return true;

            } else return false;
        }
    }
}
