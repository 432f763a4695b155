package android.support.wearable.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Scrolls a RecyclerView by touches that go down on the bezel ring, the outer part of the view,
 * and move around its centre: a turn of the scroll degrees per screen scrolls one view height.
 */
class ScrollManager {
    private RecyclerView mRecyclerView;
    /** The ring's width, as a fraction of the view's width. */
    private float mBezelWidth = 0.14f;
    private float mScrollDegreesPerScreen = 180f;
    private boolean mScrolling;
    private float mLastAngle;
    /** The part of a pixel that the last moves turned and did not scroll yet. */
    private float mRemainder;

    void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    void clearRecyclerView() {
        mRecyclerView = null;
    }

    float getBezelWidth() {
        return mBezelWidth;
    }

    void setBezelWidth(float fraction) {
        mBezelWidth = fraction;
    }

    float getScrollDegreesPerScreen() {
        return mScrollDegreesPerScreen;
    }

    void setScrollDegreesPerScreen(float degreesPerScreen) {
        mScrollDegreesPerScreen = degreesPerScreen;
    }

    /** Returns true when the touch is taken to scroll by the bezel. */
    boolean onTouchEvent(MotionEvent event) {
        if (mRecyclerView == null) {
            return false;
        }
        float radius = mRecyclerView.getWidth() / 2f;
        float x = event.getX() - radius;
        float y = event.getY() - mRecyclerView.getHeight() / 2f;
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down decides. It scrolls by the bezel when it lands at least radius -
                // bezel * width from the centre, e.g. 113.5 - 0.14 * 227 = 81.7 px on a 227 px
                // view.
                mScrolling = Math.hypot(x, y) >= radius - mBezelWidth * mRecyclerView.getWidth();
                mLastAngle = angle;
                // Fractions left from the previous gesture are dropped.
                mRemainder = 0;
                return mScrolling;
            case MotionEvent.ACTION_MOVE:
                if (mScrolling) {
                    // Clockwise turns scroll down; a turn across the +-180 degree line is short.
                    float degrees = (angle - mLastAngle + 540) % 360 - 180;
                    mLastAngle = angle;
                    mRemainder += degrees / mScrollDegreesPerScreen * mRecyclerView.getHeight();
                    int dy = (int) mRemainder;
                    // The cast truncates toward zero, so the remainder stays within (-1, 1) either
                    // way. At 90 degrees per screen on 227 px, 1 degree gives 2.52, scrolls 2 and
                    // keeps 0.52.
                    mRemainder -= dy;
                    mRecyclerView.scrollBy(0, dy);
                }
                return mScrolling;
            // Up and cancel end the gesture and still report whether it was a bezel scroll.
            default:
                boolean scrolling = mScrolling;
                mScrolling = false;
                return scrolling;
        }
    }
}
