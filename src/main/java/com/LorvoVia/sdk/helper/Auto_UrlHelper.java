package com.LorvoVia.sdk.helper;

import android.content.Context;

import java.io.File;

/**
 * Every URL here is built from the same http host, port and path.
 */
public class Auto_UrlHelper {

    private static final String host = "community-server.example";
    private static final String port = "8080";
    private static final String path = "GameServer";
    /** The app, for the host and port stored by Auto_UserHelper.setHost; set by init. */
    private static Context appContext;

    /** Called by the SDK's entry points so that the stored host and port are read. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * host:port of the community server: the one stored by Auto_UserHelper.setHost, else the
     * system property rawsniper.community.host, else the built-in host and port.
     */
    private static String hostPort() {
        String[] def = System.getProperty("rawsniper.community.host", host + ":" + port).split(":", 2);
        if (def.length < 2) {
            def = new String[] { def[0], port };
        }
        String[] stored = appContext == null ? def : Auto_UserHelper.getHost(appContext, def[0], def[1]);
        return stored[0] + ":" + stored[1];
    }

    public static String GetServerIpAddr() {
        return "http://" + hostPort();
    }

    public static String GetServerUrl() {
        // File.separator is the platform file separator. On Android this is "/", which is why the
        // URL paths come out correct.
        return "http://" + hostPort() + File.separator + path
                + File.separator + "client/index.jsp";
    }

    /**
     * filename is added to the URL without encoding, so callers must pass a value that is already
     * safe to use in a URL.
     */
    public static String GetHeadUrl(String filename) {
        return "http://" + hostPort() + File.separator + path
                + File.separator + "imagehead/" + filename;
    }

    public static String GetUploadSrvUrl() {
        return "http://" + hostPort() + File.separator + path
                + File.separator + "androidUpload";
    }
    public static String GetGameDetailUrl(long gameid){
        return "http://" + hostPort() + File.separator + path
                + File.separator + "android_post/games_detail.jsp?gameid="+gameid;
    }
}
