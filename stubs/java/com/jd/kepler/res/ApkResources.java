// Stand-in for the JD Kepler SDK's string resources (not served by any registry).
package com.jd.kepler.res;

public class ApkResources {
    private static final ApkResources INSTANCE = new ApkResources();

    public static ApkResources getSingleton() {
        return INSTANCE;
    }

    public String getString(String name) {
        return "kepler_check_net".equals(name) ? "网络异常，请检查网络" : name;
    }
}
