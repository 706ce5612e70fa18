// Stand-in for the UpdateAppUtils SDK's dialog settings (not served by any registry): only stores them.
package model;

public class UiConfig {
    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
