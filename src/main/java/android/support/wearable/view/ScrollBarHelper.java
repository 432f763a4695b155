package android.support.wearable.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/**
 * Draws a scroll indicator along the right edge of a RecyclerView, over its items: a bar that
 * shows where the part on screen lies in the whole content.
 */
public class ScrollBarHelper extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public ScrollBarHelper() {
        mPaint.setColor(Color.WHITE);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    public void detachFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float height = parent.getHeight();
        // Taking at least the height keeps the bar no longer than the view. Content shorter than
        // the view gives a full-height bar at the top.
        float range = Math.max(parent.computeVerticalScrollRange(), height);
        float top = height * parent.computeVerticalScrollOffset() / range;
        float width = 4 * parent.getResources().getDisplayMetrics().density;
        // E.g. height 227, range 1000, offset 300: the bar runs from 68.1 down 51.5 px.
        c.drawRect(parent.getWidth() - width, top, parent.getWidth(), top + height * height / range,
                mPaint);
    }
}
