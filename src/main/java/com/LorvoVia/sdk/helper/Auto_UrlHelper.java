/*
 * Builds plain http URLs for the community server from a host:port, the fixed GameServer segment
 * and an endpoint suffix. Each getter rereads the system property, so a change to it applies on
 * the next call.
 */
package com.LorvoVia.sdk.helper;

import java.io.File;

public class Auto_UrlHelper {

    private static final String host = "community-server.example";
    private static final String port = "8080";
    private static final String path = "GameServer";
    /** host:port of the community server: the system property rawsniper.community.host, else the built-in one. */
    private static String hostPort() {
        return System.getProperty("rawsniper.community.host", host + ":" + port);
    }

    public static String GetServerIpAddr() {
        return "http://" + hostPort();
    }

    public static String GetServerUrl() {
        // The parts are joined with File.separator, which is "/" on Android. For example,
        // GetGameDetailUrl(42) ends in android_post/games_detail.jsp?gameid=42 after host:port and
        // the GameServer segment.
        return "http://" + hostPort() + File.separator + path
                + File.separator + "client/index.jsp";
    }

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
