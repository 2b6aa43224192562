// Stand-in for the short-drama SDK's widget: its fragment and the episode (1-based) it is on.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    int getCurrentDramaIndex();

    /** jumps to that episode (the unlock flow starts if it is locked) */
    void setCurrentDramaIndex(int index);
}
