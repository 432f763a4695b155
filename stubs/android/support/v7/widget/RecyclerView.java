/*
 * Stand-in for the support library's RecyclerView: lays out an Adapter's items through its
 * LayoutManager, scrolls by a vertical drag and draws its ItemDecorations over the items. Each
 * item's view is created and bound once, when first asked for, and kept for the adapter's life.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    final Recycler mRecycler = new Recycler();
    private final State mState = new State();
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    Adapter mAdapter;
    private LayoutManager mLayout;
    private int mLastTouchY;

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Item changes never resize this stand-in, so there is nothing to skip. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mRecycler.mHolders.clear();
        requestLayout();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mItemDecorations.add(decoration);
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        mItemDecorations.remove(decoration);
        invalidate();
    }

    @Override
    public void scrollBy(int x, int y) {
        // This stub ignores x and calls the layout manager with no null check, unlike the library,
        // which scrolls horizontally when allowed and just logs and returns when no layout manager
        // is set.
        mLayout.scrollVerticallyBy(y, mRecycler, mState);
        invalidate();
    }

    public void scrollToPosition(int position) {
        mLayout.scrollToPosition(position);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout.computeVerticalScrollOffset(mState);
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout.computeVerticalScrollRange(mState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, mLastTouchY - y);
        }
        mLastTouchY = y;
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This stub lays out even with no adapter or layout manager set, unlike the library, which
        // skips the layout pass then.
        mLayout.onLayoutChildren(mRecycler, mState);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : mItemDecorations) {
            decoration.onDrawOver(canvas, this, mState);
        }
    }

    void addItemView(View child) {
        LayoutParams params = child.getLayoutParams();
        addViewInLayout(child, -1, params != null ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public final class Recycler {
        final List<ViewHolder> mHolders = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public View getViewForPosition(int position) {
            while (mHolders.size() <= position) {
                // This stub always passes view type 0 and creates and binds every earlier position
                // too, unlike the library, which asks getItemViewType and creates only the
                // requested item.
                ViewHolder holder = mAdapter.onCreateViewHolder(RecyclerView.this, 0);
                mAdapter.onBindViewHolder(holder, mHolders.size());
                mHolders.add(holder);
            }
            return mHolders.get(position).itemView;
        }

        int getItemCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract void onLayoutChildren(Recycler recycler, State state);

        public abstract int scrollVerticallyBy(int dy, Recycler recycler, State state);

        public abstract void scrollToPosition(int position);

        public abstract int computeVerticalScrollOffset(State state);

        public abstract int computeVerticalScrollRange(State state);

        public int getChildCount() {
            return mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView.getChildAt(index);
        }

        public int getHeight() {
            return mRecyclerView.getHeight();
        }

        public int getWidth() {
            return mRecyclerView.getWidth();
        }

        public int getPosition(View view) {
            List<ViewHolder> holders = mRecyclerView.mRecycler.mHolders;
            for (int i = 0; i < holders.size(); i++) {
                if (holders.get(i).itemView == view) {
                    return i;
                }
            }
            return -1;
        }
    }
}
