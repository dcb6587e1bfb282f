/*
 * Turns flings on a view into swipe callbacks: onTouch feeds events to a GestureDetector, whose
 * handler picks the dominant axis and calls onSwipeLeft, onSwipeDown or onSwipeUp. Subclasses
 * override those hooks, which do nothing by default.
 */
package app.update;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener
{
    public final GestureDetector detector;

    public SwipeTouchListener(Context context)
    {
        this.detector = new GestureDetector(context, new GestureHandler());
    }

    public void onSwipeLeft() {}
    public void onSwipeDown() {}
    public void onSwipeUp() {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e)
        {
            // Claiming the down event makes the detector keep receiving the gesture, without which
            // onFling would not be reported.
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e)
        {
            SwipeTouchListener.this.getClass();
            return super.onSingleTapUp(e);
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, and a swipe needs more than 100 in both
                // distance and velocity along it: diffX -150, diffY 40 and velocityX -800 call
                // onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0.0f) {
                            SwipeTouchListener.this.getClass();
                        } else {
                            SwipeTouchListener.this.onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    if (diffY > 0.0f) {
                        SwipeTouchListener.this.onSwipeDown();
                    } else {
                        SwipeTouchListener.this.onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // Any exception while reading the events is printed and the fling is reported as
                // unhandled.
                exception.printStackTrace();
            } return result;
        }
    }
}
