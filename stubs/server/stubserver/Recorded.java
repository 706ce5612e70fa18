// Replacement server for the outside HTTP servers the app calls (test/run support only, not part of the app).
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request the replacement server received. */
public final class Recorded {
    public final String method;
    /** Host header without the port. */
    public final String host;
    /** Decoded path without the query. */
    public final String path;
    /** Query and url-encoded form fields merged, decoded as UTF-8. */
    public final Map<String, String> params;

    Recorded(String method, String host, String path, Map<String, String> params) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }
}
