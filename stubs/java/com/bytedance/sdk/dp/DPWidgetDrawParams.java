// Stand-in for the content SDK's draw (short-video feed) widget parameters.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    int adOffset, titleTopMargin;
    boolean hideClose;
    View.OnClickListener closeListener;
    IDPDrawListener listener;
    IDPAdListener adListener;

    public static DPWidgetDrawParams obtain() { return new DPWidgetDrawParams(); }

    public DPWidgetDrawParams adOffset(int dp) { adOffset = dp; return this; }

    public DPWidgetDrawParams titleTopMargin(int dp) { titleTopMargin = dp; return this; }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener closeListener) {
        this.hideClose = hide;
        this.closeListener = closeListener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) { this.listener = listener; return this; }

    public DPWidgetDrawParams adListener(IDPAdListener adListener) { this.adListener = adListener; return this; }
}
