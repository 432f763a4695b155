package android.support.wearable.view;

import android.content.Context;

/** Screen sizes in pixels. */
public final class ResourcesUtil {
    private ResourcesUtil() {
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Returns the fraction resource fractionResId of screenPx, in px. */
    public static int getFractionOfScreenPx(Context context, int screenPx, int fractionResId) {
        // Both bases are screenPx, so a fraction written with % or %p gives the same px. The cast
        // drops the fraction.
        return (int) context.getResources().getFraction(fractionResId, screenPx, screenPx);
    }
}
