/*
 * Static entry point that returns a new Dialogx builder for a context.
 */
package io.github.MisaLix.common.dialogs;

import android.content.Context;

public class Builders {
    public static Dialogx.Builder x(Context context) {
        return new Dialogx.Builder(context);
    }
}
