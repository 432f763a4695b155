/*
 * Stand-in for the support library's ViewPager: shows its adapter's pages one at a time; a
 * horizontal drag of more than a third of its width moves to the next or the previous page.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private Object[] mItems = new Object[0];
    private int mCurrentItem;
    private float mDownX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        for (int i = 0; i < mItems.length; i++) {
            mAdapter.destroyItem(this, i, mItems[i]);
        }
        if (mAdapter != null) {
            mAdapter.mPager = null;
        }
        mAdapter = adapter;
        adapter.mPager = this;
        mItems = new Object[0];
        mCurrentItem = 0;
        dataSetChanged();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        mListeners.clear();
    }

    /** Keeps the pages whose position is unchanged and builds the others again. */
    void dataSetChanged() {
        Object[] items = new Object[mAdapter.getCount()];
        for (int i = 0; i < mItems.length; i++) {
            if (i < items.length
                    && mAdapter.getItemPosition(mItems[i]) != PagerAdapter.POSITION_NONE) {
                items[i] = mItems[i];
            } else {
                mAdapter.destroyItem(this, i, mItems[i]);
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                // Every page is built at once, unlike the library's ViewPager, which by default
                // keeps only the current page and one on either side.
                items[i] = mAdapter.instantiateItem(this, i);
            }
        }
        mItems = items;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, items.length - 1));
        requestLayout();
    }

    private void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, mItems.length - 1));
        if (item != mCurrentItem) {
            mCurrentItem = item;
            scrollTo(item * getWidth(), 0);
            for (OnPageChangeListener listener : mListeners) {
                listener.onPageSelected(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // On lift, a drag longer than a third of the width jumps one page at once, unlike the
            // library's ViewPager, which also weighs fling speed and animates the move.
            float dx = mDownX - event.getX();
            if (Math.abs(dx) > getWidth() / 3f) {
                setCurrentItem(mCurrentItem + (dx > 0 ? 1 : -1));
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int page = 0; page < mItems.length; page++) {
                if (mAdapter.isViewFromObject(child, mItems[page])) {
                    child.layout(page * width, 0, (page + 1) * width, b - t);
                }
            }
        }
        scrollTo(mCurrentItem * width, 0);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }
}
