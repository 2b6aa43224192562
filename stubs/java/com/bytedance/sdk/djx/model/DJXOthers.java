// Stand-in for the short-drama SDK's extra result info handed to callbacks (carries nothing here).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
