/*
 * Attaches a WhitelistAdapter built from the task's loaded apps and the fragment's listener; the
 * task posts it to the UI thread because views must be changed there.
 */
package app.core;

public class SetAdapterRunnable implements Runnable {
    public final AppListFragment.LoadAppsTask task;

    public SetAdapterRunnable(AppListFragment.LoadAppsTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        this.task.getFragment().recyclerView.setAdapter(new WhitelistAdapter(this.task.getFragment().getActivity(), this.task.apps, this.task.getFragment().listener));
    }
}
