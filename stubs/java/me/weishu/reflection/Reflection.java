// Stand-in for the hidden-API unsealing library: nothing to unseal on this host; reports success (0).
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {
    private Reflection() {
    }

    public static int unseal(Context context) {
        return 0;
    }
}
