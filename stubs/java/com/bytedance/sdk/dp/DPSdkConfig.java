// Stand-in for the content SDK's start config (kept; the stand-in reads none of it).
package com.bytedance.sdk.dp;

import android.app.Application;

/**
 * Every field is stored, but nothing here reads it, so debug, the A/B-test switch, newUser and the
 * luck settings have no effect, unlike in the content SDK.
 */
public class DPSdkConfig {
    final boolean debug, disableABTest, newUser;
    final LuckConfig luckConfig;

    private DPSdkConfig(Builder b) {
        debug = b.debug;
        disableABTest = b.disableABTest;
        newUser = b.newUser;
        luckConfig = b.luckConfig;
    }

    public static class Builder {
        private boolean debug, disableABTest, newUser;
        private LuckConfig luckConfig;

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder disableABTest(boolean disable) { this.disableABTest = disable; return this; }

        public Builder newUser(boolean newUser) { this.newUser = newUser; return this; }

        public Builder luckConfig(LuckConfig luckConfig) { this.luckConfig = luckConfig; return this; }

        public DPSdkConfig build() { return new DPSdkConfig(this); }
    }

    public static class LuckConfig {
        Application application;
        boolean enableLuck;

        public LuckConfig application(Application application) { this.application = application; return this; }

        public LuckConfig enableLuck(boolean enable) { this.enableLuck = enable; return this; }
    }
}
