// Stand-in for the UpdateAppUtils app-update SDK (not served by any registry): update() only logs what it was given.
package update;

import android.util.Log;

import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private String apkUrl;
    private String title;
    private String content;

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The config is ignored here, unlike the library, which applies it to its update dialog.
     */
    public UpdateAppUtils uiConfig(UiConfig config) {
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        return this;
    }

    public void update() {
        Log.i("UpdateAppUtils", "title=" + title + ", content=" + content + ", apkUrl=" + apkUrl);
    }
}
