package app.screens.info;

/**
 * Refreshes the enclosing screen of the given page through AreaCacheHolder.refreshBadgesOf.
 */
public final class RefreshRunnable implements Runnable {
    public final AreaCacheHolder fragment;

    public RefreshRunnable(AreaCacheHolder page) {
        this.fragment = page;
    }

    @Override
    public final void run() {
        AreaCacheHolder.refreshBadgesOf(this.fragment);
    }
}
