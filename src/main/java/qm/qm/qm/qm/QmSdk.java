/*
 * Starts the bundled ad library by passing f.a the config and an anonymous c. The methods of that
 * c supply the reflected library version, a channel name, the engine and SDK version constants,
 * and a map from local interface classes to implementation class names. The static block copies
 * the two version constants into d before any init runs. getLibVersion reads a version string by
 * reflection and falls back to an empty string. isLoaded is true only when classLoader is non-null
 * and loaded is set.
 */
package qm.qm.qm.qm;

import android.content.Context;

import com.qumeng.advlib.common.d;
import com.qumeng.advlib.common.e;
import com.qumeng.advlib.core.IADBrowser;
import com.qumeng.advlib.core.IInciteAd;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core._factory;
import com.qumeng.advlib.core.b_2;
import com.qumeng.advlib.ui.banner.Banner;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import qm.qm.qma.c;
import qm.qm.qma.f;

public class QmSdk {

    /**
     * Copied into d.c and d.d_3 by the static block, and returned by the proxy's d() and a().
     */
    public static final String SDK_VERSION = "10.431";
    public static final String ENGINE_VERSION = "3.465";
    public static final String CHANNEL_NAME = "qumeng";

    private static String sdkVersionName;
    /**
     * volatile, so a read from any thread sees the latest write; isLoaded checks both of these
     * fields.
     */
    private static volatile boolean loaded = false;
    private static volatile ClassLoader classLoader = null;
    private static AtomicInteger initCount = new AtomicInteger(0);

    // Publish the bundled versions to the shared library constants
    static {
        d.c = SDK_VERSION;
        d.d_3 = ENGINE_VERSION;
    }

    public static boolean init(Context context) {
        // Builds a QMConfig from this context with the builder's default settings.
        return init(new QMConfig.Builder().build(context));
    }

    private static boolean hasUniversalAsset(final QMConfig config) {
        try {
            // Only checks that the asset opens, then closes it unread. Any Throwable counts as
            // the asset being absent.
            config.getContext().getAssets().open("universal_temp").close();
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean init(final QMConfig config) {
        c proxy = new c() {
            @Override
            public String b() {
                return getLibVersion();
            }

            @Override
            public String c() {
                // The channel gets an x suffix only when the universal_temp asset opens and e.a()
                // returns true, giving CHANNEL_NAME + "x"; otherwise it is CHANNEL_NAME alone.
                if (hasUniversalAsset(config)) {
                    if (e.a()) {
                        return CHANNEL_NAME + "x";
                    }
                }
                return CHANNEL_NAME;
            }

            @Override
            public Map<Class, String> e() {
                // A fresh map is built on every call, and LinkedHashMap keeps the entries in the
                // order they are put.
                Map<Class, String> map = new LinkedHashMap<>();
                map.put(_factory.class, "com.qumeng.advlib.__remote__.core.ICliFactory");
                map.put(Banner.class, "com.qumeng.advlib.__remote__.ui.banner._imp_adbanner");
                map.put(IADBrowser.class, "com.qumeng.advlib.__remote__.ui.front._imp_adbrowser");
                map.put(IInciteAd.class, "com.qumeng.advlib.__remote__.ui.front._imp_inciteadactivity");

                map.put(IMultiAdRequest.class, "com.qumeng.advlib.__remote__.core.MultiAdRequest");
                map.put(IMultiAdObject.class, "com.qumeng.advlib.__remote__.core.MultiAdObject");

                map.put(b_2.class,
                        "com.qumeng.advlib.__remote__.__bootstrap__.LibInit");
                return map;
            }

            @Override
            public String a() {
                return ENGINE_VERSION;
            }

            @Override
            public String d() {
                return SDK_VERSION;
            }
        };

        // The boolean from f.a is returned unchanged.
        return f.a(config, proxy);
    }

    public static String getLibVersion() {
        try {
            // The class is found through b_2.c().b(b_2.class). setAccessible lets the static field
            // be read even when it is not public.
            Class clz = com.qumeng.advlib.common.b_2.c().b(b_2.class);
            Field field = clz.getDeclaredField("aisdk_lib_version");
            field.setAccessible(true);
            Object version = field.get(null);
            // A null or non-String value falls through to the empty string, as does any Throwable
            // thrown along the way.
            if (version instanceof String) {
                return (String) version;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    public static boolean isLoaded() {
        return classLoader != null && loaded;
    }
}
