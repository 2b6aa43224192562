// Stand-in for the analytics SDK's init config.
package com.bytedance.applog;

public class InitConfig {
    final String appId, channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
