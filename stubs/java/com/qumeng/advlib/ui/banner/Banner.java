// Stand-in for the ad SDK's banner type (only its class literal is used).
package com.qumeng.advlib.ui.banner;

public class Banner {
}
