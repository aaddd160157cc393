package com.lantavel.common.remotemodule.core.network;

import android.net.Uri;

public class RemoteUrlFactory {

    /**
     * A JVM system property that, when set, overrides the server set by the app.
     */
    public static final String API_SERVER_PROPERTY = "theme.api.server";

    private static String sApiServer = null;

    public static void setApiServer(String server) {
        sApiServer = server;
    }

    private static String getApiServer() {
        // The property wins over setApiServer; when it is unset, the app's server is used.
        return System.getProperty(API_SERVER_PROPERTY, sApiServer);
    }

    public static String getThemeListUrl(String appId, int count) {
        return getApiServer() + "/themes?appid=" + Uri.encode(appId) + "&count=" + count;
    }
}
