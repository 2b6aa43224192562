// Stand-in for the ad SDK loader: nothing is downloaded or loaded here; it accepts a host that
// names its types and reports success.
package qm.qm.qma;

import com.qumeng.advlib.core.QMConfig;

public class f {
    public static boolean a(QMConfig config, c host) {
        return config != null && host != null && host.e() != null;
    }
}
