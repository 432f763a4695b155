/*
 * Robolectric tests of WearableRecyclerView on a round 227dp screen, driving the list of
 * ExampleActivity with its drawer closed. They check the padding that centres the first and last
 * rows, plain drags, and bezel turns configured in code or from layout attributes. They also check
 * that the offsetting helper sees every child after layout and scroll, that a square screen gets
 * no offsets, and how scroll bar helpers are swapped. Native graphics mode is used so that
 * rendered pixels can be read back.
 */
package android.support.wearable.view;

import static android.support.wearable.TestViews.drag;
import static android.support.wearable.TestViews.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.R;
import android.support.wearable.example.ExampleActivity;
import android.view.View;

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
public class WearableRecyclerViewTest {
    private ExampleActivity activity;
    private WearableRecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Closing the drawer sets it GONE, so it neither covers the top half of the rendered list
        // nor takes the drags meant for the list. Idling the main looper then runs the pending
        // layout.
        activity.drawer.closeDrawer();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.list;
    }

    @Test
    public void listsItemsTopToBottomPaddedToCentreTheFirstAndLast() {
        // The padding is 88 and a row is 50 high, so the first row's centre is at 88 + 25 = 113,
        // the middle of the screen.
        int padding = (227 - 50) / 2;
        assertEquals(padding, list.getPaddingTop());
        assertEquals(padding, list.getPaddingBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            assertEquals(i, list.getLayoutManager().getPosition(child));
            assertEquals(padding + 50 * i, child.getTop());
        }
        // 2000 px is more than the content, so the scroll stops at its end and row 19's centre
        // lands within 1 px of 113.5.
        list.scrollBy(0, 2000);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(19, list.getLayoutManager().getPosition(last));
        assertEquals(227 / 2f, (last.getTop() + last.getBottom()) / 2f, 1);
    }

    @Test
    public void dragScrollsAndBezelTurnFromLayoutAttributesScrollsByDegreesPerScreen() {
        // The drag starts about 52 px from the centre, well inside the bezel ring, and moves the
        // finger up 50 px, so the content scrolls down by 50.
        drag(list, 100, 150, 100, 120, 100, 100);
        assertEquals(50, list.computeVerticalScrollOffset());

        WearableRecyclerView fromLayout = new WearableRecyclerView(activity,
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.rotary_scrolling_enabled, "true")
                        .addAttribute(R.attr.bezel_width, "0.2")
                        .addAttribute(R.attr.scroll_degrees_per_screen, "90")
                        .build());
        assertTrue(fromLayout.isRotaryScrollingEnabled());
        assertEquals(0.2f, fromLayout.getBezelWidth(), 0);
        assertEquals(90f, fromLayout.getScrollDegreesPerScreen(), 0);

        list.setRotaryScrollingEnabled(true);
        list.setScrollDegreesPerScreen(90);
        // A quarter turn clockwise on the ring, from the right edge to the bottom edge.
        drag(list, 226, 113.5f, 193, 193, 113.5f, 226);
        // With 90 degrees per screen, a quarter turn scrolls one view height, 227 px, on top of
        // the earlier 50.
        assertEquals(50 + 227, list.computeVerticalScrollOffset());
    }

    @Test
    public void bezelTurnsTakeTheShortWayAndTouchesInsideTheRingDragAsUsual() {
        list.setRotaryScrollingEnabled(true);
        // Scrolling down first leaves room, so the backward turn below is not cut off at offset 0.
        list.scrollBy(0, 400);
        // From just above the left edge to just below it: 20 degrees anticlockwise.
        drag(list, 3.2f, 94.1f, 3.2f, 132.9f);
        assertEquals(400 - Math.round(20 / 180f * 227), list.computeVerticalScrollOffset(), 1);

        // The point (150, 150) is about 52 px from the centre, inside the ring whose inner edge is
        // near 113.5 - 0.14 * 227 = 81.7, so this is a plain 50 px drag.
        drag(list, 150, 150, 150, 100);
        assertEquals(400 - 25 + 50, list.computeVerticalScrollOffset(), 1);
    }

    @Test
    public void everyChildPassesThroughTheOffsettingHelperAfterLayoutAndScroll() {
        // Row 0 is centred on the screen's middle, where the round edge reaches farthest out, so
        // it stays in place. Row 2 is centred about 100 px lower, where the edge curves in, so it
        // is pushed right.
        View centre = list.getChildAt(0);
        View lower = list.getChildAt(2);
        assertEquals(0, centre.getTranslationX(), 0.5f);
        assertTrue(lower.getTranslationX() > 10);

        List<View> updated = new ArrayList<>();
        WearableRecyclerView.OffsettingHelper helper = new WearableRecyclerView.OffsettingHelper() {
            @Override
            public void updateChild(View child, int parentHeight, int parentWidth) {
                updated.add(child);
            }
        };
        list.setOffsettingHelper(helper);
        // Passing null keeps the helper set before it, as the assertSame shows.
        list.setOffsettingHelper(null);
        assertSame(helper, list.getOffsettingHelper());
        // Relayout passes every shown child to the helper in order, and so does the scroll after
        // it.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children(), updated);
        updated.clear();
        list.scrollBy(0, 70);
        assertEquals(children(), updated);
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-notround")
    public void squareScreenLeavesChildrenWhereTheyWereLaidOut() {
        for (View child : children()) {
            assertEquals(0, child.getTranslationX(), 0);
        }
    }

    @Test
    public void scrollBarFollowsScrollingAndOnlyTheLastHelperSetDraws() {
        // -1 would mean no white pixel in the right-edge column, that is, no bar was drawn.
        int top = scrollBarTop();
        assertNotEquals(-1, top);
        list.scrollBy(0, 300);
        assertTrue(scrollBarTop() > top);

        int[] draws = new int[1];
        ScrollBarHelper silent = new ScrollBarHelper() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                draws[0]++;
            }
        };
        // Setting a new helper removes the old bar, so nothing white is drawn, while the new
        // helper's onDrawOver runs once during the render.
        list.setScrollBarHelper(silent);
        assertEquals(-1, scrollBarTop());
        assertEquals(1, draws[0]);
        // Passing null detaches the current helper, so the next render does not call it again.
        list.setScrollBarHelper(null);
        render(list);
        assertEquals(1, draws[0]);
    }

    private List<View> children() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        return children;
    }

    /** The first row of white at the list's right edge, or -1. */
    private int scrollBarTop() {
        // The bar is looked for only in the last pixel column, scanned from the top down.
        Bitmap bitmap = render(list);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(bitmap.getWidth() - 1, y) == Color.WHITE) {
                return y;
            }
        }
        return -1;
    }
}
