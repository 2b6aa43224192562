// Stand-in for the ad SDK's type _factory (only its class literal is used).
package com.qumeng.advlib.core;

public interface _factory {
}
