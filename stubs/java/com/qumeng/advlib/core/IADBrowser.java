// Stand-in for the ad SDK's type IADBrowser (only its class literal is used).
package com.qumeng.advlib.core;

public interface IADBrowser {
}
