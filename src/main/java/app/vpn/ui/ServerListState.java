package app.vpn.ui;

/**
 * Set when the refresh service fetched a fresh VPN Gate list; ConfigFetcher reads it.
 */
public class ServerListState {
    public static boolean fetched;
}
