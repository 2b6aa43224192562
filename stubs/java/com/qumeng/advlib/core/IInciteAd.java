// Stand-in for the ad SDK's type IInciteAd (only its class literal is used).
package com.qumeng.advlib.core;

public interface IInciteAd {
}
