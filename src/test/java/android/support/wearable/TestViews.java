package android.support.wearable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches and pictures of views, as a user would give and see them. */
public final class TestViews {
    private TestViews() {
    }

    /** Puts a finger down at the first x, y pair, moves it through the others, lifts it at the last. */
    public static void drag(View view, float... xy) {
        // The arguments are x, y pairs, so at least one pair is needed and an odd count throws. A
        // single pair gives a tap.
        for (int i = 0; i < xy.length; i += 2) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled once dispatched, so a view must not keep the event.
        event.recycle();
    }

    public static Bitmap render(View view) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
