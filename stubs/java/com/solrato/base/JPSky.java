/*
 * Stand-in for the maker's base SDK entry (device registration and attribution with the maker's
 * server, remote switches, hidden placement keys). Device ids come from the SDK's own getters
 * (OAIDGetter, UserAgentGetter); the server's part is played here: a register id is made once
 * and kept, no attribution arrives, the switches answer on.
 */
package com.solrato.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.solrato.base.core.CoreSDK;
import com.solrato.base.core.data.DeviceRegisterData;
import com.solrato.base.core.id.OAIDGetter;
import com.solrato.base.core.id.UserAgentGetter;
import com.solrato.base.data.JPConfig;
import com.solrato.base.data.JPDetailHelper;
import com.solrato.base.ext.XCallback;
import com.solrato.base.jputs.JPMmkvUtils;
import com.solrato.base.mode.JPConfigs;
import com.solrato.base.mode.JPXBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class JPSky {
    /** Ads and monetisation on (the remote review switch). */
    public static boolean yIsShow = true;

    private static String registerId = "";
    private static String fingerprint = "";
    private static String oaid = "";
    /** The SDK's storage key for the OAID it read, as the app's "about us" page reads it (not decoded). */
    private static final String OAID_KEY = "rT8gVjhtUHNr2pvVPRmDqQ==";

    /**
     * Reads the OAID and the user agent, registers the device, then calls callback.successful
     * (or error) on the main looper.
     */
    public static void init(JPConfigs configs, XCallback callback) {
        JPConfig.getInstance().setConfigs(configs);
        CoreSDK.INSTANCE.setApp(configs.context.getApplicationContext());
        Handler main = new Handler(Looper.getMainLooper());
        AtomicBoolean got = new AtomicBoolean();
        try {
            OAIDGetter.INSTANCE.getId((id, type, fromCache) -> {
                // the OAID getter may answer twice (MSA and its fallback): the first answer counts
                if (!got.compareAndSet(false, true)) return;
                oaid = id;
                JPMmkvUtils.set(OAID_KEY, id);
                UserAgentGetter.INSTANCE.getId((ua, t, c) -> main.post(() -> register(ua, callback)));
            });
        } catch (Exception e) {
            main.post(() -> callback.error(String.valueOf(e)));
        }
    }

    private static void register(String userAgent, XCallback callback) {
        try {
            String androidId = Settings.Secure.getString(CoreSDK.app.getContentResolver(), Settings.Secure.ANDROID_ID);
            fingerprint = md5(androidId + "|" + Build.MODEL + "|" + userAgent);
            String id = JPMmkvUtils.getString("register_id");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                JPMmkvUtils.set("register_id", id);
            }
            registerId = id;
            callback.successful(new DeviceRegisterData(id));
        } catch (Exception e) {
            callback.error(String.valueOf(e));
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static boolean getYIsShow() {
        return yIsShow;
    }

    /** Show the earning entries (the channel's switch). */
    public static boolean getChannelState() {
        return true;
    }

    /** Placement keys stay as the code has them: nothing is decoded here. */
    public static String decode(String s) {
        return s;
    }

    public static JPXBean findXBeanByPositionId(String positionId) {
        return JPDetailHelper.findXBeanByPositionId(positionId);
    }

    public static String getRegisterId() {
        return registerId;
    }

    public static String getFingerprint() {
        return fingerprint;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getCnl() {
        JPConfigs c = JPConfig.getInstance().getConfigs();
        return c == null || c.appChannel == null ? "" : c.appChannel;
    }

    public static String getVersion() {
        JPConfigs c = JPConfig.getInstance().getConfigs();
        return c == null || c.appVersion == null ? "" : c.appVersion;
    }

    /** Attribution ids: "" as no attribution arrives. */
    public static String getAdXId() {
        return "";
    }

    public static String getAdPlan() {
        return "";
    }

    public static String getAppSource() {
        return "";
    }

    /** The signed-in user, kept across starts. */
    public static String getUserId() {
        return JPMmkvUtils.getString("user_id");
    }

    public static void setUserId(String userId) {
        JPMmkvUtils.set("user_id", userId == null ? "" : userId);
    }

    public static String getSDK_Version(Context context) {
        return "1.0";
    }

    public static boolean isLogDebug() {
        JPConfigs c = JPConfig.getInstance().getConfigs();
        return c != null && c.isLogDebug;
    }
}
