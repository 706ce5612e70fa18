// Stand-in for the JD Kepler SDK's extra parameters (not served by any registry): empty.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
