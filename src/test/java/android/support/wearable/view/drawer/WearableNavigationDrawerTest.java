/*
 * Robolectric tests of WearableNavigationDrawer as ExampleActivity sets it up. They check where it
 * sits, the pager and page indicator inside it, one page for each adapter item, and that a swipe
 * selects a page, tells the adapter and moves the dot. They also check replacing or refreshing the
 * adapter, and closing on a tap or after five seconds without a touch. The pager and indicator are
 * found by the library's view ids. The dots are read from a rendered picture of the indicator.
 */
package android.support.wearable.view.drawer;

import static android.support.wearable.TestViews.drag;
import static android.support.wearable.TestViews.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.wearable.R;
import android.support.wearable.example.ExampleActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w227dp-h227dp-round")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearableNavigationDrawerTest {
    private ExampleActivity activity;
    private WearableNavigationDrawer drawer;
    private ViewPager pager;
    private View indicator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        idle();
        drawer = activity.drawer;
        pager = drawer.findViewById(R.id.wearable_support_navigation_drawer_view_pager);
        indicator = drawer.findViewById(R.id.wearable_support_navigation_drawer_page_indicator);
    }

    @Test
    public void sitsAtTheTopWithPagerAndIndicatorLiftedByPeekPadding() {
        // ExampleActivity gives the drawer half the display height, 227 / 2 = 113.
        assertEquals(0, drawer.getTop());
        assertEquals(227 / 2, drawer.getHeight());
        assertEquals(drawer.getWidth(), pager.getWidth());
        // The peek padding is a fraction resource taken of the 227 px screen. The indicator's
        // bottom must sit exactly that far above the drawer's bottom.
        int lift = (int) activity.getResources()
                .getFraction(R.fraction.peek_drawer_top_bottom_padding, 227, 227);
        assertTrue(lift > 0);
        assertEquals(drawer.getHeight() - lift, indicator.getBottom());
    }

    @Test
    public void builtFromALayoutItSitsAtTheTopWhateverGravityItIsGiven() {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The view is given Gravity.BOTTOM in its layout params, yet a top of 0 shows that the
        // drawer still ends up at the top of its parent.
        WearableNavigationDrawer fromLayout =
                new WearableNavigationDrawer(activity, Robolectric.buildAttributeSet().build());
        parent.addView(fromLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50, Gravity.BOTTOM));
        idle();
        assertEquals(0, fromLayout.getTop());
    }

    @Test
    public void showsAPagePerItemAndSwipingSelectsItAndMovesTheDot() {
        // All three pages exist as pager children at once, each with the text and the alternating
        // icon colour from the adapter.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            assertEquals(activity.pages.get(i), ((TextView) page.findViewById(
                    R.id.wearable_support_navigation_drawer_item_text)).getText().toString());
            Drawable icon = ((ImageView) page.findViewById(
                    R.id.wearable_support_navigation_drawer_item_icon)).getDrawable();
            assertEquals(i % 2 == 0 ? Color.CYAN : Color.YELLOW, ((ColorDrawable) icon).getColor());
        }
        // Before any swipe, the first of three dots is white.
        assertEquals("Wgg", dots());
        // The finger moves 180 px left, more than a third of the width, so the pager goes one page
        // on. Music's selection reaches the adapter, which sets the title. The drawer stays open
        // after a swipe.
        drag(drawer, 200, 50, 110, 50, 20, 50);
        assertEquals("Music", activity.getTitle().toString());
        assertEquals("gWg", dots());
        assertEquals(View.VISIBLE, drawer.getVisibility());
    }

    @Test
    public void aReplacedAdapterIsNoLongerTold() {
        List<Integer> selected = new ArrayList<>();
        // The new adapter has two pages and records each selection it receives.
        drawer.setAdapter(new WearableNavigationDrawer.WearableNavigationDrawerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getItemText(int position) {
                return "Page " + position;
            }

            @Override
            public Drawable getItemDrawable(int position) {
                return new ColorDrawable(Color.RED);
            }

            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }
        });
        idle();
        assertEquals("Wg", dots());
        drag(drawer, 200, 50, 20, 50);
        // Only the new adapter heard the swipe to page 1. The title still matches none of the
        // activity's pages, so the old adapter's onItemSelected was not called.
        assertEquals(List.of(1), selected);
        assertEquals("gW", dots());
        assertTrue(activity.pages.indexOf(activity.getTitle().toString()) < 0);
    }

    @Test
    public void notifyDataSetChangedRebuildsPagesAndDots() {
        // The backing list is changed first, then the adapter is told. Idling lets the rebuild and
        // relayout run before the pages and dots are read.
        activity.pages.set(0, "Start");
        activity.pages.add("Alarms");
        activity.pageAdapter.notifyDataSetChanged();
        idle();
        assertEquals(4, pager.getChildCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(
                    R.id.wearable_support_navigation_drawer_item_text)).getText().toString());
        }
        assertEquals(activity.pages, texts);
        assertEquals("Wggg", dots());
    }

    @Test
    public void aSingleTapClosesTheDrawer() {
        // Down and up at the same point with no movement counts as a single tap, which hides the
        // drawer.
        drag(drawer, 100, 50, 100, 50);
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void fiveSecondsWithoutATouchCloseItAndEachTouchRestartsTheCountdown() {
        // Each of the two swipes restarts the timer. After 4 s following the second swipe the
        // drawer is still open, and one more second reaches 5 s, which closes it.
        drag(drawer, 200, 50, 20, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        drag(drawer, 20, 50, 200, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, drawer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, drawer.getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The indicator's dots from left to right: W for the current page's, g for the others. */
    private String dots() {
        // Scans the middle row of the rendered indicator from left to right. Each run of
        // non-transparent pixels that follows a transparent one adds a 'g', which turns into 'W'
        // if any pixel in that run is pure white.
        Bitmap bitmap = render(indicator);
        StringBuilder dots = new StringBuilder();
        int last = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int pixel = bitmap.getPixel(x, bitmap.getHeight() / 2);
            if (pixel != 0 && last == 0) {
                dots.append('g');
            }
            if (pixel == Color.WHITE) {
                dots.setCharAt(dots.length() - 1, 'W');
            }
            last = pixel;
        }
        return dots.toString();
    }
}
