/*
 * Draws a horizontally centred row of dots, one for each page of a ViewPager, with the current
 * page's dot in white and the others in grey. setPager registers a listener that moves the white
 * dot on each page selection, then reads the count and the current page. onDraw uses only those
 * cached values. notifyDataSetChanged reads mPager, so it works only after setPager.
 */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Draws one dot a page of a ViewPager, the current page's dot in white, the others in grey. */
public class PageIndicatorView extends View {
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private int mPageCount;
    private int mCurrentPage;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /** Reads the pager's page count and current page again. */
    public void notifyDataSetChanged() {
        // The adapter must already be set on the pager, because its count is read here.
        mPageCount = mPager.getAdapter().getCount();
        mCurrentPage = mPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height, so dots are half as tall as the view, and their
        // centres are three radii apart. The start x centres the row: with height 20, width 100
        // and 3 pages, the radius is 5 and the spacing 15, so x = (100 - 30) / 2 = 35 and the dots
        // sit at 35, 50 and 65.
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float x = (getWidth() - (mPageCount - 1) * spacing) / 2;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, mPaint);
        }
    }
}
