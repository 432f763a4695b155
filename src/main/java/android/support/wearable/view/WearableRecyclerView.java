package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Supplies a {@linkplain RecyclerView RecyclerView} implementation with some characteristics that
 * are useful for wearable devices, which include:
 *
 * <ul>
 *   <li>
 *       Optionally
 *       {@linkplain #setRotaryScrollingEnabled(boolean) scrolled} by rotary input or touches on
 *       the bezel area
 *   </li>
 *   <li>
 *       Paddings that let the first and the last item be scrolled to the center
 *   </li>
 *   <li>
 *       Allow advanced effects powered by
 *       {@linkplain OffsettingHelper OffsettingHelper} to customize how its Views are displayed
 *   </li>
 *   <li>
 *       Scroll indicator
 *   </li>
 * </ul>
 *
 * <p>To make your RecyclerView scrollable by rotary input, add the following to your layout file:
 *
 * <pre class="prettyprint">
 *     &ltandroid.support.wearable.view.WearableRecyclerView
 *             app:rotary_scrolling_enabled="true" /&gt
 * </pre>
 *
 * Alternatively, you could enable it programmatically:
 *
 * <pre class="prettyprint">
 *     wearableRecyclerView.setRotaryScrollingEnabled(true);
 * </pre>
 *
 * <p>An {@linkplain OffsettingHelper OffsettingHelper} could be used to automatically adjust the
 * appearance of each item during scrolling.
 *
 * <pre class="prettyprint">
 *      wearableRecyclerView.setOffsettingHelper(new WearableRecyclerView.OffsettingHelper() {
 *          public void updateChild(View child, int parentHeight, int parentWidth) {
 *              // Adjust view here.
 *          }
 *      });
 * </pre>
 *
 * <p>A ScrollBarHelper can also be set to layer a custom drawing ontop of a RecyclerView.
 *
 * <pre class="prettyprint">
 *     wearableRecyclerView.setScrollBarHelper(new ScrollBarHelper());
 * </pre>
 *
 */
public class WearableRecyclerView extends RecyclerView {
    /**
     * Kept for logging even when no log call uses it.
     */
    @SuppressWarnings("unused")
    private static final String TAG = WearableRecyclerView.class.getSimpleName();

    /**
     * Responsible for adjusting views based on how far away each View is from the center, e.g.
     * applying an offset correction to move views toward or away from the center. You should
     * override {@link #updateChild} which moves Views toward or away from the center based on
     * custom logic.
     *
     * @see #updateChild
     * @see DefaultOffsettingHelper
     */
    abstract public static class OffsettingHelper {
        /**
         * Set only by attachToWearableRecyclerView; null until the helper is attached, so
         * updateChild should not rely on it earlier.
         */
        protected WearableRecyclerView mParentView;
        protected boolean mIsScreenRound;

        public OffsettingHelper() {
        }

        /**
         * Called when attached to a {@link WearableRecyclerView}
         */
        public void attachToWearableRecyclerView(WearableRecyclerView parentView) {
            mParentView = parentView;
            // Read once at attach time; a configuration change afterwards is not picked up until
            // the helper is attached again.
            mIsScreenRound = mParentView.getContext().getResources().getConfiguration().isScreenRound();
        }

        /**
         * Applies offset correction to moves views toward or away from the center.
         * <p>This method would be called on each child of RecyclerView as it is scrolling. In this
         * method, implementers can decide how to adjust the child based on its location (or other
         * properties) relative to the {@code parentHeight} and {@code parentWidth}.
         *
         * @param child The child to update.
         * @param parentHeight The height of the view group whose children are being updated.
         * @param parentWidth The width of the view group whose children are being updated.
         */
        public abstract void updateChild(View child, int parentHeight, int parentWidth);
    }

    /**
     * False unless enabled through the rotary_scrolling_enabled attribute or
     * setRotaryScrollingEnabled.
     */
    private boolean mRotaryScrollingEnabled;

    /**
     * Created eagerly so the attribute defaults below can be read from its current values before
     * any XML overrides apply.
     */
    private ScrollManager mScrollManager = new ScrollManager();
    private ScrollBarHelper mScrollBarHelper;
    private OffsettingHelper mOffsettingHelper;

    public WearableRecyclerView(Context context) {
        this(context, null);
    }

    public WearableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Item changes are expected not to alter this view's own size, which lets RecyclerView
        // skip relayout of the parent.
        setHasFixedSize(true);
        // In order to center the first item and the last item in the list, make clipToPadding false.
        // Make sure the padding is half the height of RecyclerView minus half the height of an
        // item.
        setClipToPadding(false);
        // Add a OnPreDrawListener to make adjustments for padding when RecyclerView data has been
        // completely loaded.
        getViewTreeObserver().addOnPreDrawListener(new PaddingAdjustingListener());

        // Set default offsetting helper
        setOffsettingHelper(new DefaultOffsettingHelper());

        // Without attributes, every setting keeps the ScrollManager defaults and rotary scrolling
        // stays off.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WearableRecyclerView,
                    defStyle, 0);

            // Each attribute falls back to the value already held, so a missing attribute leaves
            // the default unchanged.
            setRotaryScrollingEnabled(a.getBoolean(R.styleable.WearableRecyclerView_rotary_scrolling_enabled,
                            mRotaryScrollingEnabled));
            setBezelWidth(a.getFloat(R.styleable.WearableRecyclerView_bezel_width,
                            mScrollManager.getBezelWidth()));
            setScrollDegreesPerScreen(a.getFloat(R.styleable.WearableRecyclerView_scroll_degrees_per_screen,
                    mScrollManager.getScrollDegreesPerScreen()));

            // The TypedArray is pooled and must be recycled once all attributes are read.
            a.recycle();
        }

        // The offsetting helper is already set at this point, so the first layout pass can apply
        // it to every child.
        setLayoutManager(new OffsettingLinearLayoutManager(getContext()));
        // Built-in scroll bars are turned off; the ScrollBarHelper set below draws the indicator
        // instead.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Set default ScrollBarHelper
        setScrollBarHelper(new ScrollBarHelper());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ScrollManager only sees touches while rotary scrolling is enabled; touches it
        // consumes never reach normal RecyclerView scrolling.
        if (mRotaryScrollingEnabled && mScrollManager.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ScrollManager is bound only while attached and released on detach, so it holds no
        // reference to a detached view.
        mScrollManager.setRecyclerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScrollManager.clearRecyclerView();
    }

    /**
     * Assign and attach to a ScrollBarHelper that can draw additional details on top of a
     * RecyclerView. To clear, set this to null.
     */
    public void setScrollBarHelper(@Nullable ScrollBarHelper scrollBarHelper) {
        // The helper being replaced is detached first, so only the new one draws.
        if (mScrollBarHelper != null) {
            mScrollBarHelper.detachFromRecyclerView(this);
        }
        if (scrollBarHelper != null) {
            scrollBarHelper.attachToRecyclerView(this);
        }
        mScrollBarHelper = scrollBarHelper;
    }

    /**
     * Return the current {@link ScrollBarHelper} for this RecyclerView.
     */
    @Nullable
    public ScrollBarHelper getScrollBarHelper() {
        return mScrollBarHelper;
    }

    /**
     * Set the number of degrees to scroll by for each whole screen height.
     */
    public void setScrollDegreesPerScreen(float degreesPerScreen) {
        mScrollManager.setScrollDegreesPerScreen(degreesPerScreen);
    }

    /**
     * Return the current scroll degrees per screen for this RecyclerView.
     */
    public float getScrollDegreesPerScreen() {
        return mScrollManager.getScrollDegreesPerScreen();
    }

    /**
     * Set the bezel width size as a fraction of RecyclerView width.
     * @param fraction the bezel width as a fraction of RecyclerView width
     */
    public void setBezelWidth(float fraction) {
        mScrollManager.setBezelWidth(fraction);
    }

    /**
     * Return the current bezel width as a fraction of RecyclerView width
     */
    public float getBezelWidth() {
        return mScrollManager.getBezelWidth();
    }

    /**
     * If true, rotating a rotary input device (like the bezel or the crown)
     * will cause the RecyclerView to scroll. Defaults to false.
     */
    public void setRotaryScrollingEnabled(boolean rotaryScrollingEnabled) {
        mRotaryScrollingEnabled = rotaryScrollingEnabled;
    }

    /**
     * Set the OffsettingHelper to user-defined behavior and attach it to the WearableRecyclerView.
     * A null value is ignored.
     */
    public void setOffsettingHelper(@Nullable OffsettingHelper offsettingHelper) {
        // Null is ignored, so there is always a helper once the constructor has run.
        if (offsettingHelper != null) {
            mOffsettingHelper = offsettingHelper;
            mOffsettingHelper.attachToWearableRecyclerView(this);
        }
    }

    /**
     * Return the current OffsettingHelper for this RecyclerView.
     */
    public OffsettingHelper getOffsettingHelper() {
        return mOffsettingHelper;
    }

    /**
     * Return whether rotary scrolling is enabled in this RecyclerView
     */
    public boolean isRotaryScrollingEnabled() {
        return mRotaryScrollingEnabled;
    }

    /**
     * A simple OnPreDrawListener which listens for when RecyclerView data is about to be drawn,
     * and create an appropriate bottom and top paddings. The condition which this Listener is
     * trying to meet is:
     * padding_top = padding_bottom = (RecyclerView_height - item_height) / 2
     */
    private final class PaddingAdjustingListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            // Nothing is laid out yet, so there is no item height to measure; the listener stays
            // registered and tries again on the next frame.
            if (getChildCount() < 1) {
                return true;
            }
            int itemViewHeight = getChildAt(0).getHeight();
            // Centres the first item: for a 390 px view and a 100 px item, padding is (195 - 50) =
            // 145 px. The cast truncates, so odd differences lose half a pixel.
            int itemViewPadding = (int) (getHeight() * 0.5f - itemViewHeight * 0.5f);
            // Only the top padding is compared, because top and bottom are always set to the same
            // value here.
            if (getPaddingTop() != itemViewPadding) {
                // Left and right padding are reset to zero.
                setPadding(0, itemViewPadding, 0, itemViewPadding);

                // Without a focused child the list returns to the first item.
                int position = 0;
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    position = getLayoutManager().getPosition(focusedChild);
                }
                // In order to immediately reflect the new paddings, we force a manual scroll.
                scrollToPosition(position);
                // The adjustment runs once; later changes in view or item height do not recompute
                // the padding.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // False cancels this frame so the list is not drawn with the old padding before
                // the scroll takes effect.
                return false;
            }
            return true;
        }
    }

    private final class OffsettingLinearLayoutManager extends LinearLayoutManager {
        public OffsettingLinearLayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            // The value returned by the parent is passed through unchanged so RecyclerView's
            // scroll accounting stays correct.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // Children are re-offset after every scroll step, because their distance from the
            // centre has changed.
            updateLayout();
            return scrolled;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            // Nothing to update without children.
            if (getChildCount() == 0) {
                return;
            }

            updateLayout();
        }

        private void updateLayout() {
            // setOffsettingHelper ignores null, so after construction this check only matters
            // while the constructor is still running.
            if (getOffsettingHelper() == null) {
                return;
            }
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                // The helper is given this layout manager's size, which matches the RecyclerView
                // it fills.
                getOffsettingHelper().updateChild(child, getHeight(), getWidth());
            }
        }
    }
}
