/*
 * Orders app entries by label with case-sensitive String.compareTo, so "Zoom" sorts before
 * "alarm".
 */
package app.core;

import java.util.Comparator;

public class LabelComparator implements Comparator<app.core.AppEntry> {
    
    public LabelComparator(app.core.AppListFragment appListFragment) {
    }
    
    @Override
    public int compare(app.core.AppEntry appEntry, app.core.AppEntry appEntry2) {
        return appEntry.label.compareTo(appEntry2.label);
    }
}
