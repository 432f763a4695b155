/*
 * Stand-in for the support library's PagerAdapter: supplies a ViewPager's pages and tells it when
 * they change.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    /** The pager showing this adapter, if any. */
    ViewPager mPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Makes the pager showing this adapter rebuild the pages whose position is POSITION_NONE. */
    public void notifyDataSetChanged() {
        if (mPager != null) {
            mPager.dataSetChanged();
        }
    }
}
