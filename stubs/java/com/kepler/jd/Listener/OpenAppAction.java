// Stand-in for the JD Kepler SDK's open-app listener (not served by any registry).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
