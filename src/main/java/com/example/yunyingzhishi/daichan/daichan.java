/*
 * Holds one grid item: a name that is shown and passed on tap, a tab passed with it, and a
 * drawable id.
 */
package com.example.yunyingzhishi.daichan;

public class daichan {
    private String name;
    private String tab;
    private int imageId;

    daichan(String name,String tab, int imageId) {
        this.name = name;
        this.tab=tab;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }
    public String getTab() { return tab; }

    int getImageId() {
        return imageId;
    }
}
