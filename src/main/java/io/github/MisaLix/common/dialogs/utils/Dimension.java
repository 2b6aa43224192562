/*
 * Reads the screen size and converts dp to px from Resources.getSystem() display metrics, fetched
 * anew on each call.
 */
package io.github.MisaLix.common.dialogs.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes from the device's display metrics.
 */
public class Dimension {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Multiplies by density without rounding: 16 dp at density 3.0 gives 48.0 px.
     */
    public static float dp2px(float dp) {
        return dp * metrics().density;
    }
}
