/*
 * Stand-in for the support library's LinearLayoutManager: stacks the items top to bottom from the
 * scroll offset, within the list's padding, and keeps the children that show.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    /** How far the content is scrolled up, in px. */
    private int mOffset;
    private int mContentHeight;
    private int mPendingPosition = -1;

    /** This stand-in lays out vertically, top to bottom, whatever it is asked for. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        mContentHeight = 0;
        // Measures every item on each layout, unlike the library's LinearLayoutManager, which
        // measures only the items it lays out.
        for (int i = 0; i < recycler.getItemCount(); i++) {
            if (i == mPendingPosition) {
                mOffset = mContentHeight;
            }
            mContentHeight += measure(recycler.getViewForPosition(i));
        }
        mContentHeight += mRecyclerView.getPaddingTop() + mRecyclerView.getPaddingBottom();
        mPendingPosition = -1;
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int before = mOffset;
        mOffset += dy;
        fill(recycler);
        return mOffset - before;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        mRecyclerView.requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentHeight;
    }

    private int measure(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        return child.getMeasuredHeight();
    }

    /**
     * Keeps the offset within the content and lays out the items that show from it, at the
     * heights that the last layout measured.
     */
    private void fill(RecyclerView.Recycler recycler) {
        RecyclerView list = mRecyclerView;
        mOffset = Math.max(0, Math.min(mOffset, mContentHeight - getHeight()));
        list.removeAllViewsInLayout();
        int top = list.getPaddingTop() - mOffset;
        for (int i = 0; i < recycler.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            int bottom = top + child.getMeasuredHeight();
            if (bottom > 0 && top < getHeight()) {
                list.addItemView(child);
                child.layout(0, top, getWidth(), bottom);
            }
            top = bottom;
        }
    }
}
