package app.vpn.ui;

/**
 * Static flags shared by the welcome screen, the main screen, the server list and the refresh
 * service.
 */
public class LoadState {
    public static boolean ready;
    public static boolean configReady;
    public static boolean cacheLoaded;
    public static boolean serversLoaded;
    public static boolean detailsLoaded;
}
