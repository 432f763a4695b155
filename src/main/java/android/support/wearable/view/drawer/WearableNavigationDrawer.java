package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.R;
import android.support.wearable.view.ResourcesUtil;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * {@link WearableNavigationDrawer} enables you to enumerate navigation targets for your users
 * via a single drawer. Each navigation target is shown as a page with an icon and a text,
 * and the drawer closes automatically after a period without touches or on a single tap.
 */
public class WearableNavigationDrawer extends WearableDrawerView {
    private static final String TAG = "WearableNavDrawer";
    /**
     * Auto-close delay: 5 seconds without an intercepted touch.
     */
    private static final long AUTO_CLOSE_DRAWER_DELAY_MS = TimeUnit.SECONDS.toMillis(5);

    private final ViewPager mNavigationPager;
    private final PageIndicatorView mPageIndicatorView;
    private final GestureDetector mGestureDetector;
    /**
     * Bound to the main looper so the close runs on the UI thread, whichever thread posts it.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCloseDrawerRunnable = new Runnable() {
        @Override
        public void run() {
            closeDrawer();
        }
    };

    public WearableNavigationDrawer(Context context) {
        this(context, null);
    }

    public WearableNavigationDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableNavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // mOnGestureListener is declared further down, but instance field initializers run before
        // this constructor body, so it is already set here.
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the layout params come from the XML; setDrawerContent
        // adds it to the drawer.
        View content = inflater.inflate(R.layout.navigation_drawer_view, this, false);

        mNavigationPager =
                content.findViewById(R.id.wearable_support_navigation_drawer_view_pager);
        mPageIndicatorView = content.findViewById(
                R.id.wearable_support_navigation_drawer_page_indicator);

        // Add bottom margin to page indicator so it doesn't interfere with
        // readability of navigation drawer items.
        int screenHeightPx = ResourcesUtil.getScreenHeightPx(context);
        // The margin scales with screen height, using the same fraction as the peek drawer's top
        // and bottom padding.
        int bottomMargin = ResourcesUtil.getFractionOfScreenPx(context, screenHeightPx,
                R.fraction.peek_drawer_top_bottom_padding);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mPageIndicatorView.getLayoutParams();
        // Assumes the indicator's parent supplies MarginLayoutParams; the cast above fails
        // otherwise.
        layoutParams.bottomMargin = bottomMargin;
        mPageIndicatorView.setLayoutParams(layoutParams);

        setDrawerContent(content);
    }

    /**
     * Sets the {@link WearableNavigationDrawerAdapter} for the navigation drawer view. If
     * an adapter is already set, it will be replaced.
     *
     * @param adapter the adapter to add to the navigation drawer view
     */
    public void setAdapter(final WearableNavigationDrawerAdapter adapter) {
        // Constructing the pager adapter also registers it and the indicator with the client
        // adapter, so the client's notifyDataSetChanged reaches both.
        NavigationPagerAdapter navigationPagerAdapter =
                new NavigationPagerAdapter(adapter, mPageIndicatorView);
        mNavigationPager.setAdapter(navigationPagerAdapter);
        // Removes the listener from any earlier adapter so a replaced adapter is no longer told
        // about selections.
        mNavigationPager.clearOnPageChangeListeners();
        mNavigationPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for every page the pager settles on, including swipes, not only taps.
                adapter.onItemSelected(position);
            }
        });
        // Called after the pager has its adapter so the indicator starts with the current page
        // count.
        mPageIndicatorView.setPager(mNavigationPager);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercepted touch restarts the countdown, so the drawer closes only after 5
        // seconds with no touches.
        mMainThreadHandler.removeCallbacks(mCloseDrawerRunnable);
        mMainThreadHandler.postDelayed(mCloseDrawerRunnable, AUTO_CLOSE_DRAWER_DELAY_MS);
        // The return value decides interception: a single tap is consumed to close the drawer;
        // other gestures pass on to the pager.
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    int preferGravity() {
        return Gravity.TOP;
    }

    /*
     * Supplies the items shown by the WearableNavigationDrawer and is notified when
     * an item is selected.
     */
    public abstract static class WearableNavigationDrawerAdapter {
        /**
         * Both references are set by NavigationPagerAdapter; before setAdapter,
         * notifyDataSetChanged does nothing.
         */
        private NavigationPagerAdapter mNavigationPagerAdapter;
        private PageIndicatorView mPageIndicatorView;

        /**
         * Gets the current view count.
         */
        public abstract int getCount();

        /**
         * Gets the text at {@code position}.
         */
        public abstract String getItemText(int position);

        /**
         * Gets the drawable at {@code position}.
         */
        public abstract Drawable getItemDrawable(int position);

        /**
         * Triggered after an item is selected.
         */
        public abstract void onItemSelected(int position);

        /**
         * Notifies the {@link WearableNavigationDrawer} that underlying data has changed.
         */
        public void notifyDataSetChanged() {
            // Both views are refreshed; the pager rebuilds its pages because getItemPosition
            // returns POSITION_NONE.
            if (mNavigationPagerAdapter != null) {
                mNavigationPagerAdapter.notifyDataSetChanged();
            }
            if (mPageIndicatorView != null) {
                mPageIndicatorView.notifyDataSetChanged();
            }
        }

        private void setNavigationPagerAdapter(NavigationPagerAdapter adapter) {
            mNavigationPagerAdapter = adapter;
        }

        private void setPageIndicatorView(PageIndicatorView view) {
            mPageIndicatorView = view;
        }
    }

    private final class NavigationPagerAdapter extends PagerAdapter {
        private final WearableNavigationDrawerAdapter mAdapter;

        public NavigationPagerAdapter(WearableNavigationDrawerAdapter adapter,
                PageIndicatorView pageIndicatorView) {
            mAdapter = adapter;
            mAdapter.setNavigationPagerAdapter(this);
            mAdapter.setPageIndicatorView(pageIndicatorView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Each page holds a single navigation item.
            View navigationDrawerItemView =
                    inflater.inflate(R.layout.navigation_drawer_item_view, container, false);
            // The page must be added to the container itself; the returned view is also the key
            // that isViewFromObject compares.
            container.addView(navigationDrawerItemView);

            ImageView menuItemIcon =
                    navigationDrawerItemView.findViewById(
                            R.id.wearable_support_navigation_drawer_item_icon);
            TextView menuItemText = navigationDrawerItemView.findViewById(
                    R.id.wearable_support_navigation_drawer_item_text);

            menuItemIcon.setImageDrawable(mAdapter.getItemDrawable(position));
            menuItemText.setText(mAdapter.getItemText(position));

            return navigationDrawerItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Force all pages to be re-created every time the adapter's
            // notifyDataSetChanged() is called.
            return POSITION_NONE;
        }
    }

    private final GestureDetector.SimpleOnGestureListener mOnGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    closeDrawer();
                    return true;
                }
            };
}
