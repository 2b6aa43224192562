// Stand-in for the content SDK's news-tabs widget parameters.
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    IDPNewsListener listener;
    IDPAdListener adListener;

    public static DPWidgetNewsParams obtain() { return new DPWidgetNewsParams(); }

    public DPWidgetNewsParams listener(IDPNewsListener listener) { this.listener = listener; return this; }

    public DPWidgetNewsParams adListener(IDPAdListener adListener) { this.adListener = adListener; return this; }
}
