package com.android.lesdo.callback;

/**
 * Where the app's server is. Every base URL comes from one value, the server address: the system
 * property "lesdo.server" (e.g. "http://127.0.0.1:8086"), or {@link #setServer(String)}.
 */
public class ServerConfig {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8086";

    public static String server;
    /** Legacy ApiClient commands ("/login.do" ...). */
    public static String apiBaseUrl;
    /** Photo commands ("/uploadPhoto.do" ...). */
    public static String imageBaseUrl;
    /** Web pages. */
    public static String logUrl;
    /** Image file prefix (ApiClient.CLIENT_TYPE). */
    public static String picBaseUrl;
    /** Retrofit base (ends with "/"). */
    public static String webApiBaseUrl;
    /** IM app key. */
    public static String uploadKey = "lesdo-local";
    /** Image URL signing secret. */
    public static String cipherKey = "lesdo-local";

    static {
        setServer(System.getProperty("lesdo.server", DEFAULT_SERVER));
    }

    public static void setServer(String base) {
        server = base;
        apiBaseUrl = base;
        imageBaseUrl = base + "/photo";
        logUrl = base + "/web";
        picBaseUrl = base + "/pic";
        webApiBaseUrl = base + "/";
    }
}
