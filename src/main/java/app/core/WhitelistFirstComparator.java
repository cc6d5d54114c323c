/*
 * Puts whitelisted entries before the others and returns 0 within a group, so a stable sort keeps
 * their earlier order; for example, (off, on) returns 1.
 */
package app.core;

import java.util.Comparator;

public class WhitelistFirstComparator implements Comparator<app.core.AppEntry> {
    
    public WhitelistFirstComparator(app.core.AppListFragment appListFragment) {
    }
    
    @Override
    public int compare(app.core.AppEntry appEntry, app.core.AppEntry appEntry2) {
        if (appEntry.whitelisted && !appEntry2.whitelisted) {
            return -1;
        }
        return (appEntry.whitelisted || !appEntry2.whitelisted) ? 0 : 1;
    }
}
