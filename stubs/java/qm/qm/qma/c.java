// Stand-in for the ad SDK loader's host description: engine version, lib version, channel, SDK
// version and the map of types to their remote implementation class names.
package qm.qm.qma;

import java.util.Map;

public abstract class c {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Map<Class, String> e();
}
