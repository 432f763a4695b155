package android.support.wearable.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The base of a drawer: a FrameLayout that holds the drawer's content at the edge of its parent
 * that {@link #preferGravity()} names. It shows from when it is laid out until it is closed.
 */
public class WearableDrawerView extends FrameLayout {
    public WearableDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawerContent(View content) {
        addView(content);
    }

    public void closeDrawer() {
        // GONE, so the closed drawer takes no space and no touches. Nothing in this class shows it
        // again.
        setVisibility(GONE);
    }

    /** The edge of the parent that the drawer sits at. */
    int preferGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach and replaces any gravity the layout gave. Parameters that are not a
        // FrameLayout's keep their own.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = preferGravity();
        }
    }
}
