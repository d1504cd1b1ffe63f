/*
 * Holds three strings, a display name, an image address and a store address, set in the
 * constructor; the class itself exposes only getters.
 */
package com.midevex.mehendidesigns.model;

/**
 * One of the publisher's other apps, as the exit dialog lists it.
 */
public class AppItem {
    String appName;
    String imgUrl;
    String appUrl;

    public AppItem(String appName, String imgUrl, String appUrl) {
        this.appName = appName;
        this.imgUrl = imgUrl;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
