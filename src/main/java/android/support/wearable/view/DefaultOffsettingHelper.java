package android.support.wearable.view;

import android.view.View;

/**
 * On a round screen, moves each child in from the left edge so that the list follows the screen's
 * round edge; on a square screen, children stay where they were laid out.
 */
public class DefaultOffsettingHelper extends WearableRecyclerView.OffsettingHelper {
    @Override
    public void updateChild(View child, int parentHeight, int parentWidth) {
        if (!mIsScreenRound) {
            return;
        }
        float radius = parentHeight / 2f;
        float dy = child.getTop() + child.getHeight() / 2f - radius;
        // A child centred on the middle line moves 0 px. One whose centre is radius or more away
        // moves the full radius, and the max keeps sqrt off negatives.
        child.setTranslationX(radius - (float) Math.sqrt(Math.max(0, radius * radius - dy * dy)));
    }
}
